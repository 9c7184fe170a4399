package com.torlanix.module.base;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: writes when a screen comes to the
 * foreground and leaves it to the log.
 */
public final class ScreenTracker {
    private final String screen;

    public ScreenTracker(Activity activity) {
        this.screen = activity.getClass().getSimpleName();
    }

    public void start() {
        Log.i("ScreenTracker", "start: " + screen);
    }

    public void stop() {
        Log.i("ScreenTracker", "stop: " + screen);
    }
}
