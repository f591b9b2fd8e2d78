/*
 * Builds an image view for a linked splash ad from its AdInfo and slot id, and reports exposure
 * through AdEventTracker when onAdClose is called. setEventListener must come before getView,
 * because the view receives the field's value at creation and later changes do not reach it.
 */
package com.qihoo.ak.ad.response.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.view.image.ImageAdView;

public final class SplashLinkedDataImpl implements SplashLinkedData {
    private final AdInfo adData;
    private final String slotId;

    private SplashLinkedEventListener eventListener;

    public SplashLinkedDataImpl(AdInfo adData, String slotId) {
        this.adData = adData;
        this.slotId = slotId;
    }


    @Override
    public final void setEventListener(@NonNull SplashLinkedEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    /**
     * 获取广告视图
     *
     * @param context 上下文
     */
    public final View getView(Context context) {
        // A null context logs SPLASH_NO_ACTIVITY and returns null, so callers must check the
        // result before adding it to a layout.
        if (context == null) {
            AppLogger.error(ErrorCode.SPLASH_NO_ACTIVITY.getMessage());
            return null;
        }

        ImageAdView imageAdView = new ImageAdView(adData, context);
        imageAdView.loadImage(slotId);

        imageAdView.setListener(eventListener);
        // Each getView call builds a new ImageAdView with its own image load and monitor.
        imageAdView.startMonitor();
        return imageAdView;
    }

    @Override
    public final void onAdClose() {
        AdEventTracker.reportExpose(adData);
    }
}
