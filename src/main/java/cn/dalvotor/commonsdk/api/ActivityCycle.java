/*
 * Lifecycle hooks a channel implementation receives from the game Activity; each passes that
 * Activity along, so the implementation need not hold its own reference.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity生命周期转发
 */
public interface ActivityCycle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
