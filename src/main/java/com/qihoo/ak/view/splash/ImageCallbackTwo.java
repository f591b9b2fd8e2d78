/*
 * Receives the foreground of a two-image pair and stores it as imageDrawable. Count 2 makes
 * showLoadedImage lay out only after the background has also arrived.
 */
package com.qihoo.ak.view.splash;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageCallbackTwo implements SplashAdView2.DrawableCallback {
    private SplashAdView2 host;
    private ImageView view;

    @Override
    public final void callBack(Drawable drawable) {
        if (drawable != null) {
            this.host.imageDrawable = drawable;
            SplashAdView2.showLoadedImage(this.host, 2, this.view);
        }
    }

    ImageCallbackTwo(SplashAdView2 host, ImageView view) {
        this.host = host;
        this.view = view;
    }
}
