package com.ld.sdk.report;

/**
 * One registration: how the account registered and whether it worked.
 */
public class RegInfo {
    public String method;
    public boolean isSuccess;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
