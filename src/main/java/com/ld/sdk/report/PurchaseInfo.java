/*
 * Plain holder for one purchase event handed to IReportApi.setPurchase. Each setter writes the
 * matching public field with no checks, so anything not set stays null, 0 or false.
 */
package com.ld.sdk.report;

/**
 * One purchase as the analytics backend records it.
 */
public class PurchaseInfo {
    public String content_type;
    public String content_name;
    public String content_id;
    public int content_num;
    public String payment_channel;
    public String currency;
    /**
     * Stays false unless setSuccess(true) is called.
     */
    public boolean is_success;
    /**
     * An int, so any fraction is gone before the amount is set.
     */
    public int currency_amount;

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public void setContentName(String content_name) {
        this.content_name = content_name;
    }

    public void setContentId(String content_id) {
        this.content_id = content_id;
    }

    public void setContentNum(int content_num) {
        this.content_num = content_num;
    }

    public void setPaymentChannel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSuccess(boolean is_success) {
        this.is_success = is_success;
    }

    public void setCurrencyAmount(int currency_amount) {
        this.currency_amount = currency_amount;
    }
}
