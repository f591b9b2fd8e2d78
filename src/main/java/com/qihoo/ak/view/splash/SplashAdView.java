/*
 * Builds and shows one splash ad. The setters collect ad data, listeners and video options; show()
 * picks a content wrapper by show type and attaches it under a new layout in the root view;
 * start() starts that wrapper. SplashClickListener and SplashContentListener each hold this object
 * and read or write its package-private fields, so click reports carry the remaining seconds
 * recorded by the last close. show() must run before start().
 */
package com.qihoo.ak.view.splash;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.builder.SplashAdBuilder;
import com.qihoo.ak.view.splash.content.LargeSplashAdWrapper;
import com.qihoo.ak.view.splash.content.VideoSplashAdWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdView implements SplashAdBuilder {

    AkRootView rootView;

    AdInfo adData;

    SplashEventListener eventListener;

    /**
     * SplashContentListener.onClose writes this and SplashClickListener reads it for touch
     * reports; it stays 0 until a close arrives.
     */
    int remainSeconds;

    /**
     * The caller's callback passed to show(); SplashContentListener forwards close and skip events
     * to it.
     */
    ContentCallback callback;

    /**
     * Only the first play report passes true, and later ones pass false.
     */
    protected final AtomicBoolean firstShow = new AtomicBoolean(true);

    private AkVideoOption videoOption;

    private SplashVideoListener videoListener;

    private SplashView adView;

    private View.OnClickListener clickListener = new SplashClickListener(this);

    private ContentCallback contentCallback = new SplashContentListener(this);

    public SplashAdView(AkRootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final SplashAdBuilder setAdData(@NonNull AdInfo adData) {
        this.adData = adData;
        return this;
    }

    @Override
    public final SplashAdBuilder setEventListener(@NonNull SplashEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    @Override
    public final SplashAdBuilder setVideoOption(@NonNull AkVideoOption option) {
        this.videoOption = option;
        return this;
    }

    @Override
    public final SplashAdBuilder setVideoListener(@NonNull SplashVideoListener listener) {
        this.videoListener = listener;
        return this;
    }

    public final void show(ContentCallback callback) {
        this.callback = callback;
        RelativeLayout content = new RelativeLayout(rootView.getContext());
        // The layout's hash code serves as its view id so that other layouts can be placed
        // relative to it.
        content.setId(content.hashCode());
        rootView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int type = AdUtils.getShowType(adData);
        // Show type 10 gives a large-image wrapper and 13 gives a video wrapper that also receives
        // the video option and listener; any other type leaves adView unset.
        switch (type) {
            case 10:
                adView = new LargeSplashAdWrapper(rootView.getContext());
                AppLogger.debug("大图开屏");
                break;
            case 13:
                VideoSplashAdWrapper videoAd = new VideoSplashAdWrapper(rootView.getContext());
                videoAd.setVideoOption(videoOption);
                videoAd.setVideoListener(videoListener);
                adView = videoAd;
                AppLogger.debug("视频开屏");
                break;
            default:
                break;
        }

        // When no wrapper exists for this type, the ad is closed at once with a null view and
        // nothing is attached.
        if (adView == null) {
            if (eventListener != null) {
                eventListener.onAdClose(null);
            }
            return;
        }

        // Listeners, ad data and the content callback are all set on the wrapper before it is
        // attached to the new layout.
        adView.setEventListener(eventListener);
        adView.setClickListener(clickListener);
        adView.bindAd(adData);
        adView.setContentCallback(contentCallback);
        adView.attachTo(content);
    }

    /**
     * Throws a NullPointerException unless show() built a wrapper first.
     */
    public final void start() {
        adView.start();
    }

    public interface ContentCallback {

        /**
         * type is passed through as the report type, and remainSeconds is the countdown left at
         * close.
         */
        void onClose(int type, boolean userClick, int remainSeconds);

        void onSkip(int remainSeconds);
    }
}
