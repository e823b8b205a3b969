/*
 * Eager process-wide singleton. volatile makes each field's latest write visible across threads,
 * though the two fields are not updated together as one pair.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 服务端验证通过的登录信息
 */
public class CommonBackLoginInfo {
    private static final CommonBackLoginInfo instance = new CommonBackLoginInfo();

    /** 服务端返回的用户id */
    public volatile String userId;
    /** 本次登录是否为切换账号 */
    public volatile boolean isChangeUser;

    public static CommonBackLoginInfo getInstance() {
        return instance;
    }
}
