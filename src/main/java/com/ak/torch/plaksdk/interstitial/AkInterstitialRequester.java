/*
 * Requests interstitial ads from the ad SDK for mediation ad source 1. onInit stores the request
 * info, the result listener and any test-ad settings. request then makes sure the SDK is
 * initialized on the UI thread through InitCallable, and once that finishes RequestStartCallback
 * loads the ad with this object as the load callback. Results come back through onRequestSuccess,
 * which wraps the ad in AkInterstitialAdapter, or through onRequestFailed, and both hand the
 * result to the listener.
 */
package com.ak.torch.plaksdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

@AJService
public final class AkInterstitialRequester extends AbstractInterstitialAdRequesterServiceImpl implements InterstitialAdListener {

    /**
     * Package-private so RequestStartCallback can read the placement id; it is set in onInit,
     * which therefore has to run before request.
     */
    ReqInfo reqInfo;

    /**
     * The test-ad fields keep 0, 0 and the empty string unless the request carries TestAdInfo.
     */
    int testAdNum;
    int testAdType;
    String testAdSize = "";
    private AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;

    private WeakReference<Activity> activityRef;

    @Override
    protected final int getAdSourceId() {
        return 1;
    }

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        this.requestListener = listener;
        this.reqInfo = reqInfo;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (testAdInfo != null) {
            this.testAdNum = testAdInfo.getTestAdNum();
            this.testAdType = testAdInfo.getTestAdType();
            this.testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void request() {
        // continueWith runs only after the UI-thread initialization finishes, so
        // RequestStartCallback sees its outcome through isAdSourceInit.
        Task.callonUIThread(new InitCallable(this)).continueWith(new RequestStartCallback(this));
    }

    @Override
    public final void setContext(Activity activity) {
        // Held weakly so an ad does not keep its activity alive; each adapter created on success
        // receives this same reference.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onRequestFailed(int errCode, @NonNull String errMsg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(errCode, errMsg);
        }
    }

    @Override
    public final void onRequestSuccess(@NonNull Object data) {
        // The cast expects InterstitialData from the SDK; with no listener set, the data is not
        // wrapped and the result is dropped.
        InterstitialData interstitialData = (InterstitialData) data;
        if (requestListener != null) {
            AkInterstitialAdapter akInterstitialAdapter = new AkInterstitialAdapter(reqInfo, interstitialData, activityRef);
            requestListener.onRequestSuccess(akInterstitialAdapter);
        }
    }

}
