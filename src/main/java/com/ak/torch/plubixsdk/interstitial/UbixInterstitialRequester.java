/*
 * Mediation service that loads a UBiX interstitial ad and routes its lifecycle to the core. onInit
 * and setContext must run before request, since the chained load step reads reqInfo and the stored
 * activity. That step sets interstitialManager and registers this class as the SDK listener. On
 * load success one UbixInterstitialAdapter is built and returned, and later exposure, click and
 * close callbacks are forwarded to that adapter.
 */
package com.ak.torch.plubixsdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.interstitial.UBiXInterstitialAdListener;
import com.ubix.ssp.open.interstitial.UBiXInterstitialManager;

import java.lang.ref.WeakReference;

@AJService
public final class UbixInterstitialRequester extends AbstractInterstitialAdRequesterServiceImpl implements UBiXInterstitialAdListener {
    private AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;
    UBiXInterstitialManager interstitialManager;
    WeakReference<Activity> activityRef;
    ReqInfo reqInfo;
    private UbixInterstitialAdapter adapter;
    /**
     * Because the class is final this is UbixInterstitialRequester; it prefixes every failure
     * message built in the load step.
     */
    String tag = getClass().getSimpleName();

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.requestListener = listener;
    }

    @Override
    public final void request() {
        // Same two-step chain as the express requester: the init callable first, then the load
        // continuation once it completes.
        Task.callonUIThread(new InterstitialInitCallable(this)).continueWith(new InterstitialLoadContinuation(this));
    }

    @Override
    protected final int getAdSourceId() {
        return 18;
    }

    final void reportFailure(String msg) {
        // Failures found here share the fixed code 11180002, while SDK failures keep their own
        // code in onAdLoadFailed.
        if (requestListener != null)
            requestListener.onRequestFailed(11180002, msg);
    }

    @Override
    public final void setContext(Activity activity) {
        // The same reference object is later handed to the adapter, so both lose the activity at
        // the same time.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onAdLoadSucceed() {
        if (requestListener != null) {
            // The adapter is built only when a listener exists. Without one, the later exposure,
            // click and close callbacks find no adapter and do nothing.
            adapter = new UbixInterstitialAdapter(activityRef, interstitialManager, reqInfo);
            requestListener.onRequestSuccess(adapter);
        }
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        if (requestListener != null)
            requestListener.onRequestFailed(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public final void onAdExposed() {
        if (adapter != null)
            adapter.reportExposure();
    }

    @Override
    public final void onAdClicked() {
        if (adapter != null)
            adapter.reportClick();
    }

    @Override
    public final void onAdClosed() {
        if (adapter != null)
            adapter.reportClose();
    }

    @Override
    public final void onAdExposeFailed(AdError adError) {

    }
}
