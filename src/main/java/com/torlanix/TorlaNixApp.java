/*
 * Holds the running Application in static fields for code that has no Context of its own, and
 * keeps the signed-in flag in private shared preferences. The statics are set in onCreate, so they
 * stay null until the app has been created.
 */
package com.torlanix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class TorlaNixApp extends Application {
    public static Context context;
    public static TorlaNixApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static TorlaNixApp getInstance() {
        return instance;
    }

    /**
     * The signed-in state is kept on the device, so it survives restarts of the app.
     */
    public boolean isLogin() {
        return account().getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        // apply writes to disk in the background, but an isLogin right after it already sees the
        // new value.
        account().edit().putBoolean("login", login).apply();
    }

    private SharedPreferences account() {
        return getSharedPreferences("account", MODE_PRIVATE);
    }
}
