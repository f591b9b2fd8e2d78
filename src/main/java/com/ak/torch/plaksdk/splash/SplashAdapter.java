/*
 * Wraps one loaded SplashData as a splash adapter for the mediation layer: the show calls hand
 * rendering to the SplashData, and the value getters read from it. The report methods are called
 * by SplashRequester when the SDK signals a show, click or close. Each one sends that event to two
 * optional listeners, the render-splash listener and the core event listener. Both are
 * null-checked, so events that arrive before a listener is registered are dropped.
 */
package com.ak.torch.plaksdk.splash;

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
import com.qihoo.ak.ad.response.SplashData;

public final class SplashAdapter extends AbstractRenderSplashAdapterImpl {

    private SplashData splashData;
    private RenderSplashAdEventListener eventListener;
    private TorchCoreEventListener<IRenderSplashAdapter> torchEventListener;
    private ViewGroup container;

    public SplashAdapter(@NonNull ReqInfo reqInfo, SplashData splashData) {
        super(splashData, reqInfo);
        this.splashData = splashData;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> downloadListener) {

    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> videoListener) {

    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> eventListener) {
        this.torchEventListener = eventListener;
    }

    @Override
    public final int getActionType() {
        return splashData.getActionType();
    }

    @Override
    public final void show(Activity activity) {
        // When the activity is finishing and a render listener exists, a render failure is
        // reported and the ad is not shown; in every other case the SplashData is shown on the
        // activity.
        if (activity.isFinishing()) {
            if (eventListener != null) {
                eventListener.onRenderFailure(11010021, "AK渲染开屏View返回后，当前Activity正在销毁");
                return;
            }
        }
        splashData.show(activity);
    }

    @Override
    public final void show(ViewGroup container) {
        // The container is kept so the show and click reports can pass it on; after show(Activity)
        // alone it stays null.
        this.container = container;
        splashData.show(container);
    }

    @Override
    public final int getECPM() {
        // A non-positive eCPM maps to -1, so 0 returns -1 while 150 returns 150.
        if (splashData.getEcpm() <= 0) {
            return -1;
        }
        return splashData.getEcpm();
    }

    @Override
    @NonNull
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    @NonNull
    public final String getAdSourceName() {
        return splashData.getAkSourceName();
    }

    @Override
    public final void setRenderSplashListener(RenderSplashAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final void reportClick() {
        if (eventListener != null) {
            // Both listeners get the click; the core one receives null for its two extra
            // arguments.
            eventListener.onAdClick(container);
        }
        if (torchEventListener != null) {
            torchEventListener.onAdClick(this, container, null, null);
        }
    }

    public final void reportShow() {

        if (eventListener != null) {
            eventListener.onAdShowed(container);
        }

        if (torchEventListener != null) {
            torchEventListener.onAdSourceAdShow(this);
        }
    }

    public final void reportClose() {
        if (eventListener != null) {
            eventListener.onAdClose();
        }
        if (torchEventListener != null) {
            torchEventListener.onAdClose(this);
        }
    }
}
