/*
 * Static styling helpers: tinting a menu item's icon, colouring a TextView's rounded background by
 * pressed state, and setting text colour and width bounds.
 */
package com.torlanix.theme;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;
import android.widget.TextView;

public final class TextViewStyler {

    public static void tintMenuItem(MenuItem item, int color) {
        // wrap allows tinting on older platforms, and mutate keeps the tint off other users of the
        // same icon drawable.
        Drawable icon = DrawableCompat.wrap(item.getIcon()).mutate();
        DrawableCompat.setTint(icon, color);
        // setIcon is needed because the wrapped drawable can be a new object that the item does
        // not yet hold.
        item.setIcon(icon);
    }

    /** Colours a TextView's rounded background: one colour normally, the other while pressed. */
    public static void setBackgroundColors(TextView textView, int normalColor, int pressedColor) {
        ((GradientDrawable) textView.getBackground()).setColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, normalColor}));
    }

    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /** Keeps a title between the two widths. */
    public static void setStyle(TextView textView, int minWidth, int maxWidth) {
        textView.setMinWidth(minWidth);
        textView.setMaxWidth(maxWidth);
    }
}
