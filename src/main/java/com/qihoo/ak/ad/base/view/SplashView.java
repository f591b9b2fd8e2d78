/*
 * Contract for a splash ad view: bind the ad, set the click, event and content callbacks, attach
 * it to a RelativeLayout container, then start it.
 */
package com.qihoo.ak.ad.base.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.view.splash.SplashAdView;

public interface SplashView {
    void start();

    void setClickListener(View.OnClickListener splashClickCallback);

    void attachTo(RelativeLayout container);

    void setEventListener(@NonNull SplashEventListener splashEventListener);

    void bindAd(AdInfo adInfo);

    void setContentCallback(SplashAdView.ContentCallback callback);
}
