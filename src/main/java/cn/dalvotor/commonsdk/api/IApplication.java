/*
 * Application-stage setup hooks; both take the Application object, the second also a Context.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Application;
import android.content.Context;

/**
 * Application阶段的初始化
 */
public interface IApplication {

    void initGamesApi(Application application);

    void initPluginInAppcation(Application application, Context context);
}
