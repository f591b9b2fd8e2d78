/*
 * Queued by BannerAdView through ThreadExecutor: it loads the bitmap at url and posts it to the
 * main thread as a BitmapApplyTask, which must cope with a null result.
 */
package com.qihoo.ak.view.splash.banner;

import android.graphics.Bitmap;

import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.concurrent.Callable;

final class BitmapLoadTask implements Callable {
    final BannerContentView host;
    private String url;

    @Override
    public final Object call() {
        Bitmap bitmap = ImageLoader.loadBitmap(url);
        AppContext.runOnMainThread(new BitmapApplyTask(this, bitmap));
        // The return value is unused; the result reaches the view only through the posted task.
        return null;
    }

    BitmapLoadTask(BannerContentView host, String url) {
        this.host = host;
        this.url = url;
    }
}
