/*
 * Callback for barcode drawing: the index comes back unchanged, so each answer can be matched to
 * its request.
 */
package com.torlanix.barcode.generator;

import android.graphics.Bitmap;

public final class BarcodeCallbacks {

    public interface BarcodeGenCallback {
        void onSuccess(Bitmap barcodeImage, String serialNumber, int index);

        void onError(String errorMessage, int index);
    }
}
