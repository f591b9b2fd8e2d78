/*
 * Contract for a native ad adapter that exposes the ad's material (texts, images, app details,
 * template and strategy data) and receives the views the ad is shown in. The caller fills a
 * Builder with its root view and the views to bind, then passes it together with an Activity to
 * setBuilder. AbstractUnifiedAdapterImpl supplies the shared parts, assembling getAdContent from
 * the material getters declared here.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.List;

import org.json.JSONObject;

public interface IUnifiedAdapter extends IBaseAdAdapter<IUnifiedAdapter> {
    int getShowMode();

    void setVideoOption(TorchVideoOption torchVideoOption);

    void onAdClose();

    void changeDownloadStatus();

    /**
     * AbstractUnifiedAdapterImpl derives this from getShowMode instead of leaving it to each
     * subclass.
     */
    boolean hasVideo();

    String getAdLogo();

    /**
     * Together with getImageHeight this reaches the ad content JSON under the keys w and h.
     */
    int getImageWidth();

    int getImageHeight();

    String getTitle();

    String getDescription();

    String getContentImg();

    /**
     * Each URL in this list becomes one {"url": ...} object in the imgs array of getAdContent;
     * null or empty gives an empty array.
     */
    List<String> getImageList();

    String getButtonText();

    @NonNull
    String getAppPrivacyUrl();

    @NonNull
    String getAppPermissionInfo();

    @NonNull
    String getAppName();

    @NonNull
    String getAppVersion();

    @NonNull
    String getAppPublisher();

    @NonNull
    String getAppPackageName();

    @NonNull
    String getAppIconUrl();

    int getAppStatus();

    int getTemplateId();

    JSONObject getStrategyExt();

    @NonNull
    JSONObject getAdContent();

    void setBuilder(Activity activity, Builder builder);

    /**
     * Fluent holder of the views an ad is drawn into: every bind method stores one view and
     * returns the same Builder, and build returns that same instance without any checks, so views
     * never bound stay null and implementations reading them must handle that.
     */
    class Builder {

        View titleView, descriptionView, adSourceView, iconView, imageView, callToActionView;
        List<ImageView> imageViewList;
        ITorchMediaView mediaView;
        ITorchRootView rootView;

        /**
         * The root view is the only one required at construction; all other views are optional.
         */
        public Builder(ITorchRootView rootView) {
            this.rootView = rootView;
        }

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

        /**
         * Stores the caller's list reference as given, so later changes to that list are seen
         * through getImageViewList.
         */
        public Builder bindImageViewList(List<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
            return this;
        }

        public Builder build() {
            return this;
        }

        public View getTitleView() {
            return titleView;
        }

        public View getDescriptionView() {
            return descriptionView;
        }

        public View getAdSourceView() {
            return adSourceView;
        }

        public View getCallToActionView() {
            return callToActionView;
        }

        public ITorchMediaView getMediaView() {
            return mediaView;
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

        public ITorchRootView getRootView() {
            return rootView;
        }
    }
}
