/*
 * Carries a loaded bitmap, which may be null, to its task's callback. ImageLoadTask posts it to
 * the main thread, so onBitmapLoaded runs where views may be changed.
 */
package com.qihoo.ak.view.splash.content;

import android.graphics.Bitmap;

/**
 * 将加载到的 bitmap 数据 投发到 UI 主线程
 */
final class BitmapDeliveryTask implements Runnable {

    private ImageLoadTask task;
    private Bitmap bitmap;

    @Override
    public final void run() {
        task.callback.onBitmapLoaded(bitmap);
    }

    // 构造
    BitmapDeliveryTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}
