/*
 * Receives the content image from the image worker, then applies the template items and adds the
 * ad label. Only when the image came from memory does it also report the ad as visible, send the
 * template's duration as the countdown and start the countdown timer if one exists.
 */
package com.qihoo.ak.view.splash.content;

import android.graphics.Bitmap;

import com.qihoo.ak.imageloader.ImageWorker;

import java.util.ArrayList;

/**
 * Image loading callback.
 */
final class ContentImageCallback implements ImageWorker.LoadCallback {
    private SplashAdLargeContentView view;
    private ArrayList items;

    @Override
    public final void onImageLoaded(Bitmap bitmap, boolean fromMemory) {
        SplashAdLargeContentView.applyTemplate(view, items, bitmap, fromMemory);

        SplashAdLargeContentView.addAdLabel(view, view.getContext());

        if (fromMemory) {
            view.listener.onVisibilityChanged(true);
            view.listener.onCountdownChanged(view.mCurrentTemplate.duration);

            if (view.mCountDownTimer != null) {
                view.mCountDownTimer.start();
            }
        }
    }

    ContentImageCallback(SplashAdLargeContentView view, ArrayList items) {
        this.view = view;
        this.items = items;
    }
}
