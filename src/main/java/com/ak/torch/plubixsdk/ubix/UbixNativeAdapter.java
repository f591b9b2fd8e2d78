/*
 * Wraps one loaded UBiX native ad so the mediation layer can read its content and bind it to
 * views. Content getters read straight from the wrapped ad. setBuilder gathers the caller's views,
 * binds the root view and registers the views with the ad. UBiX interaction and download
 * callbacks, and root-view visibility callbacks, are forwarded to the event and download listeners
 * the caller sets, but only once those listeners are set.
 */
package com.ak.torch.plubixsdk.ubix;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.nativee.NativeAd;
import com.ubix.ssp.open.nativee.UBiXImage;
import com.ubix.ssp.open.nativee.UBiXNativeAdDownloadListener;
import com.ubix.ssp.open.nativee.UBiXNativeInteractionListener;

import java.util.ArrayList;
import java.util.List;

public final class UbixNativeAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener, UBiXNativeAdDownloadListener, UBiXNativeInteractionListener {
    /**
     * The caller sets these listeners after construction. Every forwarding callback checks for
     * null, so events that arrive before a listener is set are dropped.
     */
    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreDownloadListener<IUnifiedAdapter> downloadListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    private NativeAd nativeAd;
    /**
     * Views that count as ad clicks. The list is rebuilt from scratch on each setBuilder call.
     */
    private List<View> clickViews;
    private ITorchRootView rootView;
    private ITorchMediaView mediaView;

    public UbixNativeAdapter(ReqInfo req, NativeAd nativeAd, int index) {
        super(nativeAd,req, index);
        this.nativeAd = nativeAd;
        this.clickViews = new ArrayList<>();
        // Registering here means download callbacks can start before setDownloadListener is
        // called. Those early callbacks reach no listener.
        nativeAd.setDownloadListener(this);
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final String getButtonText() {
        // Download ads get one fixed label and all other ads get another; the choice rests only on
        // isDownloadAd.
        return nativeAd.isDownloadAd() ? "立即下载" : "查看详情";
    }

    @Override
    public final List<String> getImageList() {
        List<UBiXImage> adImageList = nativeAd.getImageList();
        List<String> imageList = new ArrayList<>();
        // Uses every image URL from the ad's image list. When that list is null or empty, it falls
        // back to a single entry holding the ad's main image URL, so the result always has at
        // least one element.
        if (adImageList != null && adImageList.size() > 0) {
            for (int i = 0; i < adImageList.size(); i++) {
                imageList.add(adImageList.get(i).getUrl());
            }
        } else {
            imageList.add(nativeAd.getImageUrl());
        }
        return imageList;
    }

    @Override
    public final int getShowMode() {
        // Maps the UBiX creative type to the mediation show mode: 1 gives 10, 2 gives 12, 3 gives
        // 13, and any other type gives -1.
        switch (nativeAd.getCreativeType()) {
            case 1:
                return 10;
            case 2:
                return 12;
            case 3:
                return 13;
        }
        return -1;
    }

    @Override
    public final int getImageWidth() {
        List<UBiXImage> adImageList = nativeAd.getImageList();
        // Width comes from the first image only, and a null or empty list gives 0. getImageHeight
        // follows the same rule.
        return adImageList != null && adImageList.size() > 0 ? adImageList.get(0).getWidth() : 0;
    }

    @Override
    public final int getImageHeight() {
        List<UBiXImage> adImageList = nativeAd.getImageList();
        return adImageList != null && adImageList.size() > 0 ? adImageList.get(0).getHeight() : 0;
    }

    @Override
    public final int getECPM() {
        try {
            long price = nativeAd.getPrice();
            // The cast keeps only the low 32 bits of the price, so a price above the int range may
            // wrap. Any result of 0 or below is reported as -1: a price of 1500 gives 1500 and a
            // price of 0 gives -1. An exception from getPrice also gives -1.
            int ecpm = (int) price;
            return ecpm > 0 ? ecpm : -1;
        } catch (Exception e) {
            AkLogUtils.debug("ubix get ecpm error : " + e);
            return -1;
        }
    }

    @Override
    public final int getActionType() {
        // 1 marks a download ad and 0 marks any other; getAppStatus is built on this value.
        return nativeAd.isDownloadAd() ? 1 : 0;
    }

    @Override
    public final void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        rootView = builder.getRootView();
        // The adapter listens for root-view show and gone events, and show events become
        // onRootViewAdShow calls.
        rootView.setShowListener(this);
        View titleView = builder.getTitleView();
        View descView = builder.getDescriptionView();
        View sourceView = builder.getAdSourceView();
        View callToActionView = builder.getCallToActionView();
        View iconView = builder.getIconView();
        View imageView = builder.getImageView();
        mediaView = builder.getMediaView();
        // Cleared first so that calling setBuilder again with new views does not keep the old ones
        // as click targets. Null views are skipped.
        clickViews.clear();
        if (titleView != null) {
            clickViews.add(titleView);
        }
        if (descView != null) {
            clickViews.add(descView);
        }
        if (sourceView != null) {
            clickViews.add(sourceView);
        }
        if (callToActionView != null) {
            clickViews.add(callToActionView);
        }
        if (iconView != null) {
            clickViews.add(iconView);
        }
        if (imageView != null) {
            clickViews.add(imageView);
        }
        if (mediaView != null) {
            // The media view is added as its underlying Android view, not as the wrapper.
            clickViews.add(mediaView.getView());
        }
        // Binding happens before registerViews. registerViews gets the root view's getView, the
        // click views and this adapter as interaction listener, so clicks and exposure come back
        // through onAdClicked and onAdExposed.
        rootView.bindAd(activity);
        rootView.replaceRootView(null, false);
        nativeAd.registerViews(rootView.getView(), clickViews, null, this);
    }


    @Override
    public final int getAppStatus() {
        // Download ads report status 0, and all others report -1.
        return getActionType() == 1 ? 0 : -1;
    }

    @Override
    public final void onAdClose() {
        // This visibility-listener close and the UBiX onAdClosed callback are both reported as the
        // same onAdClose event.
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void onAdRootViewShow(View view) {
        if (eventListener != null) {
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public final void onAdRootViewGone(View view) {
    }

    @Override
    public final void onAdClicked(View view) {
        if (eventListener != null) {
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public final void onAdExposed() {
        // UBiX exposure is reported as the ad-source show, which is separate from the root-view
        // show reported by onAdRootViewShow.
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClosed() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void onDownloadStarted() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public final void changeDownloadStatus() {
    }

    @Override
    public final void onDownloading(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    @Override
    public final void onDownloadPaused(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public final void onDownloadResume(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public final void onDownloadFailed(AdError adError) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    @Override
    public final void onDownloadFinished(String savePath) {
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public final String getAdLogo() {
        return "";
    }

    @Override
    public final void setVideoOption(TorchVideoOption torchVideoOption) {
    }

    @Override
    @NonNull
    public final String getAdSourceIcon() {
        return "https://static.example/t0192956ddf3a298a61.png";
    }

    @Override
    @NonNull
    public final String getAdSourceName() {
        return "UBiX";
    }

    @Override
    @NonNull
    public final String getAppIconUrl() {
        return null;
    }

    @Override
    @NonNull
    public final String getAppName() {
        return nativeAd.getAppName();
    }

    @Override
    @NonNull
    public final String getAppPackageName() {
        return "";
    }

    @Override
    @NonNull
    public final String getAppPermissionInfo() {
        return nativeAd.getAppPermissionLink();
    }

    @Override
    @NonNull
    public final String getAppPrivacyUrl() {
        return nativeAd.getAppPrivacyLink();
    }

    @Override
    @NonNull
    public final String getAppPublisher() {
        return nativeAd.getAppPublisher();
    }

    @Override
    @NonNull
    public final String getAppVersion() {
        return nativeAd.getAppVersion();
    }

    @Override
    public final String getContentImg() {
        return nativeAd.getImageUrl();
    }

    @Override
    public final String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public final String getTitle() {
        return nativeAd.getTitle();
    }
}
