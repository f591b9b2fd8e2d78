/*
 * Receives the image loader's outcome for a SplashLinkedAdImpl and turns it into a task for
 * AppContext.runOnMainThread. A success builds a SplashLinkedDataImpl from the stored ad and the
 * first image path, and any failure posts ImageFailTask.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.SplashLinkedDataImpl;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.imageloader.ImageLoadListener;

import java.util.ArrayList;

final class ImageLoadCallback implements ImageLoadListener {
    final SplashLinkedAdImpl owner;

    @Override
    public final void onLoaded(ArrayList<String> list) {
        // A null or empty path list counts as a failure, so the listener gets SPLASH_RES_ERROR
        // instead of data without an image.
        if (list == null || list.size() == 0) {
            onFailed();
            return;
        }
        SplashLinkedDataImpl data = new SplashLinkedDataImpl(owner.ad, list.get(0));
        AppContext.runOnMainThread(new ImageSuccessTask(this, data));
    }

    @Override
    public final void onFailed() {
        AppContext.runOnMainThread(new ImageFailTask(this));
    }

    ImageLoadCallback(SplashLinkedAdImpl owner) {
        this.owner = owner;
    }
}
