/*
 * Runs the one-time ad source initialization for a WmSplashRequester, and only if the requester
 * reports it has not been initialized yet.
 */
package com.ak.torch.plwmsdk.splash;

import java.util.concurrent.Callable;

final class InitAdSourceTask implements Callable {
    private WmSplashRequester requester;

    InitAdSourceTask(WmSplashRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        // The result is ignored by SplashInitCallback, which checks isAdSourceInit itself, so
        // returning null carries no meaning.
        return null;
    }
}
