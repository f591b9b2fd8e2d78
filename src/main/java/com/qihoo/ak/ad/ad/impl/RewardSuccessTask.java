/*
 * Runnable that delivers the built RewardData to the owning reward ad's listener when it runs; if
 * the listener is null at that moment, the data is dropped.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.RewardData;

final class RewardSuccessTask implements Runnable {
    private RewardAdImpl owner;
    private RewardData data;

    @Override
    public final void run() {
        if (owner.mRewardAdListener != null) {
            owner.mRewardAdListener.onRequestSuccess(data);
        }
    }

    RewardSuccessTask(RewardAdImpl owner, RewardData data) {
        this.owner = owner;
        this.data = data;
    }
}
