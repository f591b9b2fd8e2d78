/*
 * Runs on the UI thread from AkInterstitialRequester.request and initializes the ad source only
 * when it is not yet initialized, so repeated requests do not repeat initialization.
 */
package com.ak.torch.plaksdk.interstitial;

import java.util.concurrent.Callable;

final class InitCallable implements Callable {
    private AkInterstitialRequester requester;

    InitCallable(AkInterstitialRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object call() {
        if (!this.requester.isAdSourceInit()) {
            this.requester.initAdSource();
        }

        return null;
    }
}
