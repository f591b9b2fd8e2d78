/*
 * Requests UBiX banner ads and receives the SDK's banner callbacks. onInit stores the request info
 * and listener. request() runs BannerInitCallable on the UI thread, then BannerInitContinuation,
 * which sets bannerManager and starts the load with this object as listener. onAdLoadSucceed wraps
 * the manager in a new UbixBannerAdapter and reports it. Click, exposure and close callbacks go to
 * the latest adapter, and cancel destroys the manager.
 */
package com.ak.torch.plubixsdk.banner;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.banner.UBiXBannerAdListener;
import com.ubix.ssp.open.banner.UBiXBannerManager;

import java.lang.ref.WeakReference;

@AJService
public final class UbixBannerRequester extends AbstractBannerAdRequesterServiceImpl implements UBiXBannerAdListener {


    /**
     * Package-private, with requestListener and bannerManager, so BannerInitContinuation can read
     * the space id, report failures and store the manager it creates.
     */
    ReqInfo reqInfo;
    AdRequestListener<AbstractBannerAdapterImpl> requestListener;
    private int refreshInterval;
    private UbixBannerAdapter adapter;
    private int adWidth;
    private WeakReference<Activity> activityRef;
    UBiXBannerManager bannerManager;

    @Override
    protected int getAdSourceId() {
        return 18;
    }

    @Override
    protected void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractBannerAdapterImpl> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
    }

    @Override
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setAdWith(int width) {
        adWidth = width;
    }

    @Override
    public void setRefreshTime(int refreshTime) {
        refreshInterval = refreshTime;
    }

    @Override
    public void request() {
        Task.callonUIThread(new BannerInitCallable(this)).continueWith(new BannerInitContinuation(this));
    }

    @Override
    public void cancel() {
        // Any Throwable from destroy is ignored, so cancel never throws, including when the load
        // never started and bannerManager is still null.
        try {
            if (bannerManager != null) {
                bannerManager.destroy();
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onAdLoadSucceed() {
        // Each successful load builds a new adapter and replaces the previous one, so later
        // callbacks reach only the newest adapter.
        adapter = new UbixBannerAdapter(bannerManager,reqInfo);
        if (requestListener != null) {
            requestListener.onRequestSuccess(adapter);
        }
    }

    @Override
    public void onAdLoadFailed(AdError adError) {
        if (requestListener != null) {
            // The SDK's own error code and message are passed through unchanged.
            requestListener.onRequestFailed(adError.getErrorCode(),adError.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked() {
        // Callbacks that arrive before a successful load find no adapter and are dropped.
        if (adapter != null) {
            adapter.notifyAdClicked();
        }
    }

    @Override
    public void onAdExposed() {
        if (adapter != null) {
            adapter.notifyAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        if (adapter != null) {
            adapter.notifyAdClosed();
        }
    }
}
