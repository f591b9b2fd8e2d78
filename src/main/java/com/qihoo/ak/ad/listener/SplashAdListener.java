package com.qihoo.ak.ad.listener;

import android.support.annotation.Nullable;
import android.view.View;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.SplashData;

/**
 * Success callback carries SplashData; the show, click and close callbacks receive the ad view.
 */
public interface SplashAdListener extends IAdSuccess<SplashData> {

    /**
     * 广告曝光回调方法
     *
     * @param view 广告view
     */
    void onAdShow(View view);

    /**
     * 广告点击回调方法
     *
     * @param view 广告view
     */
    void onAdClick(View view);

    /**
     * 广告关闭回调方法
     *
     * @param view 广告view
     */
    void onAdClose(View view);

    /**
     * Unlike the other callbacks, view may be null here.
     */
    void onAdSkip(@Nullable View view);
}
