/*
 * Requests a splash ad from the WMAdSplashad SDK and also serves as that SDK's listener. onInit
 * stores the request info and result listener, and SetContext stores the context. request() then
 * chains InitAdSourceTask and SplashInitCallback, which builds the SDK ad with this object as
 * listener. SDK callbacks drive the rest: onAdRequest creates the adapter once and reports
 * success, and onNoAd reports failure. Exposure, click and dismiss are forwarded to the adapter.
 * Several fields are package-private so SplashInitCallback can read and set them.
 */
package com.ak.torch.plwmsdk.splash;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;

import java.lang.ref.WeakReference;

@AJService
public final class WmSplashRequester extends AbstractRenderSplashRequesterServiceImpl implements XAdSplashListener {
    ReqInfo reqInfo;
    AdRequestListener<AbstractRenderSplashAdapterImpl> adListener;
    private int adOrientation = 1;
    /**
     * A weak reference, so a pending request does not keep the Activity from being collected.
     * SplashInitCallback reads it later.
     */
    WeakReference<Context> contextRef;
    /**
     * Assigned by SplashInitCallback, not here. It is read when onAdRequest builds the adapter.
     */
    WMAdSplashad splashAd;
    /**
     * Created lazily in onAdRequest. Exposure, click and dismiss callbacks dereference it, so they
     * rely on onAdRequest having run first.
     */
    private WmRenderSplashAdapter adapter;

    /**
     * 初始化
     */
    @Override
    protected void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractRenderSplashAdapterImpl> listener) {
        AkLogUtils.debug("wm   onInit ");
        this.reqInfo = reqInfo;
        this.adListener = listener;
    }

    /**
     * 设置上下文
     */
    @Override
    public void SetContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    /**
     * 执行请求广告
     */
    @Override
    public void request() {
        AkLogUtils.debug("wm request");
        //调用初始化方法
        Task.callonUIThread(new InitAdSourceTask(this)).continueWith(new SplashInitCallback(this));
    }


    /**
     * 开屏关闭回调
     */
    @Override
    public void onAdDismissed() {
        AkLogUtils.debug("wm onAdDismiss ");
        adapter.notifyClose();
    }

    /**
     * 广告请求成功回调
     */
    @Override
    public void onAdRequest() {
        // Only the first success builds an adapter and reports it. Later calls reuse it without
        // notifying adListener again, but still send the win notification each time.
        if (adapter == null) {
            adapter = new WmRenderSplashAdapter(reqInfo, splashAd);
            adListener.onRequestSuccess(adapter);
        }
        splashAd.sendWinNotificationWithInfo(null);
    }

    @Override
    public void onNoAd(String s) {
        AkLogUtils.error("wm onAdError " + s);
        // The SDK's message is passed through unchanged, together with the same code used for
        // other failures in this package.
        adListener.onRequestFailed(11200001, s);
    }

    /** 广告展示回调 */
    @Override
    public void onExposure() {
        AkLogUtils.debug ("wm onAdShow ");
        adapter.notifyShown();
    }



    /** 广告点击回调 */
    @Override
    public void onClick() {
        AkLogUtils.debug ("wm onAdClick ");
        adapter.notifyClick();
    }



    @Override
    protected int getAdSourceId() {
        return 20;
    }

    @Override
    public void onAdZoomOut() {

    }

    @Override
    public void onAdZoomOutClick() {

    }

    @Override
    public void onAdZoomOutDismissed() {

    }
}
