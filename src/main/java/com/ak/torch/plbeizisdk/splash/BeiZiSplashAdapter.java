/*
 * Wraps a loaded SplashAd as a splash adapter for the mediation layer. show(Activity) finds the
 * activity's content view and passes it to show(ViewGroup), which records the container and hands
 * it to the SDK. The requester calls the notify methods from SDK callbacks. Each one forwards to
 * whichever of the render listener and event listener is set, passing the recorded container.
 * Listeners and the container are plain fields, so a notify call made before show passes a null
 * container.
 */
package com.ak.torch.plbeizisdk.splash;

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
import com.beizi.ads.SplashAd;

public final class BeiZiSplashAdapter extends AbstractRenderSplashAdapterImpl {


    private SplashAd splashAd;
    private RenderSplashAdEventListener renderListener;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;
    private ViewGroup container;



    public BeiZiSplashAdapter(@NonNull ReqInfo reqInfo, SplashAd splashAd) {
        super(splashAd, reqInfo);
        this.splashAd = splashAd;
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener render) {
        renderListener = render;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> torchCoreDownloadListener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> torchCoreVideoListener) {

    }

    @Override
    public void show(Activity activity) {
        // A finishing activity gets no splash view; the render listener, if any, receives the
        // failure code and the method returns before touching the window.
        if (activity.isFinishing()) {
            if (renderListener != null) {
                renderListener.onRenderFailure(11160001, "倍孜渲染开屏View返回后，当前Activity正在销毁");
            }
            return;
        }
        // android.R.id.content is the frame that holds the activity's own layout, so the splash is
        // placed over the app content area.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        show(rootView);
    }

    @Override
    public void show(ViewGroup container) {
        // The container is kept so the later click and show notifications can report the view the
        // ad was placed in.
        this.container = container;
        splashAd.show(container);
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyAdClicked() {
        if (renderListener != null) renderListener.onAdClick(container);
        // The event listener receives this adapter and the container, with null for the two
        // remaining arguments.
        if (eventListener != null) eventListener.onAdClick(this,container, null, null);
    }

    public void notifyAdShown() {
        if (renderListener != null) renderListener.onAdShowed(container);
        if (eventListener != null) eventListener.onAdSourceAdShow(this);
    }

    public void notifyAdClosed() {
        if (renderListener != null) renderListener.onAdClose();
        if (eventListener != null) eventListener.onAdClose(this);
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @NonNull
    @Override
    public String getAdSourceIcon() {
        return "http://static.example/icons/beiziicon.png";
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "倍孜";
    }

    /**
     * A price of zero or below means no usable price and maps to -1. For example, 0 returns -1 and
     * 350 returns 350. The SDK getter is called once for the check and again for the value.
     */
    @Override
    public int getECPM() {
        if (splashAd.getECPM()<=0) {
            return -1;
        }
        return splashAd.getECPM();
    }
}
