/*
 * Wraps one loaded interstitial from the ad SDK for the mediation layer. The constructor registers
 * the adapter as the SDK data's download and event listener. Each SDK callback is then forwarded,
 * when the matching Torch listener is set, with this adapter as the source. show calls onAdShow on
 * the SDK data, using either the activity passed in or the one held by the requester's weak
 * reference. The price and source name are read straight from the SDK data.
 */
package com.ak.torch.plaksdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

public final class AkInterstitialAdapter extends AbstractInterstitialAdapterImpl implements AkDownloadListener, AkEventListener {
    /**
     * Comes from AkInterstitialRequester.setContext; get() returns null once the activity has been
     * collected, and show() passes that null on.
     */
    private final WeakReference<Activity> activityRef;
    private final InterstitialData data;
    /**
     * Both Torch listeners start null, and SDK callbacks that arrive before they are set are
     * dropped by the null checks.
     */
    private TorchCoreDownloadListener<IInterstitialAdapter> downloadListener;
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;

    public AkInterstitialAdapter(ReqInfo reqInfo, InterstitialData data, WeakReference<Activity> activityRef) {
        super(data,reqInfo);
        this.activityRef = activityRef;
        this.data = data;
        // Registering here means SDK callbacks reach this adapter as soon as it exists, before the
        // mediation layer sets its own listeners.
        this.data.setDownloadListener(this);
        this.data.setEventListener(this);
    }

    @Override
    public final void show() {
        show(activityRef.get());
    }

    @Override
    public void show(Activity activity) {
        data.onAdShow(activity);
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IInterstitialAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> videoListener) {
        // no op
    }

    @Override
    public void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    @Override
    public void onCompleted(String s) {
        // The SDK's string argument is dropped; only completion is forwarded.
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onFailed(int i, String s) {
        if (downloadListener != null) {
            // The SDK's error code and message are passed through unchanged.
            downloadListener.onDownloadFailed(this, i, s);
        }
    }

    @Override
    public void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    @Override
    public void onPause() {
        if (downloadListener != null) {
            // Pause and continue both pass a fixed 3 as the second argument, because the SDK
            // callback supplies no value for it.
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public void onInstall(String s) {
        if (downloadListener != null) {
            // Unlike completion, install forwards the SDK's string argument.
            downloadListener.onInstallCompleted(this, s);
        }
    }

    @Override
    public void onReady() {
        // no op
    }

    @Override
    public void onAdShow(View view) {
        if (eventListener != null) {
            // The view from the SDK is not forwarded for show events.
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public void onAdClick(View view) {
        if (eventListener != null) {
            // Only the adapter and the clicked view are forwarded; the two remaining arguments are
            // always null from this adapter.
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public void onAdClose(View view) {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final int getActionType() {
        return data.getActionType();
    }

    @NonNull
    @Override
    public final String getAdSourceIcon() {
        // No icon is supplied; an empty string meets the @NonNull contract.
        return "";
    }

    @NonNull
    @Override
    public final String getAdSourceName() {
        return data.getAkSourceName();
    }

    @Override
    public final int getECPM() {
        // A non-positive eCPM from the SDK maps to -1, so 0 becomes -1 and 150 stays 150.
        return data.getEcpm() <= 0 ? -1 : data.getEcpm();
    }
}
