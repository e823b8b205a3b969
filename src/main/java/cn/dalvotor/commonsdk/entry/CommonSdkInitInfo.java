/*
 * Settings the game passes to initCommonSdk: a rate, a product name and a debug flag, which
 * default to 0, null and false when not set.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 初始化参数
 */
public class CommonSdkInitInfo {
    private int rate; // 充值比例
    private String productName;
    private boolean debug;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
