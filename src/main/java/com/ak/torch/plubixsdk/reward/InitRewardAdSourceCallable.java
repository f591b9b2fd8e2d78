/*
 * Initializes the reward requester's ad source only when it is not yet initialized, as the first
 * step of RewardVideoRequester.request; the returned null carries nothing.
 */
package com.ak.torch.plubixsdk.reward;

import java.util.concurrent.Callable;

final class InitRewardAdSourceCallable implements Callable {

    private RewardVideoRequester requester;

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }

    InitRewardAdSourceCallable(RewardVideoRequester requester) {
        this.requester = requester;
    }
}
