package com.ak.torch.common.presenter;

/**
 * The app's video events, called on the main thread.
 */
public interface TorchVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoStart(T ad);

    void onVideoPaused(T ad);

    void onVideoContinue(T ad);

    void onVideoCompleted(T ad);

    void onVideoError(T ad, int errCode, String errMsg);
}
