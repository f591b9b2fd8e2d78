package com.qihoo.ak.ad.listener;

import android.support.annotation.NonNull;

/**
 * Adds cache and reward callbacks; errorMessage on cache failure is never null.
 */
public interface RewardEventListener extends AkEventListener {

    /**
     * 广告缓存失败
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdCachedFailed(int errorCode, @NonNull String errorMessage);

    /**
     * 广告缓存成功
     */
    void onAdCachedSuccess();

    /**
     * 广告奖励发放
     */
    void onReward();

}
