// Stand-in for the deepsea channel SDK's login callback: how SDKEntry.login answers.
package com.deepsea.sdk.callback;

import com.deepsea.login.LoginResult;

public interface LoginCallback {
	void onLoginSuccess(int status, LoginResult lr);

	void onLoginFailed(int errorCode, String msg);

	void onLoginError(String strError);
}
