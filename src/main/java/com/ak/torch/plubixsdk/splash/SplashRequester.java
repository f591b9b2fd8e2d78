/*
 * Drives one splash request against the ad SDK and acts as the SDK's listener for it. SetContext
 * and onInit must run before request, because SplashLoadCallback reads the context, request info
 * and listener fields when it starts the load with this object as callback. The first load success
 * creates a single adapter and reports it, and later successes do nothing. Load and exposure
 * failures go to the request listener, and click, exposure, skip and close events are relayed
 * through the adapter.
 */
package com.ak.torch.plubixsdk.splash;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.splash.UBiXSplashAdListener;
import com.ubix.ssp.open.splash.UBiXSplashManager;

import java.lang.ref.WeakReference;

@AJService
public final class SplashRequester extends AbstractRenderSplashRequesterServiceImpl implements UBiXSplashAdListener {

    ReqInfo reqInfo;
    UBiXSplashManager splashManager;
    /**
     * Held weakly so the requester does not keep the context alive; SplashLoadCallback reads it
     * when loading.
     */
    WeakReference<Context> contextRef;
    private SplashAdapter adapter;
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    protected int getAdSourceId() {
        return 18;
    }

    @Override
    protected void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
    }

    @Override
    public void SetContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void setAdOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void request() {
        Task.callonUIThread(new InitSplashAdSourceCallable(this))
                .continueWith(new SplashLoadCallback(this));
    }

    final void reportFailure(int code, String msg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public void onAdLoadSucceed() {
        // The null check limits the success report to at most one per requester, even if the SDK
        // signals success more than once.
        if (null == adapter) {
            adapter = new SplashAdapter(reqInfo, splashManager);
            requestListener.onRequestSuccess(adapter);
        }
    }


    @Override
    public void onAdLoadFailed(AdError adError) {
        if (null != requestListener) {
            reportFailure(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked() {
        if (null != adapter) {
            adapter.notifyAdClicked();
        }
    }


    @Override
    public void onAdExposed() {
        if (null != adapter) {
            adapter.notifyAdShown();
        }
    }

    @Override
    public void onAdExposeFailed(AdError adError) {
        // An exposure failure goes through the same failure path as a load failure.
        if (null != requestListener) {
            reportFailure(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    @Override
    public void onAdSkipped() {
        // A skip reaches listeners as a close, the same as onAdClosed.
        if (null != adapter) {
            adapter.notifyAdClosed();
        }
    }

    @Override
    public void onAdClosed() {
        if (null != adapter) {
            adapter.notifyAdClosed();
        }
    }
}
