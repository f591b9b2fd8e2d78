/*
 * Base for template-rendered ad views, together with the builder that creates them.
 * ExpressViewBuilder gathers an Activity, ad data, listeners and a video option, picks a concrete
 * view from AdUtils.getShowType, binds everything in a fixed order and starts exposure monitoring.
 * Download events reach the view through a DownloadForwarder, registered in DownloadRegistry under
 * a path built from the ad data, which relays them to the user's listener and updates the view's
 * status. show hands off to renderView. Each exposure is forwarded to the listener and reported,
 * flagged as either the first or a repeat.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.view.express.ExpressLargeImageView;
import com.qihoo.ak.view.express.ExpressMultiImageView;
import com.qihoo.ak.view.express.ExpressSmallImageView;
import com.qihoo.ak.view.express.ExpressVideoView;

/**
 * @class: BaseExpressView
 * @desc: 针对模板广告 需要这个类做这个事 bindView
 * 返回具体布局
 */
public abstract class BaseExpressView extends AbstractRootView implements ExpressViewApi.ExpressAdView {

    protected Activity activity;
    public AdInfo adData;

    /**
     * This field is public so callers and subclasses can read it; it may be null, and onAdShow
     * checks it before use.
     */
    public ExpressEventListener expressListener;
    /**
     * 用户设置的视频配置
     */
    protected AkVideoOption videoOption;

    public AkVideoListener videoListener;
    protected AkDownloadListener downloadListener;
    /**
     * There is one forwarder per view, and it is what gets registered for downloads, so the view's
     * status updates even when no download listener is bound.
     */
    private AkDownloadListener downloadProxy = new DownloadForwarder(this);

    @Override
    public ExpressViewApi setVideoListener(Object listener) {
        // The untyped argument is cast here; a listener of another type throws ClassCastException,
        // while null is accepted.
        videoListener = (AkVideoListener) listener;
        return this;
    }

    @Override
    public ExpressViewApi setExpressListener(Object listener) {
        expressListener = (ExpressEventListener) listener;
        return this;
    }

    public BaseExpressView(@NonNull Context context) {
        super(context);
    }

    public final ExpressViewApi.ExpressAdView bindActivity(Activity activity) {
        this.activity = activity;
        // This registers lifecycle events for the Activity unless a registration already exists,
        // such as the one made in the constructor.
        createLifecycle(activity);
        return this;
    }

    public final ExpressViewApi.ExpressAdView bindAdData(AdInfo adData) {
        this.adData = adData;
        return this;
    }

    public final ExpressViewApi.ExpressAdView bindExpressListener(ExpressEventListener expressListener) {
        this.expressListener = expressListener;
        return this;
    }

    public final ExpressViewApi<ExpressEventListener, AkVideoListener, AkDownloadListener> bindDownloadListener(AkDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        // buildDownloadPath reads adData, so bindAdData must run first, which the builder's chain
        // does. The forwarder, not the given listener, is registered, and each call registers it
        // again.
        DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(adData), downloadProxy);
        return this;
    }

    public ExpressViewApi.ExpressAdView bindVideoOption(AkVideoOption videoOption) {
        // A null option is replaced by a default with autoplay on, sound off and an empty label
        // text. Through the builder, this default applies only when setVideoOption was never
        // called, because the builder substitutes its own default for null.
        if (videoOption != null) {
            this.videoOption = videoOption;
        } else {
            this.videoOption = AkVideoOption.builder()
                    .setAutoPlay(true)
                    .setSound(false)
                    .setLabelText("")
                    .build();
        }
        return this;
    }

    public final ExpressViewApi.ExpressAdView bindVideoListener(AkVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    /*--------bindView 接口--------*/
    @Override
    public final void applyLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Both stop and start are empty here; subclasses override them when they have playback to
     * control.
     */
    @Override
    public void stop() {

    }

    @Override
    public final void show() {
        // Rendering is left entirely to the subclass's renderView.
        renderView();
    }

    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        if (expressListener != null) {
            expressListener.onAdShow(view);
        }
        // compareAndSet lets exactly the first exposure report true; later ones, such as those
        // after the monitor restarts on resume, report false. Both calls pass -1 as the third
        // argument.
        if (isFirstShow.compareAndSet(true, false)) {
            // 上报广告展现
            AdEventTracker.reportPlay(adData, true, -1);
        } else {
            AdEventTracker.reportPlay(adData, false, -1);
        }

    }

    public static ExpressViewBuilder createBuilder() {
        return new ExpressViewBuilder();
    }

    protected final int getResourceId(String name, String type) {
        // This looks a resource up by name in the package from AppContext.getPackageName2;
        // Resources.getIdentifier returns 0 when nothing matches.
        return getResources().getIdentifier(name, type, AppContext.getPackageName2());
    }

    @Override
    public ExpressViewApi attachActivity(Activity activity) {
        // The attach methods adapt the generic ExpressViewApi calls to the typed bind methods.
        return bindActivity(activity);
    }

    @Override
    public ExpressViewApi attachVideoOption(AkVideoOption videoOption) {
        return bindVideoOption(videoOption);
    }

    @Override
    public ExpressViewApi attachDownloadListener(Object listener) {
        return bindDownloadListener((AkDownloadListener) listener);
    }

    @Override
    public void start() {

    }

    /**
     * Collects settings and builds the view; the private constructor means instances come only
     * from createBuilder.
     */
    public static final class ExpressViewBuilder implements ExpressViewApi {

        private Activity activity;
        private AdInfo adData;
        private ExpressEventListener expressListener;
        private AkVideoOption videoOption;
        private AkVideoListener videoListener;
        private AkDownloadListener downloadListener;

        private ExpressViewBuilder() {
        }

        /**
         * 赋上下文-activity
         *
         * @param activity activity
         * @return ExpressViewBuilder
         */
        public final ExpressViewBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 赋广告数据
         *
         * @param adData adData
         * @return ExpressViewBuilder
         */
        public final ExpressViewBuilder setAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }

        /**
         * 赋广告回调事件监听
         *
         * @param expressListener expressListener
         * @return ExpressViewBuilder
         */
        public final ExpressViewBuilder setExpressListener(ExpressEventListener expressListener) {
            this.expressListener = expressListener;
            return this;
        }

        /**
         * 赋广告下载回调事件监听
         *
         * @param downloadListener downloadListener
         * @return ExpressViewBuilder
         */
        public final ExpressViewBuilder setDownloadListener(AkDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * 赋广告视频播放设置
         *
         * @param videoOption videoOption
         * @return ExpressViewBuilder
         */
        public final ExpressViewBuilder setVideoOption(AkVideoOption videoOption) {
            if (videoOption != null) {
                this.videoOption = videoOption;
            } else {
                // A null option becomes one with sound off and everything else left at the
                // AkVideoOption builder defaults. build passes it on as non-null, so the view's
                // own default is not used.
                this.videoOption = AkVideoOption.builder()
                        .setSound(false)
                        .build();
            }
            return this;
        }

        public final ExpressViewBuilder setVideoListener(AkVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        /**
         * ----- 链式设置结束，开始构造ExpressView ----
         */
        public final ExpressViewApi.ExpressAdView build() {
            // 根据广告展示类型
            BaseExpressView expressView;
            // Show types 10 to 13 map to the large image, small image, multi-image and video
            // views; any other value yields a view that draws nothing.
            switch (AdUtils.getShowType(adData)) {
                case 10:
                    expressView = new ExpressLargeImageView(activity);
                    break;
                case 11:
                    expressView = new ExpressSmallImageView(activity);
                    break;
                case 12:
                    expressView = new ExpressMultiImageView(activity);
                    break;
                case 13:
                    expressView = new ExpressVideoView(activity);
                    break;
                default:
                    expressView = new NoopExpressView(activity);
            }

            // Ad data is bound first because attachDownloadListener builds the download path from
            // it. attachActivity relies on createLifecycle's flag, so the constructor's
            // registration is not repeated.
            expressView.bindAdData(adData)
                    .attachVideoOption(videoOption)
                    .attachActivity(activity)
                    .setExpressListener(expressListener)
                    .setVideoListener(videoListener)
                    .attachDownloadListener(downloadListener);
            // Monitoring starts before the view is shown, and from here on pause and resume events
            // stop and restart it.
            expressView.startMonitor();
            return expressView;
        }

        @Override
        public final ExpressViewApi attachActivity(Activity activity) {
            return setActivity(activity);
        }

        @Override
        public final ExpressViewApi attachVideoOption(AkVideoOption videoOption) {
            return setVideoOption(videoOption);
        }

        @Override
        public final ExpressViewApi attachDownloadListener(Object listener) {
            return setDownloadListener((AkDownloadListener) listener);
        }

        @Override
        public final ExpressViewApi setVideoListener(Object listener) {
            // The cast selects the typed overload, so this is a delegation rather than recursion.
            return setVideoListener((AkVideoListener) listener);
        }

        @Override
        public final ExpressViewApi setExpressListener(Object listener) {
            // As above, the cast routes the call to the typed setExpressListener.
            return setExpressListener((ExpressEventListener) listener);
        }
    }

    /**
     * Fallback for unknown show types. It renders nothing and ignores video options and download
     * status, but it still binds the Activity, the listener and the download registration, and
     * build still starts its monitor.
     */
    private static final class NoopExpressView extends BaseExpressView {

        public NoopExpressView(@NonNull Context context) {
            super(context);
        }

        @Override
        public final ExpressViewApi.ExpressAdView bindVideoOption(AkVideoOption videoOption) {
            return this;
        }

        @Override
        public final void updateDownloadStatus(String status) {

        }

        @Override
        public final ExpressViewApi attachActivity(Activity activity) {
            return super.bindActivity(activity);
        }

        @Override
        public final ExpressViewApi attachVideoOption(AkVideoOption videoOption) {
            return this;
        }

        @Override
        public final ExpressViewApi attachDownloadListener(Object downloadListener) {
            return super.bindDownloadListener((AkDownloadListener) downloadListener);
        }

        @Override
        public final ExpressViewApi setExpressListener(Object expressListener) {
            return super.bindExpressListener((ExpressEventListener) expressListener);
        }

        @Override
        public final void renderView() {

        }
    }

}
