/*
 * Builds plain-text share intents: the Builder joins the description and the URL with a newline,
 * and show opens the system chooser with no title.
 */
package com.torlanix.share;

import android.content.Context;
import android.content.Intent;

/**
 * The system's share sheet, with a description and its URL.
 */
public final class ShareDialog {
    private final String text;

    private ShareDialog(String text) {
        this.text = text;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }

    public static final class Builder {
        public String description;
        public String shareUrl;

        public ShareDialog build() {
            // A null field is written out as the word null; for example, a missing description
            // puts "null" on the first line.
            return new ShareDialog(description + "\n" + shareUrl);
        }
    }
}
