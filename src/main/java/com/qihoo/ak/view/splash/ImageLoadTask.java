/*
 * Loads a URL through ImageLoader on the thread that runs call(). A loaded drawable is posted to
 * the main thread in a DrawableCallbackTask with this task. A null result posts nothing.
 */
package com.qihoo.ak.view.splash;

import android.graphics.drawable.Drawable;

import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.concurrent.Callable;

final class ImageLoadTask implements Callable {
    private SplashAdView2 host;
    private String url;
    final SplashAdView2.DrawableCallback callback;

    @Override
    public final Object call() {
        Drawable drawable = ImageLoader.load(this.url);
        if (drawable != null) {
            AppContext.runOnMainThread(new DrawableCallbackTask(this, drawable));
        }

        return null;
    }

    ImageLoadTask(SplashAdView2 host, String url, SplashAdView2.DrawableCallback callback) {
        this.host = host;
        this.url = url;
        this.callback = callback;
    }
}
