/*
 * Runnable that forwards a reward ad failure code and message to the owner's RewardAdListener at
 * run time, and does nothing if that listener is null.
 */
package com.qihoo.ak.ad.ad.impl;

final class RewardFailTask implements Runnable {
    private RewardAdImpl owner;
    private int code;
    private String message;

    @Override
    public final void run() {
        if (owner.mRewardAdListener != null) {
            owner.mRewardAdListener.onRequestFailed(code, message);
        }
    }

    RewardFailTask(RewardAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }
}
