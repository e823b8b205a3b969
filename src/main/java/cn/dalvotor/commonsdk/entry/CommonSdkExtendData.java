/*
 * Mutable bean holding one role's state, passed with each role report (enter, create, level-up) to
 * channels and advert SDKs. It has plain getters and setters without checks, and toString dumps
 * all thirteen fields.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 角色数据（进入游戏、创角、升级）
 */
public class CommonSdkExtendData {
    private String roleId;
    private String roleName;
    /**
     * Levels, creation time, VIP level and balance are strings, so whatever text the game passes
     * is kept, with no numeric parsing here.
     */
    private String roleLevel;
    private String roleCTime; // 角色创建时间
    private String vipLevel;
    private String userMoney; // 余额
    /**
     * The servce spelling is part of the getter and setter names, so renaming the field changes
     * the public API.
     */
    private String servceId;
    private String servceName;
    /**
     * partyid, power and event_time are primitives that default to 0 when unset, so a 0 cannot be
     * told apart from a missing value; the String fields default to null instead.
     */
    private int partyid;
    private String partyname;
    private int power; // 战力
    private long event_time;
    private String platform;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getServceId() {
        return servceId;
    }

    public void setServceId(String servceId) {
        this.servceId = servceId;
    }

    public String getServceName() {
        return servceName;
    }

    public void setServceName(String servceName) {
        this.servceName = servceName;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. A role with only roleId "r1" set prints
        // roleId=r1, roleName=null, …, partyid=0, …, event_time=0, platform=null.
        return "CommonSdkExtendData{"
                + "roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleCTime=" + roleCTime
                + ", vipLevel=" + vipLevel
                + ", userMoney=" + userMoney
                + ", servceId=" + servceId
                + ", servceName=" + servceName
                + ", partyid=" + partyid
                + ", partyname=" + partyname
                + ", power=" + power
                + ", event_time=" + event_time
                + ", platform=" + platform
                + "}";
    }
}
