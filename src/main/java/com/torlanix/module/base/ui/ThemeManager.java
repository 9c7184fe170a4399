/*
 * Singleton colour resolver: turns theme strings into colour ints, falling back to a resource
 * colour when the string is null or empty.
 */
package com.torlanix.module.base.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * Turns a theme colour ("#RRGGBB") into a colour int; an empty one gives the default colour.
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public int resolveColor(String color, int defaultColorRes) {
        if (TextUtils.isEmpty(color)) {
            return ContextCompat.getColor(TorlaNixApp.context, defaultColorRes);
        }
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names, and throws
        // IllegalArgumentException for a malformed string such as "red1".
        return Color.parseColor(color);
    }

    public int resolveBackgroundColor(String color) {
        return resolveColor(color, R.color.cms_color_regularRed);
    }

    public int resolveTextColor(String color) {
        return resolveColor(color, R.color.default_sub_theme_color);
    }
}
