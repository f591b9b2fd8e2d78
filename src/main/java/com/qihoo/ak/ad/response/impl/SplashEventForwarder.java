/*
 * Passes splash view events to SplashDataImpl's adListener and skips the call when none is set.
 * Skip is the only event that also reports: it calls StatReporter.reportAdClick with the ad data.
 */
package com.qihoo.ak.ad.response.impl;

import android.support.annotation.Nullable;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.report.StatReporter;

final class SplashEventForwarder implements SplashEventListener {
    private SplashDataImpl owner;

    /**
     * Holds the owning SplashDataImpl so that adListener and adData are read when each event
     * fires, not when the forwarder is created.
     */
    SplashEventForwarder(SplashDataImpl owner) {
        this.owner = owner;
    }

    @Override
    /**
     * 广告跳过关闭后触发回调。
     *
     * @param adView adView
     */
    public final void onAdSkip(@Nullable View adView) {
        if (owner.adListener != null) {
            owner.adListener.onAdSkip(adView);
        }
        // This comes after the listener and is sent even when no listener exists, so each skip
        // call produces one report.
        StatReporter.reportAdClick(owner.adData);
    }

    @Override
    /**
     * 广告视图展示给用户的回调。
     */
    public final void onAdShow(View adView) {
        if (owner.adListener != null) {
            owner.adListener.onAdShow(adView);
        }
    }

    @Override
    /**
     * 广告被点击的回调。
     */
    public final void onAdClick(View adView) {
        if (owner.adListener != null) {
            owner.adListener.onAdClick(adView);
        }
    }

    @Override
    /**
     * 广告关闭的回调。
     */
    public final void onAdClose(View adView) {
        if (owner.adListener != null) {
            owner.adListener.onAdClose(adView);
        }
    }
}
