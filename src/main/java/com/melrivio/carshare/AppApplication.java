/*
 * Application subclass that records itself in AppInitializer on creation and installs MultiDex
 * while the base context attaches; notificationsAllowed reads one flag from the downloaded remote
 * configuration.
 */
package com.melrivio.carshare;

import android.content.Context;
import android.support.multidex.MultiDex;

import app.model.AppInitializer;
import app.model.RemoteConfigDownloader;
import app.model.SdkApplication;

public class AppApplication extends SdkApplication {
    /**
     * The app's own switch for showing push notifications, from the loaded configuration.
     */
    public static boolean notificationsAllowed() {
        return RemoteConfigDownloader.config.features.pushNotificationEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().app = this;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs after super.attachBaseContext because it needs the attached base
        // context.
        MultiDex.install(this);
    }
}
