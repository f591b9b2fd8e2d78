/*
 * Template ad response built around one AdInfo. The caller sets listeners and a video option.
 * render then builds the view through BaseExpressView's builder, sizes it from the ExpressAdSize
 * and shows it. Caller listeners are held only as weak references. The view gets the internal
 * ExpressVideoListener instead, which forwards to the caller's video listener while that listener
 * is still reachable. The render outcome goes to the event listener through ExpressRenderSuccess
 * or ExpressRenderFailure.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.ad.base.view.BaseExpressView;
import com.qihoo.ak.ad.base.view.ExpressViewApi;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.WeakRefUtils;

import java.lang.ref.WeakReference;

public class ExpressDataImpl implements ExpressData {

    /**
     * Package-visible so ExpressRenderSuccess can pass the rendered view to the listener; it is
     * null until render assigns it.
     */
    @SuppressWarnings("all")
    ExpressViewApi.ExpressAdView mExpressView;

    private ExpressAdSize mAdSize;

    /**
     * Package-visible because the render consumers and ExpressVideoListener report events against
     * this ad.
     */
    AdInfo mAkSourceAd;

    private WeakReference<ExpressEventListener> mExpressEventListener = new WeakReference<>(null);

    private WeakReference<AkDownloadListener> mAkDownloadListener = new WeakReference<>(null);

    // 视频相关内容
    private AkVideoOption mAkVideoOption;
    /**
     * Package-visible weak reference read by ExpressVideoListener; once the caller drops its
     * listener, video events stop reaching it.
     */
    WeakReference<AkVideoListener> mAkVideoListener = new WeakReference<>(null);

    private final AkVideoListener akVideoListener = new ExpressVideoListener(this);

    public ExpressDataImpl(ExpressAdSize adSize, AdInfo akSourceAd) {
        this.mAdSize = adSize;
        mAkSourceAd = akSourceAd;
    }

    @Override
    public View render(@NonNull Activity activity) {
        // Listeners and the video option are read once here, at build time, so they must be set
        // before render. A listener that has already been collected is passed as null. Any
        // throwable from building, sizing or showing is caught and reported as a render failure
        // rather than propagated.
        try{
            mExpressView = BaseExpressView.createBuilder()
                    .setActivity(activity)
                    .setAdData(mAkSourceAd)
                    .setVideoOption(mAkVideoOption)
                    .setExpressListener(mExpressEventListener.get())
                    .setVideoListener(akVideoListener)
                    .setDownloadListener(mAkDownloadListener.get())
                    .build();
            mExpressView.applyLayoutParams(mAdSize.getLayoutParams());
            mExpressView.show();
            WeakRefUtils.callIfAlive(mExpressEventListener, new ExpressRenderSuccess(this));
        }catch (Throwable e){
            WeakRefUtils.callIfAlive(mExpressEventListener, new ExpressRenderFailure(this));
        }
        // If build threw, this returns whatever mExpressView held before, which is null on a first
        // render. If sizing or show threw, it returns the new view even though failure was
        // reported.
        return (View) mExpressView;
    }

    @Override
    public void setVideoOption(@NonNull AkVideoOption option) {
        mAkVideoOption = option;
    }

    @Override
    public void setVideoListener(@NonNull AkVideoListener listener) {
        mAkVideoListener = new WeakReference<>(listener);
    }

    @Override
    public void onAdClose() {
        AdEventTracker.reportExpose(mAkSourceAd);
    }

    @Override
    public void stopVideo() {
        // The null check covers calls made before render, or after a render whose build threw.
        if (mExpressView != null) {
            mExpressView.stop();
        }
    }

    @Override
    public void startVideo() {
        if (mExpressView != null) {
            mExpressView.start();
        }
    }

    @Override
    public void setEventListener(@NonNull ExpressEventListener listener) {
        mExpressEventListener = new WeakReference<>(listener);
    }

    @Override
    public void setDownloadListener(@NonNull AkDownloadListener listener) {
        mAkDownloadListener = new WeakReference<>(listener);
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
