// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.video;

import com.ubix.ssp.open.AdError;

public interface UBiXRewardVideoAdListener {
    void onAdLoadSucceed();

    void onError(AdError error);

    void onVideoCached();

    void onVideoSkipped();

    void onAdClosed();

    void onVideoClicked();

    void onAdExposed();

    void onVideoPlayStarted();

    void onVideoPlayCompleted();

    void onVideoRewarded();
}
