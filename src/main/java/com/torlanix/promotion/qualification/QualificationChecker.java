/*
 * Keeps a one-way used flag in the private "qualification" preferences: it starts false, only
 * markQualificationUsed sets it, and nothing sets it back to false.
 */
package com.torlanix.promotion.qualification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers on the device whether the member's one qualification has been used.
 */
public class QualificationChecker {
    private final SharedPreferences preferences;

    public QualificationChecker(Context context) {
        this.preferences = context.getSharedPreferences("qualification", Context.MODE_PRIVATE);
    }

    public boolean hasUsedQualification() {
        return preferences.getBoolean("used", false);
    }

    public void markQualificationUsed() {
        // apply saves in the background; the next read already sees true.
        preferences.edit().putBoolean("used", true).apply();
    }
}
