/*
 * Requests a BeiZi splash ad and acts as the SDK's AdListener. onInit stores the request info and
 * result listener, and SetContext stores a weak context. request() then runs SplashInitCallable on
 * the UI thread to init the source if needed, followed by SplashInitContinuation, which builds and
 * loads the SplashAd through the package-private fields. onAdLoaded wraps the ad in one
 * BeiZiSplashAdapter, and later shown, clicked and closed callbacks are forwarded to that adapter.
 */
package com.ak.torch.plbeizisdk.splash;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.beizi.ads.AdListener;
import com.beizi.ads.SplashAd;
import com.lucan.ajtools.annotations.AJService;

import java.lang.ref.WeakReference;

@AJService
public final class BeiZiSplashRequester extends AbstractRenderSplashRequesterServiceImpl implements AdListener {


    /**
     * Package-private so SplashInitContinuation can assign the created ad here before loading it.
     */
    SplashAd splashAd;
    ReqInfo reqInfo;
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    private BeiZiSplashAdapter adapter;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Read with get() in the continuation, which returns null once the context has been garbage
     * collected.
     */
    WeakReference<Context> contextRef;
    /**
     * Static, so every requester instance shares one value; it is passed to the SplashAd
     * constructor.
     */
    static int splashTimeout = 5000;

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
        Task.callonUIThread(new SplashInitCallable(this)).continueWith(new SplashInitContinuation(this));
    }

    @Override
    protected int getAdSourceId() {
        return 16;
    }

    @Override
    public void onAdLoaded() {
        // The null check makes a repeated onAdLoaded build no second adapter and report success
        // only once.
        if (adapter == null) {
            adapter = new BeiZiSplashAdapter(reqInfo, splashAd);
            requestListener.onRequestSuccess(adapter);
        }
    }

    @Override
    public void onAdShown() {
        // Callbacks that arrive before an adapter exists are dropped.
        if (adapter != null) {
            adapter.notifyAdShown();
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (requestListener != null) {
            // The SDK error code is passed through with an empty message.
            requestListener.onRequestFailed(i, "");
        }
    }

    @Override
    public void onAdClosed() {
        if (adapter != null) {
            adapter.notifyAdClosed();
        }
    }

    @Override
    public void onAdClicked() {
        if (adapter != null) {
            adapter.notifyAdClicked();
        }
    }

    @Override
    public void onAdTick(long l) {

    }
}
