/*
 * Adapts a loaded UBiXBannerManager to the banner adapter interface. getView returns the manager's
 * banner view, and getECPM turns its price into an int. The notify methods relay the requester's
 * SDK callbacks to the event listener when one is set. Download, video and special-function
 * listeners are accepted and ignored.
 */
package com.ak.torch.plubixsdk.banner;

import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ubix.ssp.open.banner.UBiXBannerManager;

public final class UbixBannerAdapter extends AbstractBannerAdapterImpl {
    private final UBiXBannerManager bannerManager;
    private TorchCoreEventListener<IBannerAdapter> eventListener;


    public UbixBannerAdapter(UBiXBannerManager ad, @NonNull ReqInfo reqInfo) {
        super (ad, reqInfo);
        this.bannerManager=ad;
    }

    @Override
    public int getECPM() {
        try {
            // If the price has a fraction, the cast drops it. For example, 12.9 becomes 12, and
            // 0.5 becomes 0, which is then reported as -1.
            int ecpm= (int) bannerManager.getPrice();
            if (ecpm<=0) {
                return -1;
            }
            return ecpm;
        } catch (Exception e) {
            AkLogUtils.debug("ubix get ecpm error : "+e);
            return -1;
        }

    }

    @Override
    public void setEventListener(TorchCoreEventListener<IBannerAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> torchCoreDownloadListener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IBannerAdapter> torchCoreVideoListener) {

    }

    @Override
    public void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> torchCoreSpecialFunListener) {

    }

    public void notifyAdShown() {
        if (eventListener != null) eventListener.onAdSourceAdShow(this);
    }

    public void notifyAdClicked() {
        // Clicks pass only this adapter; the view and the two other arguments are null.
        if (eventListener != null) eventListener.onAdClick(this,null, null, null);
    }

    public void notifyAdClosed() {
        if (eventListener != null) eventListener.onAdClose(this);
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @NonNull
    @Override
    public String getAdSourceIcon() {
        return "https://static.example/icons/t0192956ddf3a298a61.png";
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "UBiX";
    }

    @Override
    public View getView() {
        return bannerManager.getBannerView();
    }
}
