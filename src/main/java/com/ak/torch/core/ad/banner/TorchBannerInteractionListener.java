/*
 * Only onAdReceive comes without the banner; every other event passes the TorchBannerAd it
 * concerns.
 */
package com.ak.torch.core.ad.banner;

/**
 * The app's banner events.
 */
public interface TorchBannerInteractionListener {
    void onAdReceive();

    void onLeaveApp(TorchBannerAd ad);

    void onAdShow(TorchBannerAd ad);

    void onAdClick(TorchBannerAd ad);

    void onAdClose(TorchBannerAd ad);
}
