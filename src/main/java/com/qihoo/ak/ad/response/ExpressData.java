/*
 * Contract for a template ad response. The caller sets the video option and listeners. render then
 * builds the ad view inside an activity. startVideo and stopVideo control playback in that
 * rendered view.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.info.AkVideoOption;

public interface ExpressData extends IResponse<ExpressEventListener, AkDownloadListener> {

    /**
     * 设置视频配置
     */
    void setVideoOption(@NonNull AkVideoOption option);

    /**
     * 设置视频回调
     */
    void setVideoListener(@NonNull AkVideoListener listener);

    /**
     * 渲染广告
     * @param activity 当前活动页面
     * @return 广告视图
     */
    View render(@NonNull Activity activity);

    /**
     * 开始视频播放
     */
    void startVideo();

    /**
     * 停止视频播放
     */
    void stopVideo();
}
