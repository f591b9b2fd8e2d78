/*
 * Wraps an interstitial ad adapter as the public ad object. Getters and show forward straight to
 * the adapter, while the constructor installs one event wrapper and one download wrapper on the
 * adapter for the object's whole life. Caller listeners are later plugged into those wrappers
 * rather than into the adapter itself.
 */
package com.ak.torch.core.ad.interstitial;

import android.app.Activity;

import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.listener.EventListenerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;

public class TorchInterstitialAd {

    IInterstitialAdapter mAdapter;
    private EventListenerAdapter<TorchInterstitialAd, IInterstitialAdapter> mCoreEventListener;
    private DownloadListenerAdapter<TorchInterstitialAd, IInterstitialAdapter> mCoreDownloadListener;

    /**
     * Both wrappers are built with this instance so adapter callbacks are reported against the
     * public ad. They are registered with the adapter here once, so the two setters below never
     * re-register anything with the adapter.
     */
    public TorchInterstitialAd(IInterstitialAdapter adFacade) {
        this.mAdapter = adFacade;
        mCoreEventListener = new EventListenerAdapter<>(this);
        mCoreDownloadListener = new DownloadListenerAdapter<>(this);
        adFacade.setEventListener(mCoreEventListener);
        adFacade.setDownloadListener(mCoreDownloadListener);
    }

    public void show(Activity activity) {
        mAdapter.show(activity);
    }

    public void setDownloadListener(TorchDownloadListener<TorchInterstitialAd> downloadListener) {
        mCoreDownloadListener.setDeviceListener(downloadListener);
    }

    public void setEventListener(final TorchEventListener<TorchInterstitialAd> adEventListener) {
        mCoreEventListener.setDeviceListener(adEventListener);
    }

    public String getAdSourceIcon() {
        return mAdapter.getAdSourceIcon();
    }

    public int getAdSourceId() {
        return mAdapter.getAdSourceId();
    }

    public String getAdSourceName() {
        return mAdapter.getAdSourceName();
    }

    public String getAdSourceSpaceId() {
        return mAdapter.getAdSourceSpaceId();
    }

    public String getKey() {
        return mAdapter.getKey();
    }


    public String getTorchAdSpaceId() {
        return mAdapter.getTorchAdSpaceId();
    }
}
