package com.ak.torch.core.services.adplaforms.listener;

/**
 * Video events an adapter reports to the core bridges.
 */
public interface TorchCoreVideoListener<T> {
    void onVideoCompleted(T ad, int position);

    void onVideoContinue(T ad, int position);

    void onVideoError(T ad, int errCode, String errMsg);

    void onVideoLoad(T ad);

    void onVideoPaused(T ad, int position);

    void onVideoStart(T ad, int position);

    void onVideoStop(T ad, int position);
}
