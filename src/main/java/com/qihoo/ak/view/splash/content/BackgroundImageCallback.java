/*
 * Sets the content view's background layout from a loaded bitmap. A bitmap whose nine-patch chunk
 * is valid becomes a stretchable NinePatchDrawable, and any other bitmap becomes a plain
 * BitmapDrawable. A null bitmap falls back to a border drawable chosen from the view's current
 * template.
 */
package com.qihoo.ak.view.splash.content;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Background image callback.
 */
final class BackgroundImageCallback implements SplashAdLargeContentView.BitmapCallback {
    private SplashAdLargeContentView contentView;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            final byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                // The empty Rect gives the nine-patch drawable zero padding.
                NinePatchDrawable patchy = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                contentView.mBgLayout.setBackgroundDrawable(patchy);
            } else {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                contentView.mBgLayout.setBackgroundDrawable(bd);
            }
        } else {
            // The fallback reads mCurrentTemplate, so that template has to be set before a failed
            // load reaches this branch.
            contentView.mBgLayout.setBackgroundDrawable(
                    SplashAdLargeContentView.getBorderDrawable(contentView, contentView.mCurrentTemplate));
        }
    }

    BackgroundImageCallback(SplashAdLargeContentView view) {
        contentView = view;
    }
}
