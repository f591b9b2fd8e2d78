package com.ak.torch.core.services.adplaforms.listener;

/**
 * Result of a loader's loadAds(): the ad(s), or one failure code.
 */
public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int errCode, String errMsg);
}
