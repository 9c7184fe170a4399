package com.torlanix.module.base.analytics.ga;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: writes each screen view to the log.
 */
public final class GaTracker {
    private static final GaTracker INSTANCE = new GaTracker();

    public static GaTracker getInstance() {
        return INSTANCE;
    }

    public void sendScreenView(String screenName) {
        Log.i("GaTracker", "screen view: " + screenName);
    }
}
