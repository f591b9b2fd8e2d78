/*
 * Reward video ad response. The caller configures the video option and listener, checks isReady
 * until the ad can be shown, then calls onAdShow with an activity to launch it.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.info.AkVideoOption;

public interface RewardData extends IResponse<RewardEventListener, AkDownloadListener> {

    /**
     * 设置视频配置
     */
    void setVideoOption(@NonNull AkVideoOption option);

    /**
     * 设置视频回调
     */
    void setVideoListener(@NonNull AkVideoListener listener);

    /**
     * 判断是否可以调起激励广告
     */
    boolean isReady();

    void onAdShow(@NonNull Activity activity);
}
