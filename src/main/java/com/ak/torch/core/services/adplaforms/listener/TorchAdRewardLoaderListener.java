package com.ak.torch.core.services.adplaforms.listener;

import android.support.annotation.NonNull;

/**
 * A reward loader listener also hears when the video is cached.
 */
public interface TorchAdRewardLoaderListener<T> extends TorchAdLoaderListener<T> {
    void onAdCached(@NonNull T ad);

    void onAdCachedFailed(int errCode, @NonNull String errMsg);
}
