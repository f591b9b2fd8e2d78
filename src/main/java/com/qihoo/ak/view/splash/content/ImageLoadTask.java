/*
 * Loads a bitmap from a path as a Callable, so it can run off the main thread. It then posts a
 * BitmapDeliveryTask to the main thread so the stored callback receives the result, which may be
 * null.
 */
package com.qihoo.ak.view.splash.content;

import android.graphics.Bitmap;

import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.concurrent.Callable;

/**
 * Internal asynchronous task (loading bitmap).
 */
final class ImageLoadTask implements Callable<Object> {

    private SplashAdLargeContentView contentView;
    private String imagePath;
    final SplashAdLargeContentView.BitmapCallback callback;

    ImageLoadTask(SplashAdLargeContentView view, String imagePath,
        SplashAdLargeContentView.BitmapCallback callback) {
        contentView = view;
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        Bitmap bitmap = ImageLoader.loadBitmap(imagePath);
        AppContext.runOnMainThread(new BitmapDeliveryTask(this, bitmap));
        // The return value is always null; the bitmap travels only through the callback.
        return null;
    }
}
