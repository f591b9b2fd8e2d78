/*
 * Connects VideoCache results to the reward ad. On success it marks the RewardDataImpl ready and
 * notifies its event listener. On failure it only forwards the code and message, and the ready
 * flag is left as it was.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.cache.VideoCache;

final class RewardCacheCallback implements VideoCache.CacheCallback {
    private RewardDataImpl rewardData;

    @Override
    /**
     * 广告缓存成功的回调。
     */
    public final void onCacheSuccess() {
        // The flag is set before the listener is called, so a listener that checks readiness
        // inside onAdCachedSuccess already sees true.
        rewardData.isReady.set(true);
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedSuccess();
        }
    }

    @Override
    /**
     * 广告缓存失败的的回调。
     */
    public final void onCacheFailed(int code, String message) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedFailed(code, message);
        }
    }

    RewardCacheCallback(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }
}
