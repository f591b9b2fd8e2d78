/*
 * Forwards each RewardEventListener callback to the listener currently stored on RewardDataImpl.
 * The field is read at call time, so a listener set or replaced after construction still receives
 * later events, and a null listener drops the event without error. Close is the one callback with
 * an extra step: after forwarding, it tells RewardDataImpl itself that the ad closed.
 */
package com.qihoo.ak.ad.response.impl;

import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.ad.listener.RewardEventListener;

final class RewardEventListenerForwarder implements RewardEventListener {
    private RewardDataImpl rewardData;

    @Override
    /**
     * 广告缓存成功的回调。
     */
    public final void onAdCachedSuccess() {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedSuccess();
        }
    }

    @Override
    /**
     * 广告缓存失败的的回调。
     */
    public final void onAdCachedFailed(int errorCode, @NonNull String errorMessage) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedFailed(errorCode, errorMessage);
        }
    }

    @Override
    /**
     * 给用户发奖的回调。
     */
    public final void onReward() {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onReward();
        }
    }

    @Override
    /**
     * 广告视图展示给用户的回调。
     */
    public final void onAdShow(View adView) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdShow(adView);
        }
    }

    @Override
    /**
     * 广告被点击的回调。
     */
    public final void onAdClick(View adView) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdClick(adView);
        }
    }

    @Override
    /**
     * 广告关闭回调。
     */
    public final void onAdClose(View adView) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdClose(adView);
        }
        // This runs whether or not a listener is set. It comes after the listener's onAdClose, so
        // the app's handler runs before RewardDataImpl's own close handling.
        rewardData.onAdClose();
    }


    RewardEventListenerForwarder(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }
}
