/*
 * Wraps the support AlertDialog: the caller sets the title resource through setTitle and the
 * message and listener through the public fields, then show builds and displays the dialog.
 */
package com.torlanix.module.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public final class AlertDialogBuilder {

    /**
     * A dialog with a title, a message and one OK button that calls the listener.
     */
    public static final class Builder {
        private final Context context;
        private int title;
        public String message;
        /**
         * When null, OK simply closes the dialog.
         */
        public DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public void show() {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .show();
        }
    }
}
