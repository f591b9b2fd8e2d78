/*
 * Runnable that passes its stored drawable to the callback of the given ImageLoadTask when run, so
 * the delivery can be queued as a task.
 */
package com.qihoo.ak.view.splash;

import android.graphics.drawable.Drawable;

final class DrawableCallbackTask implements Runnable {
    private ImageLoadTask host;
    private Drawable drawable;

    @Override
    public final void run() {
        host.callback.callBack(drawable);
    }

    DrawableCallbackTask(ImageLoadTask host, Drawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }
}
