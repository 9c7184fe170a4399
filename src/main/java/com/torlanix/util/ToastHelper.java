/*
 * Shows a short toast; it must run on a thread with a Looper, usually the main one.
 */
package com.torlanix.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
