/*
 * Wraps an already loaded WMAdSplashad as a render splash adapter for the mediation layer.
 * show(Activity) resolves the window's content view and delegates to show(ViewGroup), which
 * remembers the container and asks the SDK ad to draw into it. WmSplashRequester receives the SDK
 * callbacks and calls notifyShown, notifyClick and notifyClose. Each of these forwards to both the
 * render listener and the event listener, passing the container remembered by show. Both listeners
 * are optional, and either may be null when an event arrives.
 */
package com.ak.torch.plwmsdk.splash;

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
import com.wangmai.appsdkdex.ads.WMAdSplashad;

public final class WmRenderSplashAdapter extends AbstractRenderSplashAdapterImpl {
    private RenderSplashAdEventListener renderListener;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;
    private ViewGroup container;
    /**
     * The same ad object is also handed to the superclass. This typed copy is the one show uses.
     */
    private WMAdSplashad splashAd;


    public WmRenderSplashAdapter(@NonNull ReqInfo reqInfo,  WMAdSplashad splashAd) {
        super(splashAd, reqInfo);
        this.splashAd = splashAd;
    }


    @NonNull
    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener listener) {
        this.renderListener = listener;
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "wm";
    }

    @Override
    public void show(Activity activity) {
        // A finishing Activity is not drawn into. The render listener, if set, gets a failure
        // instead, and the SDK ad is never shown.
        if (activity.isFinishing()) {
            if (renderListener != null)
                renderListener.onRenderFailure(11200001, "wm渲染开屏View返回后，当前Activity正在销毁");
            return;
        }

        // android.R.id.content is the frame that holds the Activity's own layout, so the splash is
        // drawn over the app's content.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        show(rootView);
    }

    @Override
    public void show(ViewGroup container) {
        // Stored before showing so later notify calls can report which view was used. Before any
        // show call they pass null.
        this.container = container;

        splashAd.show(container);
    }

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

    /**
     * Order is fixed: render listener first, then event listener. The event listener receives null
     * for its last two arguments.
     */
    public void notifyClick() {
        if (renderListener != null) {
            renderListener.onAdClick(container);
        }
        if (eventListener != null) {
            eventListener.onAdClick(this, container, null, null);
        }
    }

    public void notifyShown() {
        if (renderListener != null) {
            renderListener.onAdShowed(container);
        }
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    /**
     * Called from onAdDismissed. Like the other notify methods it does nothing when neither
     * listener has been set.
     */
    public void notifyClose() {
        if (renderListener != null) {
            renderListener.onAdClose();
        }
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

}
