/*
 * Posted to the main thread by BitmapLoadTask; it sets the banner icon's width to match the loaded
 * image's aspect ratio and then shows the image. A null bitmap changes nothing.
 */
package com.qihoo.ak.view.splash.banner;

import android.graphics.Bitmap;

final class BitmapApplyTask implements Runnable {
    private BitmapLoadTask task;
    private Bitmap bitmap;

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        if(bitmap != null) {
            float imgWidth = bitmap.getWidth();
            float imgHeight = bitmap.getHeight();
            if(imgWidth != 0f && imgHeight != 0f) {
                // Square images and an icon not yet laid out (height 0) keep the current width;
                // for example, a 200x100 image on a 60 px tall icon gets a width of 120.
                if(imgWidth != imgHeight && task.host.iconView != null) {
                    if(task.host.iconView.getHeight() != 0) {
                        // Keep the image's aspect ratio at the current icon height
                        task.host.iconView.getLayoutParams().width = (int)(imgWidth / imgHeight * task.host.iconView.getHeight());
                    }
                }
            }
            task.host.iconView.setImageBitmap(bitmap);
        }
    }

    BitmapApplyTask(BitmapLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}
