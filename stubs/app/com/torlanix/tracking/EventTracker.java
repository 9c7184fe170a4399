package com.torlanix.tracking;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: writes each event to the log.
 */
public final class EventTracker {

    public static void sendEvent(String category, String action, String label) {
        Log.i("EventTracker", "event: " + category + " / " + action + " / " + label);
    }
}
