/*
 * Receives the single configured image, stores it as imageDrawable and calls showLoadedImage with
 * count 1, so layout happens at once; null is ignored.
 */
package com.qihoo.ak.view.splash;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageCallbackOne implements SplashAdView2.DrawableCallback {
    private SplashAdView2 host;
    private ImageView view;

    @Override
    public final void callBack(Drawable drawable) {
        if (drawable != null) {
            this.host.imageDrawable = drawable;
            SplashAdView2.showLoadedImage(this.host, 1, this.view);
        }
    }

    ImageCallbackOne(SplashAdView2 host, ImageView view) {
        this.host = host;
        this.view = view;
    }
}
