package com.qihoo.ak.view.splash.builder;

import android.support.annotation.NonNull;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.info.AkVideoOption;

/**
 * Setters return the builder for chaining. Every argument is marked non-null, so callers must not
 * pass null.
 */
public interface SplashAdBuilder {
    /**
     * 设置广告对象
     *
     * @param adInfo 广告对象
     */
    SplashAdBuilder setAdData(@NonNull AdInfo adInfo);

    /**
     * 设置开屏广告监听接口
     *
     * @param eventListener 监听接口
     */
    SplashAdBuilder setEventListener(@NonNull SplashEventListener eventListener);

    /**
     * 设置视频交互回调接口
     *
     * @param videoListener 监听接口
     */
    SplashAdBuilder setVideoListener(@NonNull SplashVideoListener videoListener);

    /**
     * 设置视频设置
     *
     * @param videoOption 视频设置Option类
     */
    SplashAdBuilder setVideoOption(@NonNull AkVideoOption videoOption);
}
