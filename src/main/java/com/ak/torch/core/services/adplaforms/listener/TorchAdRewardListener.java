package com.ak.torch.core.services.adplaforms.listener;

/**
 * The app's reward video events, called on the main thread.
 */
public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onReward();

    void onVideoComplete();
}
