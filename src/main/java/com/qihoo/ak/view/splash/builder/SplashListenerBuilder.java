/*
 * Builder step with a single chainable setter that attaches the splash event listener.
 */
package com.qihoo.ak.view.splash.builder;

import android.support.annotation.NonNull;

import com.qihoo.ak.ad.listener.SplashEventListener;

public interface SplashListenerBuilder {
    /**
     * 设置开屏广告监听接口
     *
     * @param eventListener 监听接口
     */
    SplashListenerBuilder setEventListener(@NonNull SplashEventListener eventListener);
}
