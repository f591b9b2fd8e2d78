/*
 * Wraps a loaded splash manager as the mediation layer's render splash adapter. Showing goes
 * through show(Activity), which refuses a finishing activity, or straight through show(ViewGroup),
 * which records the container and asks the manager to render into it. The requester forwards
 * click, exposure and close events to the notify methods, and each of them tells both the render
 * listener and the event listener, passing the recorded container where the listener takes one.
 */
package com.ak.torch.plubixsdk.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ubix.ssp.open.splash.UBiXSplashManager;

public final class SplashAdapter extends AbstractRenderSplashAdapterImpl {

    private RenderSplashAdEventListener splashListener;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;

    private UBiXSplashManager splashManager;
    /**
     * Null until show(ViewGroup) runs, so an event that arrives before showing passes a null
     * container to the listeners.
     */
    private ViewGroup container;

    public SplashAdapter(@NonNull ReqInfo reqInfo, UBiXSplashManager manager) {
        super(manager, reqInfo);
        this.splashManager = manager;
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void show(Activity activity) {
        // A finishing activity gets a render failure with a fixed code instead of a show, and the
        // method returns without touching the manager.
        if (activity.isFinishing()) {
            if (null != splashListener)
                splashListener.onRenderFailure(11180002, "UBiX渲染开屏View返回后，当前Activity正在销毁");
            return;
        }

        // Renders into the activity's content view, the parent of the activity's own layout.
        show((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    public void show(ViewGroup container) {
        this.container = container;
        splashManager.showAd(container);
    }

    /**
     * Download and video listeners are not kept; only the render and event listeners receive
     * events.
     */
    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> listener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> listener) {

    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> listener) {
        this.eventListener = listener;
    }

    public void notifyAdClicked() {
        if (null != splashListener) {
            splashListener.onAdClick(container);
        }

        if (null != eventListener) {
            eventListener.onAdClick(this, container, null, null);
        }
    }

    public void notifyAdShown() {
        if (null != splashListener) {
            splashListener.onAdShowed(container);
        }

        if (null != eventListener) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    public void notifyAdClosed() {
        if (null != splashListener) {
            splashListener.onAdClose();
        }

        if (null != eventListener) {
            eventListener.onAdClose(this);
        }
    }

    @NonNull
    @Override
    public String getAdSourceIcon() {
        return "https://images.example/t0192956ddf3a298a61.png";
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "UBiX";
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public int getECPM() {
        // Prices of zero or below map to -1; otherwise the price is cast to int, the same rule the
        // reward adapter uses.
        return splashManager.getPrice() <= 0 ? -1 : (int) splashManager.getPrice();
    }
}
