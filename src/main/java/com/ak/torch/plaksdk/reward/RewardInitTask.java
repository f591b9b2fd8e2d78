/*
 * First step of RewardAdRequester.request: initializes the ad source on the UI thread, and skips
 * initialization when isAdSourceInit already reports true.
 */
package com.ak.torch.plaksdk.reward;

import java.util.concurrent.Callable;

final class RewardInitTask implements Callable {

    private RewardAdRequester adRequester;

    RewardInitTask(RewardAdRequester adRequester) {
        this.adRequester = adRequester;
    }

    @Override
    public final Object call() {
        if (!adRequester.isAdSourceInit()) {
            adRequester.initAdSource();
        }
        return null;
    }
}
