/*
 * Interstitial ad response for one AdInfo. onAdShow builds a template view through
 * BaseTemplateView with the current listeners and shows it, at most once per instance. onAdClose
 * sends an expose report. The getters read the ad's fields or derive its types through AdUtils.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qihoo.ak.ad.base.view.BaseTemplateView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.response.InterstitialData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialDataImpl implements InterstitialData {

    private AdInfo mAkSourceAd;

    /**
     * Set by the first onAdShow; compareAndSet lets the show happen only once, even if onAdShow is
     * called repeatedly or from several threads.
     */
    private final AtomicBoolean isShow = new AtomicBoolean(false);

    /**
     * Weak references: the template view receives whichever listener is still reachable at show
     * time, or null if the caller has dropped it.
     */
    private WeakReference<AkDownloadListener> mAkDownloadListener = new WeakReference<>(null);

    private WeakReference<AkEventListener> mAkEventListener = new WeakReference<>(null);

    public InterstitialDataImpl(AdInfo akSourceAd) {
        this.mAkSourceAd = akSourceAd;
    }

    @Override
    public void onAdShow(@NonNull Activity activity) {
        // Listeners are read here, so set them before the first onAdShow. A later call only logs
        // AD_SHOW_ONCE and cannot pick up new listeners.
        if (isShow.compareAndSet(false, true)) {
            BaseTemplateView
                    .createBuilder()
                    .setActivity(activity)
                    .setAdData(mAkSourceAd)
                    .setEventListener(mAkEventListener.get())
                    .setDownloadListener(mAkDownloadListener.get())
                    .build2()
                    .show();
        }
        else {
            AppLogger.debug(ErrorCode.AD_SHOW_ONCE.describe());
        }
    }

    @Override
    public void setDownloadListener(@NonNull AkDownloadListener listener) {
        mAkDownloadListener = new WeakReference<>(listener);
    }

    @Override
    public void onAdClose() {
        AdEventTracker.reportExpose(mAkSourceAd);
    }

    @Override
    public void setEventListener(@NonNull AkEventListener listener) {
        mAkEventListener = new WeakReference<>(listener);
    }

    @Override
    public int getActionType() {
        return AdUtils.getActionType(mAkSourceAd);
    }

    @Override
    public String getAkSourceName() {
        return mAkSourceAd.nativeInfo.extText;
    }

    @Override
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public String getLogo() {
        return mAkSourceAd.nativeInfo.logo;
    }

    @Override
    public int getShowType() {
        return AdUtils.getShowType(mAkSourceAd);
    }

}
