// Stand-in for the deepsea channel SDK's login result: the signed-in account's uid and token.
package com.deepsea.login;

public class LoginResult {
	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
