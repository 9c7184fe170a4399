/*
 * Shows AlertDialogs whose buttons take View.OnClickListeners rather than dialog listeners. show
 * builds the dialog with no button listeners, and bind then replaces each button's click handling.
 * That step must come after show, because getButton only returns buttons once the dialog is
 * showing.
 */
package com.torlanix.module.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

public final class DialogHelper {

    public static void showConfirmDialog(Context context, String message, View.OnClickListener okListener) {
        // No title, the default OK text, a cancel button that only closes the dialog, and no
        // dismiss listener.
        show(context, null, message, null, okListener, context.getString(android.R.string.cancel), null, null);
    }

    /**
     * A null title is left out, a null OK text is the system's "OK", and a null cancel text leaves
     * out that button. Each button closes the dialog, then calls its listener.
     */
    public static void show(Context context, String title, String message, String okText,
                            View.OnClickListener okListener, String cancelText,
                            View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok), null)
                .setNegativeButton(cancelText, null)
                .setOnDismissListener(dismissListener)
                .show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, okListener);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
    }

    private static void bind(final AlertDialog dialog, int button, final View.OnClickListener listener) {
        // Without a listener the button keeps the dialog's own handling, which closes it.
        if (listener != null) {
            dialog.getButton(button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first means that a listener which opens another dialog or
                    // finishes the activity acts after this dialog is gone.
                    dialog.dismiss();
                    listener.onClick(view);
                }
            });
        }
    }
}
