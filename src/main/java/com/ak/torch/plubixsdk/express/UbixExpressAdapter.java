/*
 * Wraps one loaded UBiX native express ad for the mediation layer and also serves as the SDK's
 * interaction listener for it. The host sets render, event and video listeners. render hands this
 * adapter to the SDK, which then calls onAdRenderSucceed or onAdRenderFailed, and later click,
 * exposure and close callbacks. Each callback is forwarded to the matching stored listener only
 * when that listener is set. getECPM turns the SDK price into an int, with -1 for any price that
 * cannot be used.
 */
package com.ak.torch.plubixsdk.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.nativee.express.NativeExpressAd;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressInteractionListener;

public final class UbixExpressAdapter extends AbstractExpressAdapterImpl implements UBiXNativeExpressInteractionListener {
    private TorchCoreEventListener<IExpressAdapter> eventListener;
    private TorchCoreVideoListener<IExpressAdapter> videoListener;
    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    private NativeExpressAd expressAd;

    /**
     * index is the ad's position in the loaded batch; it is passed to the base class together with
     * the ad and the request info.
     */
    public UbixExpressAdapter(ReqInfo reqInfo, NativeExpressAd expressAd, int index) {
        super(expressAd, reqInfo, index);
        this.expressAd = expressAd;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener) {

    }

    @NonNull
    @Override
    public final View render(Activity activity) {
        // This adapter is registered as interaction listener before the SDK view is returned, so
        // render and interaction results arrive later through the callbacks below.
        expressAd.renderExpressNativeAd(this);
        return expressAd.getNativeExpressView();
    }

    @Override
    public final void setRenderListener(@NonNull TorchCoreRenderListener<IExpressAdapter> listener) {
        renderListener = listener;
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener) {
        videoListener = listener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IExpressAdapter> listener) {
        eventListener = listener;
    }

    /**
     * The SDK price is cast to int, and anything not positive, or any exception from the lookup,
     * becomes -1. A price of 12.9 truncates to 12, while 0.4 truncates to 0 and so becomes -1.
     */
    @Override
    public final int getECPM() {
        int ecpm;
        try {
            ecpm = (int) expressAd.getPrice();
        } catch (Exception e) {
            AkLogUtils.debug("ubix get ecpm error : " + e);
            return -1;
        }
        if (ecpm <= 0)
            ecpm = -1;
        return ecpm;
    }

    @NonNull
    @Override
    public final String getAdSourceName() {
        return "UBiX";
    }

    @NonNull
    @Override
    public final String getAdSourceIcon() {
        return "https://images.example/ad_source_icon.png";
    }

    @Override
    public final int getActionType() {
        return -1;
    }

    @Override
    public final void onAdClicked(View view) {
        if (eventListener != null) eventListener.onAdClick(this, view, null, null);
    }

    @Override
    public final void onAdExposed() {
        if (eventListener != null) eventListener.onAdSourceAdShow(this);
    }

    @Override
    public final void onAdRenderSucceed(View view) {
        if (hasRenderListener()) {
            // detach the rendered view so the caller can attach it elsewhere
            final ViewGroup parent = (ViewGroup) view.getParent();
            // Android will not add a view that already has a parent, so the view is removed from
            // its current parent first; a null parent needs no detaching.
            if (parent != null) parent.removeView(view);
            renderListener.onAdRenderSuccess(this, view);
        }
    }

    @Override
    public final void onAdRenderFailed(AdError adError) {
        // The SDK error code and message are passed through unchanged; without a render listener
        // the failure is dropped.
        if (hasRenderListener())
            renderListener.onAdRenderFailed(this, adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public final void onAdClosed() {
        // Close is forwarded only when both a render listener and an event listener are set.
        if (hasRenderListener() && eventListener != null) eventListener.onAdClose(this);
    }

    private boolean hasRenderListener() {
        return renderListener != null;
    }
}
