// Stand-in for the deepsea channel SDK's exit callback: the user's answer to the exit confirmation.
package com.deepsea.sdk.callback;

public interface ExitCallback {
	void onExit(boolean exit);
}
