package com.qihoo.ak.video.player;

import android.graphics.Bitmap;

import com.qihoo.ak.imageloader.ImageLoader;

import java.util.concurrent.Callable;

/**
 * Loads on whatever thread runs call() and applies the bitmap to the cover image on the main thread.
 */
final class LoadCoverCallable implements Callable {
    private RewardCoverView cover;
    private String url;

    LoadCoverCallable(RewardCoverView cover, String url) {
        this.cover = cover;
        this.url = url;
    }

    @Override
    public final Object call() {
        Bitmap bitmap = ImageLoader.loadBitmap(url);
        cover.handler.post(() -> cover.coverImage.setImageBitmap(bitmap));
        // Always returns null.
        return null;
    }
}
