/*
 * Single success hook carrying a Bundle; with no failure method, a failure cannot be reported
 * through it.
 */
package cn.dalvotor.commonsdk.api;

import android.os.Bundle;

/**
 * 通用成功回调
 */
public interface DALVOTORCallback {

    void onSuccess(Bundle data);
}
