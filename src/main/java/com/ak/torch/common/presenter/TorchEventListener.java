package com.ak.torch.common.presenter;

/**
 * The app's ad events, called on the main thread.
 */
public interface TorchEventListener<T> {
    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdCreativeClick(T ad);

    void onAdClose(T ad);
}
