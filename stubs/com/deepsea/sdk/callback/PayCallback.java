// Stand-in for the deepsea channel SDK's pay callback: how SDKEntry.pay answers.
package com.deepsea.sdk.callback;

public interface PayCallback {
	void onPaySuccess(int status, String msg);

	void onPayFailed(int status, String msg);

	void onPayError(String strError);
}
