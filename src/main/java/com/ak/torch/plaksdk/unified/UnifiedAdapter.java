/*
 * Adapts one UnifiedData item, a native ad, to the mediation layer's unified-ad interface. The
 * constructor registers the adapter as the item's download, event and video listener, so SDK
 * callbacks arrive at the on* methods here. Those methods forward each callback to the core
 * listener installed through the matching setter, with a null check, so callbacks that arrive
 * earlier are dropped. setBuilder binds the host's views to the ad by swapping in an SDK root view
 * and, for video ads, an SDK media view. Content getters read from the item, while the app-detail
 * getters return empty strings.
 */
package com.ak.torch.plaksdk.unified;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public final class UnifiedAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener,
        AkDownloadListener, AkVideoListener, UnifiedEventListener {

    /**
     * The wrapped item; it is fixed at construction and is the target of every content getter and
     * of setBuilder's final binding.
     */
    private final UnifiedData unifiedData;
    private ITorchRootView rootView;
    private ITorchMediaView mediaView;
    private TorchVideoOption videoOption;
    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreDownloadListener<IUnifiedAdapter> downloadListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    /**
     * Held weakly; setBuilder reads it right after storing it, while the activity passed there is
     * still referenced by the parameter.
     */
    private WeakReference<Activity> activityRef;

    public UnifiedAdapter(ReqInfo reqInfo, UnifiedData data, TorchVideoOption videoOption, int index) {
        super(data, reqInfo, index);
        this.unifiedData = data;
        this.unifiedData.setDownloadListener(this);
        this.unifiedData.setEventListener(this);
        this.unifiedData.setVideoListener(this);
        // A null option is replaced with the builder's defaults, so setBuilder can read autoplay,
        // label and sound without a null check.
        this.videoOption = videoOption;
        if (this.videoOption == null) {
            this.videoOption = new TorchVideoOption.Builder().build();
        }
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
    public final int getShowMode() {
        // Show types 10 to 13 pass through unchanged; any other value, for example 14, maps to -1.
        switch (unifiedData.getShowType()) {
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            default:
                return -1;
        }
    }

    @Override
    public final void setVideoOption(TorchVideoOption option) {
    }


    @Override
    public final void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        // The root and media views are stored before the null check, so they are kept even when no
        // root view is given and nothing is bound.
        this.activityRef = new WeakReference<>(activity);
        this.rootView = builder.getRootView();
        this.mediaView = builder.getMediaView();
        if (rootView == null) {
            return;
        }
        // The adapter listens for the root view's show events, which arrive in onAdRootViewShow.
        rootView.setShowListener(this);

        AkRootView akRootView = new AkRootView(activityRef.get());

        rootView.bindAd(activityRef.get());
        // The host root view is bound to the activity and receives the SDK root view through
        // replaceRootView with false. The SDK builder below then uses that SDK root view as its
        // root.
        rootView.replaceRootView(akRootView, false);

        UnifiedBuilder.Builder unifiedBuilder = UnifiedBuilder.builder();
        unifiedBuilder.bindRootView(akRootView);
        // Each host view from the mediation builder is mapped to the matching slot of the SDK
        // builder.
        unifiedBuilder.bindAdSourceView(builder.getAdSourceView());
        unifiedBuilder.bindCallToActionView(builder.getCallToActionView());
        unifiedBuilder.bindContentImgView(builder.getImageView());
        unifiedBuilder.bindDescView(builder.getDescriptionView());
        unifiedBuilder.bindIconView(builder.getIconView());
        unifiedBuilder.bindTitleView(builder.getTitleView());

        if (hasVideo()) {
            AkMediaView akMediaView = new AkMediaView(activityRef.get());
            // The SDK video option is built from the option fixed at construction: autoplay, label
            // text and sound.
            unifiedData.setVideoOption(AkVideoOption.builder()
                    .setAutoPlay(videoOption.isAutoPlay())
                    .setLabelText(videoOption.getLabel())
                    .setSound(videoOption.getSound())
                    .build());
            // The host media container is cleared and then receives the SDK media view. Without a
            // media view, the video option is still set but no media view is bound.
            if (mediaView != null) {
                mediaView.getView().removeAllViews();
                mediaView.getView().addView(akMediaView);
                unifiedBuilder.bindMediaView(akMediaView);
            }
        }

        // The original activity argument, not the weak reference, is passed to the item together
        // with the built view mapping.
        unifiedData.setBuilder(activity, unifiedBuilder.build());
    }


    @Override
    public final String getAdLogo() {
        return unifiedData.getLogo();
    }

    @Override
    @NonNull
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    @NonNull
    public final String getAdSourceName() {
        return unifiedData.getAkSourceName();
    }

    @Override
    @NonNull
    public final String getAppIconUrl() {
        return "";
    }

    @Override
    @NonNull
    public final String getAppName() {
        return "";
    }

    @Override
    @NonNull
    public final String getAppPackageName() {
        return "";
    }

    @Override
    @NonNull
    public String getAppPermissionInfo() {
        return "";
    }

    @Override
    @NonNull
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    @NonNull
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getButtonText() {
        return unifiedData.getCallToAction();
    }

    @Override
    public String getContentImg() {
        return unifiedData.getContentImg();
    }

    @Override
    public String getDescription() {
        return unifiedData.getDesc();
    }

    @Override
    public int getECPM() {
        // A non-positive eCPM becomes -1; for example, 0 gives -1 and 200 gives 200.
        if (unifiedData.getEcpm() <= 0) {
            return -1;
        }
        return unifiedData.getEcpm();
    }

    @Override
    public int getActionType() {
        // Action types 0, 1 and 2 pass through; any other value, such as 5, becomes -1.
        switch (unifiedData.getActionType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public int getAppStatus() {
        // Always reports status 0; no app state is read from the item.
        return 0;
    }

    @Override
    @NonNull
    public String getAppVersion() {
        return "";
    }

    @Override
    public int getImageHeight() {
        return unifiedData.getImageHeight();
    }

    @Override
    public List<String> getImageList() {
        return unifiedData.getImageList();
    }

    @Override
    public int getImageWidth() {
        return unifiedData.getImageWidth();
    }

    @Override
    public String getTitle() {
        return unifiedData.getTitle();
    }

    @Override
    public void changeDownloadStatus() {
    }

    @Override
    public final void onAdShow(View view) {
        // An SDK show signal is reported as an ad-source show, separate from the root-view show in
        // onAdRootViewShow.
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public void onAdClose() {
        // A close is passed back to the item itself rather than to a core listener.
        unifiedData.onAdClose();
    }

    @Override
    public void onAdClick(View view) {
        if (eventListener != null) {
            // The click report reads the root view and its press and release points, so it relies
            // on setBuilder having stored a root view.
            eventListener.onAdClick(this, rootView.getView(), rootView.getPointDown(), rootView.getPointUp());
        }
    }

    @Override
    public void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(this, code, msg);
        }
    }

    @Override
    public void onVideoStart(int varMillisecond) {
        if (videoListener != null) {
            // The video progress callbacks pass the SDK's millisecond value through unchanged.
            videoListener.onVideoStart(this, varMillisecond);
        }
    }

    @Override
    public void onVideoPaused(int varMillisecond) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, varMillisecond);
        }
    }

    @Override
    public void onVideoContinue(int varMillisecond) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, varMillisecond);
        }
    }

    @Override
    public void onVideoCompleted(int varMillisecond) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, varMillisecond);
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onProgress(int percent) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, percent);
        }
    }

    @Override
    public void onCompleted(String apkPath) {
        if (downloadListener != null) {
            // The APK path from the SDK is not forwarded; the listener only learns that the
            // download completed.
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, code, msg);
        }
    }

    @Override
    public void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    @Override
    public void onPause() {
        if (downloadListener != null) {
            // Pause and continue both forward the fixed value 3 as the second argument.
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public void onInstall(String packageName) {
        if (downloadListener != null) {
            // The installed package name from the SDK is forwarded as is.
            downloadListener.onInstallCompleted(this, packageName);
        }
    }

    @Override
    public void onAdRootViewGone(View view) {

    }

    @Override
    public void onAdRootViewShow(View view) {
        // Raised through the root view's show listener, which setBuilder registers.
        if (eventListener != null) {
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public void onBindFailed(int code, String message) {

    }
}
