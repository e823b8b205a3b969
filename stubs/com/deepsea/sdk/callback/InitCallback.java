// Stand-in for the deepsea channel SDK's init callback: how SDKEntry.initSdk answers.
package com.deepsea.sdk.callback;

public interface InitCallback {
	void onInitSuccess(int type, String msg);

	void onInitFailed(int type, String msg);

	void onInitError(String _strError);
}
