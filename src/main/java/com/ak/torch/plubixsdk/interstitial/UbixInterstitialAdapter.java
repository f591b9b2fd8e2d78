/*
 * Wraps a loaded UBiX interstitial manager for the mediation layer. It reports the price, shows
 * the ad, and relays click, exposure and close events to the host's event listener. The requester
 * creates it on load success and calls reportClick, reportExposure and reportClose from its own
 * SDK callbacks, so those are the only way events arrive here. Download and video listeners are
 * accepted but not stored.
 */
package com.ak.torch.plubixsdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ubix.ssp.open.interstitial.UBiXInterstitialManager;

import java.lang.ref.WeakReference;

public final class UbixInterstitialAdapter extends AbstractInterstitialAdapterImpl {
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;
    private UBiXInterstitialManager interstitialManager;
    /**
     * This is the same weak reference the requester got from setContext, so holding the adapter
     * does not keep the activity alive; it may already be cleared when show is called.
     */
    private WeakReference<Activity> activityRef;

    public UbixInterstitialAdapter(WeakReference<Activity> activity, UBiXInterstitialManager interstitialManager, ReqInfo reqInfo) {
        super(interstitialManager, reqInfo);
        activityRef = activity;
        this.interstitialManager = interstitialManager;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener) {
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {

    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IInterstitialAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public final int getECPM() {
        int ecpm;
        try {
            ecpm = (int) interstitialManager.getPrice();
        } catch (Exception e) {
            AkLogUtils.debug(getAdSourceName() + " get ecpm error : " + e);
            return -1;
        }
        if (ecpm <= 0)
            ecpm = -1;
        return ecpm;
    }

    @Override
    public final void show(Activity activity) {
        // The caller chooses the activity here; the stored reference is used only by the
        // no-argument form.
        interstitialManager.showAd(activity);
    }

    @Override
    public final void show() {
        // The no-argument form uses the activity captured at request time. If it was never set or
        // has been collected, the ad is not shown and only a debug line is logged.
        Activity activity = null;
        if (activityRef != null)
            activity = activityRef.get();
        if (activity == null) {
            AkLogUtils.debug("ubix interstitial show  activity is null");
            return;
        }
        show(activity);
    }

    @NonNull
    @Override
    public final String getAdSourceName() {
        return "UBiX";
    }

    @NonNull
    @Override
    public final String getAdSourceIcon() {
        return "https://images.example/ad_source_icon.png";
    }

    @Override
    public final int getActionType() {
        return -1;
    }

    /**
     * Called from the requester's onAdClicked, which gets no view from the SDK, so null is passed
     * in its place.
     */
    public final void reportClick() {
        if (eventListener != null) eventListener.onAdClick(this, null, null, null);
    }

    public final void reportExposure() {
        if (eventListener != null) eventListener.onAdSourceAdShow(this);
    }

    public final void reportClose() {
        if (eventListener != null) eventListener.onAdClose(this);
    }
}
