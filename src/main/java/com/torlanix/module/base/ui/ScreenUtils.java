/*
 * Static readers of theme colour strings and the screen width, all going through the application
 * context held by TorlaNixApp, which must have been created first.
 */
package com.torlanix.module.base.ui;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * The screen's size, and the theme colours of its parts as the settings give them.
 */
public final class ScreenUtils {

    public static String getMenuIconColor() {
        return TorlaNixApp.context.getString(R.string.theme_menu_icon_color);
    }

    public static String getBadgeBackgroundColor() {
        return TorlaNixApp.context.getString(R.string.theme_badge_background_color);
    }

    public static String getBadgeTextColor() {
        return TorlaNixApp.context.getString(R.string.theme_badge_text_color);
    }

    public static int getScreenWidth() {
        // Width in pixels for the current orientation, so the value changes on rotation.
        return TorlaNixApp.context.getResources().getDisplayMetrics().widthPixels;
    }
}
