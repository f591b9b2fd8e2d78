/*
 * Receives the background image of a two-image pair and stores it on the host. It then asks
 * showLoadedImage to lay out, which waits until the foreground has also arrived. Null drawables
 * are ignored.
 */
package com.qihoo.ak.view.splash;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class BackgroundCallback implements SplashAdView2.DrawableCallback {
    private SplashAdView2 host;
    private ImageView view;

    @Override
    public final void callBack(Drawable drawable) {
        if (drawable != null) {
            this.host.bgDrawable = drawable;
            SplashAdView2.showLoadedImage(this.host, 2, this.view);
        }
    }

    BackgroundCallback(SplashAdView2 host, ImageView view) {
        this.host = host;
        this.view = view;
    }
}
