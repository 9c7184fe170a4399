/*
 * Renders text as a barcode Bitmap with ZXing on the computation scheduler and reports back
 * through BarcodeGenCallback on the main thread. generate reads the screen width up front. draw
 * encodes the text to a BitMatrix and copies it pixel by pixel. The BiConsumer turns either
 * outcome into exactly one callback call.
 */
package com.torlanix.barcode.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torlanix.barcode.generator.BarcodeCallbacks.BarcodeGenCallback;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Draws a serial number as a barcode, as wide as the screen, off the main thread. The callback is
 * answered on the main thread with the index it was given.
 */
public class BarcodeGenerator {

    public void generate(Context context, final String serialNumber, final String barcodeType, final int index,
                         final BarcodeGenCallback callback) {
        // Read on the calling thread so the worker needs no Context; it becomes the barcode width
        // and, for QR, its height as well.
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws WriterException {
                // valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat
                // constant; that error, like a WriterException, reaches onError.
                return draw(serialNumber, BarcodeFormat.valueOf(barcodeType), width);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<Bitmap, Throwable>() {
                    @Override
                    public void accept(Bitmap barcodeImage, Throwable error) {
                        if (error == null) {
                            callback.onSuccess(barcodeImage, serialNumber, index);
                        } else {
                            // String.valueOf keeps a message-less error from passing null to
                            // onError; the message then reads "null".
                            callback.onError(String.valueOf(error.getMessage()), index);
                        }
                    }
                });
    }

    private static Bitmap draw(String serialNumber, BarcodeFormat format, int width) throws WriterException {
        // QR codes are square and other formats are a third as tall; for example, a
        // 1080-pixel-wide screen gives 1080 by 360.
        int height = format == BarcodeFormat.QR_CODE ? width : width / 3;
        BitMatrix matrix = new MultiFormatWriter().encode(serialNumber, format, width, height);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are laid out row by row, so pixel (x, y) sits at y * width + x; with
                // width 1080, the point (5, 2) lands at 2165.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }
}
