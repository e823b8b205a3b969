/*
 * Mutable bean passed through the charge flow. Its getters and setters have no checks, so any
 * String field may be null, and amount and state keep their defaults of 0 and false until set;
 * toString lists every field for logging.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 充值信息：游戏填写商品与角色，sdk补充订单号、签名与下单结果
 */
public class CommonSdkChargeInfo {
    /**
     * From productId through callBackInfoCP, the fields describe the purchase and the role; each
     * is stored as set, with no validation of ids or lengths.
     */
    private String productId;
    private String productName;
    private String des; // 商品描述
    /**
     * Whole-number amount; setAmount stores zero and negatives unchanged.
     */
    private int amount; // 充值金额
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String callbackURL; // 游戏的发货通知地址
    private String callBackInfo;
    private String callBackInfoCP; // 游戏透传参数
    /**
     * uid through msg hold the payer and order fields; nothing in this class sets them, so they
     * stay null, and state stays false, until a setter runs.
     */
    private String uid;
    private String orderId;
    private String orderSign;
    /**
     * A String rather than a boolean, so null, "true" and any other text are all possible values.
     */
    private String cut_pay; // "true"时走网页支付
    private String ext;
    /**
     * Also false before any order attempt, so false alone does not show that ordering failed.
     */
    private boolean state; // 下单是否成功
    private String msg; // 下单失败的提示

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns the raw int as set, with no rate conversion applied here.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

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

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getCallBackInfoCP() {
        return callBackInfoCP;
    }

    public void setCallBackInfoCP(String callBackInfoCP) {
        this.callBackInfoCP = callBackInfoCP;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getCut_pay() {
        return cut_pay;
    }

    public void setCut_pay(String cut_pay) {
        this.cut_pay = cut_pay;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all nineteen fields, with nulls printed as null. A fresh
        // object gives productId=null, …, amount=0, …, state=false, msg=null. The text includes
        // orderSign, uid and callbackURL, and DefaultAdvert logs it.
        return "CommonSdkChargeInfo{"
                + "productId=" + productId
                + ", productName=" + productName
                + ", des=" + des
                + ", amount=" + amount
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", callbackURL=" + callbackURL
                + ", callBackInfo=" + callBackInfo
                + ", callBackInfoCP=" + callBackInfoCP
                + ", uid=" + uid
                + ", orderId=" + orderId
                + ", orderSign=" + orderSign
                + ", cut_pay=" + cut_pay
                + ", ext=" + ext
                + ", state=" + state
                + ", msg=" + msg
                + "}";
    }
}
