/*
 * Makes sure the ad source is set up before an interstitial load: call runs initAdSource only when
 * isAdSourceInit reports false, and returns null.
 */
package com.ak.torch.plubixsdk.interstitial;

import java.util.concurrent.Callable;

final class InterstitialInitCallable implements Callable {
    private UbixInterstitialRequester requester;

    InterstitialInitCallable(UbixInterstitialRequester UbixInterstitialRequester) {
        requester = UbixInterstitialRequester;
    }

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) requester.initAdSource();
        return null;
    }
}
