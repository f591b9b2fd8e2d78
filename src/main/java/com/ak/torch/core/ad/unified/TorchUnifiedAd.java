/*
 * Wraps one unified ad adapter and exposes it to app code. The constructor creates event, video
 * and download bridges bound to this wrapper and registers them with the adapter once, so the
 * later listener setters only hand the caller's listener to those bridges. App views are collected
 * in the nested Builder and copied into the adapter's own builder by setBuilder, together with the
 * Activity. Close calls record a dislike when given a code, send a mark through the mark-point
 * service, then tell the adapter the ad closed. Most other methods return values straight from the
 * adapter.
 */
package com.ak.torch.core.ad.unified;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.listener.EventListenerAdapter;
import com.ak.torch.core.listener.VideoEventBridge;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.List;

import org.json.JSONObject;

public class TorchUnifiedAd {
    /**
     * Set once in the constructor; every public method except the three listener setters reads
     * from or calls into it.
     */
    private final IUnifiedAdapter mIUnifiedAdapter;
    /**
     * Bridge registered with the adapter in the constructor; setEventListener passes the caller's
     * listener into it instead of re-registering with the adapter.
     */
    private EventListenerAdapter<TorchUnifiedAd, IUnifiedAdapter> mCoreEventListener;
    private VideoEventBridge<TorchUnifiedAd, IUnifiedAdapter> mCoreVideoListener;
    private DownloadListenerAdapter<TorchUnifiedAd, IUnifiedAdapter> mCoreDownloadListener;

    /**
     * The adapter must be non-null, since its three setters are called here. The bridges are
     * registered only once, so a listener set later through this class goes to the existing bridge
     * that the adapter already holds.
     */
    public TorchUnifiedAd(IUnifiedAdapter unifiedRequester) {
        this.mIUnifiedAdapter = unifiedRequester;
        mCoreEventListener = new EventListenerAdapter<>(this);
        mCoreVideoListener = new VideoEventBridge<>(this);
        mCoreDownloadListener = new DownloadListenerAdapter<>(this);

        mIUnifiedAdapter.setEventListener(mCoreEventListener);
        mIUnifiedAdapter.setVideoListener(mCoreVideoListener);
        mIUnifiedAdapter.setDownloadListener(mCoreDownloadListener);
    }


    public void changeDownloadStatus() {
        mIUnifiedAdapter.changeDownloadStatus();
    }

    public void setVideoListener(TorchVideoListener<TorchUnifiedAd> videoListener) {
        mCoreVideoListener.setVideoListener(videoListener);
    }

    public void setDownloadListener(TorchDownloadListener<TorchUnifiedAd> downloadListener) {
        mCoreDownloadListener.setDeviceListener(downloadListener);
    }


    public void setEventListener(TorchEventListener<TorchUnifiedAd> eventListener) {
        mCoreEventListener.setDeviceListener(eventListener);
    }

    /**
     * Deprecated form of onAdClosed(int, String): it takes the same three steps in the same order.
     */
    @Deprecated
    public void destroy(int code, String msg) {
        // Reports the close with the dislike code, the ad id from the adapter's bean, the ad
        // source id and the torch space id; getTkBean() must not return null here.
        DislikeManager.get().adClose(code, mIUnifiedAdapter.getTkBean().getAdId(),
                mIUnifiedAdapter.getAdSourceId(), mIUnifiedAdapter.getTorchAdSpaceId());
        // Sends mark 31 for the same bean with the code attached as the dislike level.
        AkSystem.getMarkPointService()
                .createMark(mIUnifiedAdapter.getTkBean(), 31)
                .addDislikeLevel(code)
                .send();
        mIUnifiedAdapter.onAdClose();
    }

    /**
     * Deprecated form of onAdClosed(): it sends only the mark, with no dislike report.
     */
    @Deprecated
    public void destroy() {
        AkSystem.getMarkPointService()
                .createMark(mIUnifiedAdapter.getTkBean(), 31).send();
        mIUnifiedAdapter.onAdClose();
    }

    /**
     * Close path used when a dislike code is given. The dislike is recorded first, then the mark
     * carrying the code is sent, and the adapter's onAdClose runs last, after both reports are
     * issued.
     */
    public void onAdClosed(int code, String reason) {
        DislikeManager.get().adClose(code, mIUnifiedAdapter.getTkBean().getAdId(),
                mIUnifiedAdapter.getAdSourceId(), mIUnifiedAdapter.getTorchAdSpaceId());
        AkSystem.getMarkPointService()
                .createMark(mIUnifiedAdapter.getTkBean(), 31)
                .addDislikeLevel(code)
                .send();
        mIUnifiedAdapter.onAdClose();
    }

    /**
     * Close without a dislike: only mark 31 is sent before the adapter's onAdClose.
     */
    public void onAdClosed() {
        AkSystem.getMarkPointService()
                .createMark(mIUnifiedAdapter.getTkBean(), 31).send();
        mIUnifiedAdapter.onAdClose();
    }

    /**
     * The builder must be non-null. Its root view goes to the adapter builder's constructor, and
     * each other view is bound one-to-one, including nulls for views never bound. For example, a
     * Builder with only a title view yields an adapter builder whose other bindings all receive
     * null.
     */
    public void setBuilder(Activity activity, Builder builder) {
        IUnifiedAdapter.Builder unifiedBuilder = new IUnifiedAdapter.Builder(builder.getRootView());
        unifiedBuilder.bindAdSourceView(builder.getAdSourceView());
        unifiedBuilder.bindCallToActionView(builder.getCallToActionView());
        unifiedBuilder.bindDescriptionView(builder.getDescriptionView());
        unifiedBuilder.bindIconView(builder.getIconView());
        unifiedBuilder.bindImageView(builder.getImageView());
        unifiedBuilder.bindImageViewList(builder.getImageViewList());
        unifiedBuilder.bindMediaView(builder.getMediaView());
        unifiedBuilder.bindTitleView(builder.getTitleView());

        // The activity is passed along with the converted builder; this class keeps neither.
        mIUnifiedAdapter.setBuilder(activity, unifiedBuilder);
    }


    public int getAPPStatus() {
        return mIUnifiedAdapter.getAppStatus();
    }

    public int getActionType() {
        return mIUnifiedAdapter.getActionType();
    }

    public String getAdLogo() {
        return mIUnifiedAdapter.getAdLogo();
    }

    public String getAdSourceIcon() {
        return mIUnifiedAdapter.getAdSourceIcon();
    }

    public int getAdSourceId() {
        return mIUnifiedAdapter.getAdSourceId();
    }

    public String getAdSourceName() {
        return mIUnifiedAdapter.getAdSourceName();
    }

    public String getAdSourceSpaceId() {
        return mIUnifiedAdapter.getAdSourceSpaceId();
    }

    public String getAppIconUrl() {
        return mIUnifiedAdapter.getAppIconUrl();
    }

    public String getAppName() {
        return mIUnifiedAdapter.getAppName();
    }

    public String getAppPackageName() {
        return mIUnifiedAdapter.getAppPackageName();
    }

    public String getAppPermissionInfo() {
        return mIUnifiedAdapter.getAppPermissionInfo();
    }

    public String getAppPrivacyUrl() {
        return mIUnifiedAdapter.getAppPrivacyUrl();
    }

    public String getAppPublisher() {
        return mIUnifiedAdapter.getAppPublisher();
    }

    public String getAppVersion() {
        return mIUnifiedAdapter.getAppVersion();
    }

    public String getButtonText() {
        return mIUnifiedAdapter.getButtonText();
    }

    /**
     * Returns the same value as getButtonText().
     */
    @Deprecated
    public String getCallToAction() {
        return mIUnifiedAdapter.getButtonText();
    }

    public String getContentImg() {
        return mIUnifiedAdapter.getContentImg();
    }

    /**
     * Returns the same value as getActionType().
     */
    @Deprecated
    public int getCreativeType() {
        return mIUnifiedAdapter.getActionType();
    }

    public String getDescription() {
        return mIUnifiedAdapter.getDescription();
    }

    public int getImageHeight() {
        return mIUnifiedAdapter.getImageHeight();
    }

    /**
     * Returns whatever list the adapter returns; this method makes no copy.
     */
    public List<String> getImageList() {
        return mIUnifiedAdapter.getImageList();
    }

    public int getImageWidth() {
        return mIUnifiedAdapter.getImageWidth();
    }

    /**
     * Returns the same list as getImageList().
     */
    @Deprecated
    public List<String> getImages() {
        return mIUnifiedAdapter.getImageList();
    }

    public String getKey() {
        return mIUnifiedAdapter.getKey();
    }

    /**
     * Returns the same value as getAdLogo().
     */
    @Deprecated
    public String getLogo() {
        return mIUnifiedAdapter.getAdLogo();
    }

    public int getShowMode() {
        return mIUnifiedAdapter.getShowMode();
    }

    public JSONObject getStrategyExt() {
        return mIUnifiedAdapter.getStrategyExt();
    }

    public int getTemplateId() {
        return mIUnifiedAdapter.getTemplateId();
    }

    public String getTitle() {
        return mIUnifiedAdapter.getTitle();
    }

    public String getTorchAdSpaceId() {
        return mIUnifiedAdapter.getTorchAdSpaceId();
    }

    public boolean hasVideo() {
        return mIUnifiedAdapter.hasVideo();
    }

    /**
     * Holds the app's views for one ad layout. Only the root view is required at construction, and
     * every bind method is optional and chainable. setBuilder reads the values back through the
     * getters.
     */
    public static class Builder {
        ITorchRootView rootView;
        View adSourceView;
        View callToActionView;
        View descriptionView;
        View iconView;
        View imageView;
        /**
         * List of image views, kept apart from the single imageView; setBuilder forwards both.
         */
        List<ImageView> imageViewList;
        /**
         * Typed as ITorchMediaView rather than View, unlike the other bindings.
         */
        ITorchMediaView mediaView;
        View titleView;

        public Builder(ITorchRootView rootView) {
            this.rootView = rootView;
        }

        /**
         * Each bind method replaces any earlier value, so binding twice keeps the last view.
         */
        public Builder bindTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder bindDescriptionView(View descriptionView) {
            this.descriptionView = descriptionView;
            return this;
        }

        public Builder bindAdSourceView(View adSourceView) {
            this.adSourceView = adSourceView;
            return this;
        }

        public Builder bindCallToActionView(View callToActionView) {
            this.callToActionView = callToActionView;
            return this;
        }

        public Builder bindMediaView(ITorchMediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder bindIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder bindImageView(View imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder bindImageViewList(List<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
            return this;
        }

        /**
         * Performs no validation and returns the same instance; unbound views stay null.
         */
        public Builder build() {
            return this;
        }


        public View getAdSourceView() {
            return adSourceView;
        }

        public View getCallToActionView() {
            return callToActionView;
        }

        public View getDescriptionView() {
            return descriptionView;
        }

        public View getIconView() {
            return iconView;
        }

        public View getImageView() {
            return imageView;
        }

        public List<ImageView> getImageViewList() {
            return imageViewList;
        }

        public ITorchMediaView getMediaView() {
            return mediaView;
        }

        public ITorchRootView getRootView() {
            return rootView;
        }

        public View getTitleView() {
            return titleView;
        }
    }
}
