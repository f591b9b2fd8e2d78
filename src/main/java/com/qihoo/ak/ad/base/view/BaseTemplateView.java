/*
 * Base for template ad views driven by an AkEventListener, with TemplateViewBuilder as the way to
 * create one. build2 chooses the view from AdUtils.getShowType, binds the ad data, video option,
 * Activity, listeners and download listener in that order, then starts exposure monitoring. Unlike
 * the express views, the caller's download listener is registered in DownloadRegistry directly,
 * with no forwarding to a view status. show calls render, and render and release are empty
 * defaults for subclasses to fill in.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.view.dialog.InterstitialView;

/**
 * @class: BaseTemplateView
 * @desc: 模板广告基类-->负责创建view，管理view和数据的交互
 * 针对模板广告 需要这个类做这个事 bindView
 * 返回具体布局
 */

public abstract class BaseTemplateView extends AbstractRootView implements ExpressViewApi.TemplateAdView {

    protected Activity activity;
    public AdInfo adData;
    public AkEventListener eventListener;
    /**
     * This is never null after build2 has run, because bindVideoOption replaces null with a
     * default.
     */
    private AkVideoOption videoOption;
    private AkVideoListener videoListener;

    @Override
    public ExpressViewApi setVideoListener(Object listener) {
        // The untyped argument is cast here; a listener of another type throws ClassCastException.
        videoListener = (AkVideoListener) listener;
        return this;
    }

    @Override
    public ExpressViewApi setExpressListener(Object listener) {
        eventListener = (AkEventListener) listener;
        return this;
    }

    public BaseTemplateView(@NonNull Context context) {
        super(context);
    }

    public final ExpressViewApi.TemplateAdView bindActivity(Activity activity) {
        this.activity = activity;
        // Registration is skipped when one already exists, as it does when the constructor
        // received an Activity.
        createLifecycle(activity);
        return this;
    }

    public final ExpressViewApi.TemplateAdView bindAdData(AdInfo adData) {
        this.adData = adData;
        return this;
    }

    public final ExpressViewApi.TemplateAdView bindEventListener(AkEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public final ExpressViewApi.TemplateAdView bindDownloadListener(AkDownloadListener downloadListener) {
        // The path is built from adData, so bindAdData must run first, which build2 does. A null
        // listener is handed to the registry as it is.
        DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(adData), downloadListener);
        return this;
    }

    public ExpressViewApi.TemplateAdView bindVideoOption(AkVideoOption videoOption) {
        // Null becomes autoplay on, sound off and an empty label text. The builder passes its
        // option through unchanged, so a builder without one ends up with this default.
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

    public final ExpressViewApi.TemplateAdView bindVideoListener(AkVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    @Override
    public final void show() {
        // All drawing is left to render, which does nothing unless a subclass overrides it.
        render();
    }

    @Override
    public void render() {
    }

    @Override
    public void release() {
    }

    public static TemplateViewBuilder createBuilder() {
        return new TemplateViewBuilder();
    }

    protected final int getResourceId(String name, String type) {
        // This returns 0 when no resource of that name and type exists in the package from
        // AppContext.getPackageName2.
        return getResources().getIdentifier(name, type, AppContext.getPackageName2());
    }

    @Override
    public ExpressViewApi attachActivity(Activity activity) {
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

    /**
     * Instances come only from createBuilder. The video option and video listener are set through
     * the ExpressViewApi methods, since the builder has no typed setters for them.
     */
    public static final class TemplateViewBuilder implements ExpressViewApi {

        private Activity activity;
        private AdInfo adData;
        private AkEventListener eventListener;
        private AkVideoOption videoOption;
        private AkVideoListener videoListener;
        private AkDownloadListener downloadListener;

        private TemplateViewBuilder() {
        }

        /**
         * 赋上下文-activity
         *
         * @param activity
         * @return
         */
        public final TemplateViewBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 赋广告数据
         *
         * @param adData
         * @return
         */
        public final TemplateViewBuilder setAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }

        /**
         * 赋广告回调事件监听
         *
         * @param eventListener
         * @return
         */
        public final TemplateViewBuilder setEventListener(AkEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * 赋下载回调事件监听
         *
         * @param downloadListener
         * @return
         */
        public final TemplateViewBuilder setDownloadListener(AkDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * ----- 链式设置结束，开始构造ExpressView ----
         */
        public final ExpressViewApi.TemplateAdView build2() {
            // 根据广告展示类型
            BaseTemplateView templateView;
            // Only show type 10 maps to InterstitialView; any other value gets a view that renders
            // nothing.
            switch (AdUtils.getShowType(adData)) {
                case 10:
                    templateView = new InterstitialView(activity);
                    break;
                default:
                    templateView = new NoopTemplateView(activity);
            }
            // Ad data goes first so attachDownloadListener can build the download path from it,
            // and setExpressListener fills eventListener through the base class's cast.
            templateView.bindAdData(adData)
                    .attachVideoOption(videoOption)
                    .attachActivity(activity)
                    .setExpressListener(eventListener)
                    .setVideoListener(videoListener)
                    .attachDownloadListener(downloadListener);
            // Exposure monitoring starts here, so from now on the Activity's pause and resume stop
            // and restart it.
            templateView.startMonitor();

            return templateView;
        }

        @Override
        public final ExpressViewApi attachActivity(Activity activity) {
            return setActivity(activity);
        }

        /**
         * 赋广告视频播放设置
         *
         * @param videoOption
         * @return
         */
        @Override
        public final ExpressViewApi attachVideoOption(AkVideoOption videoOption) {
            // The option is stored without a default; a null reaches the view, whose
            // bindVideoOption fills one in.
            this.videoOption = videoOption;
            return this;
        }

        @Override
        public final ExpressViewApi attachDownloadListener(Object listener) {
            return setDownloadListener((AkDownloadListener) listener);
        }

        @Override
        public final ExpressViewApi setVideoListener(Object listener) {
            // The cast accepts null, but a listener of another type throws ClassCastException.
            this.videoListener = (AkVideoListener) listener;
            return this;
        }

        @Override
        public final ExpressViewApi setExpressListener(Object listener) {
            // The listener is cast to AkEventListener; one of another type throws
            // ClassCastException.
            return setEventListener((AkEventListener) listener);
        }
    }

    /**
     * Fallback that draws nothing, ignores video options and does nothing on release, but still
     * binds the Activity, the event listener and the download registration.
     */
    private static final class NoopTemplateView extends BaseTemplateView {

        public NoopTemplateView(@NonNull Context context) {
            super(context);
        }

        @Override
        public final ExpressViewApi attachActivity(Activity activity) {
            return super.bindActivity(activity);
        }

        @Override
        public final ExpressViewApi.TemplateAdView bindVideoOption(AkVideoOption videoOption) {
            return this;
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
        public final ExpressViewApi setExpressListener(Object listener) {
            return super.bindEventListener((AkEventListener) listener);
        }

        @Override
        public void release() {

        }
    }

}
