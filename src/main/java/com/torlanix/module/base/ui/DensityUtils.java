/*
 * Converts dp to whole pixels, rounded; for example, 4 dp at density 2.75 gives 11 px.
 */
package com.torlanix.module.base.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityUtils {

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
