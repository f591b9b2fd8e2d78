/*
 * Initialises the ad source when it is not yet initialised, as the first step of a unified-ad
 * request; the result is always null.
 */
package com.ak.torch.plaksdk.unified;

import java.util.concurrent.Callable;

final class UnifiedInitTask implements Callable {

    private UnifiedRequester requester;

    UnifiedInitTask(UnifiedRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
