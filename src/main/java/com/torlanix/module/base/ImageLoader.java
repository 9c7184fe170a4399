/*
 * Downloads an image from the API base URL plus "images/" and the uuid on the io scheduler,
 * decodes it with BitmapFactory, and sets it on the ImageView on the main thread. with() builds a
 * fresh loader each time, and nothing is cached, so every load goes to the network again.
 */
package com.torlanix.module.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.torlanix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a coupon image by its uuid from the API off the main thread, and sets it on the main
 * thread.
 */
public final class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(final String uuid, final ImageView imageView) {
        final String url = context.getString(R.string.api_base_url) + "images/" + uuid;
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws IOException {
                // try-with-resources closes the stream whether decoding succeeds or not.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode. RxJava rejects a null
                    // from fromCallable, so that case reaches the error consumer rather than the
                    // view.
                    return BitmapFactory.decodeStream(in);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap image) {
                        imageView.setImageBitmap(image);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Failures are only logged; the view keeps whatever image it had before.
                        Log.w("ImageLoader", "no image for " + uuid, error);
                    }
                });
    }
}
