/*
 * Shows a loaded bitmap in the background image view. When the bitmap is null, it shows a splash
 * background drawable derived from the view's current template instead.
 */
package com.qihoo.ak.view.splash.content;

import android.graphics.Bitmap;

/**
 * Background image view callback.
 */
final class ImageViewCallback implements SplashAdLargeContentView.BitmapCallback {
    private SplashAdLargeContentView view;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            view.mBgImageView.setImageBitmap(bitmap);
        } else {
            view.mBgImageView.setImageDrawable(SplashAdLargeContentView.getSplashBackground(view, view.mCurrentTemplate));
        }
    }

    ImageViewCallback(SplashAdLargeContentView view) {
        this.view = view;
    }
}
