/*
 * Adapts the video splash root view to the SplashView interface. It holds the state its
 * VideoPlaybackCallback reads: the view listener, the optional event and video listeners, the
 * bound ad and the last reported progress. setVideoOption must come before bindAd, because bindAd
 * builds the player from the stored option, and bindAd must come before start, which uses that
 * player. A working order is: set the option and listeners, bindAd, attachTo, then start.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.view.splash.SplashAdView;

/**
 * 视频 开屏广告包装类
 */
public final class VideoSplashAdWrapper implements SplashView {

    SplashVideoRootView videoView;
    SplashAdView.ContentCallback viewListener;
    SplashEventListener eventListener;
    SplashVideoListener videoListener;
    AdInfo adData;
    /**
     * -1 is below any real position, so the first progress callback at position 0 or later is
     * reported.
     */
    int lastProgress = -1;
    /**
     * Created by field initialisation, so it exists before the constructor hands it to the view.
     */
    private PlayerListener playbackCallback = new VideoPlaybackCallback(this);

    public VideoSplashAdWrapper(Context context) {
        videoView = new SplashVideoRootView(context);
        videoView.setPlaybackCallback(playbackCallback);
    }

    @Override
    public final void bindAd(AdInfo adInfo) {
        adData = adInfo;
        videoView.setAdData(adInfo);
        // initViews reads the ad data just stored, so setAdData has to come first.
        videoView.initViews();
    }

    @Override
    public final void attachTo(RelativeLayout parent) {
        parent.addView(videoView);
    }

    @Override
    public final void start() {
        videoView.startVideo();
    }

    @Override
    public final void setContentCallback(SplashAdView.ContentCallback viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public final void setClickListener(View.OnClickListener clickListener) {
        videoView.setOnClickListener(clickListener);
    }

    @Override
    public final void setEventListener(@NonNull SplashEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final void setVideoOption(@NonNull AkVideoOption videoOption) {
        videoView.setVideoOption(videoOption);
    }

    public final void setVideoListener(@NonNull SplashVideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
