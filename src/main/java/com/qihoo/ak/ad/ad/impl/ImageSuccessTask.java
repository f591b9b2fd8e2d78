/*
 * Runnable that delivers the built SplashLinkedDataImpl to the splash-linked ad's listener, looked
 * up through the image callback when the task runs; a null listener drops the result.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.SplashLinkedDataImpl;

final class ImageSuccessTask implements Runnable {
    private ImageLoadCallback owner;

    private SplashLinkedDataImpl data;

    @Override
    public final void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onRequestSuccess(data);
        }
    }

    ImageSuccessTask(ImageLoadCallback owner, SplashLinkedDataImpl data) {
        this.owner = owner;
        this.data = data;
    }
}
