/*
 * Initializes the splash requester's ad source only when it is not yet initialized, as the first
 * step of SplashRequester.request.
 */
package com.ak.torch.plubixsdk.splash;

import java.util.concurrent.Callable;

final class InitSplashAdSourceCallable implements Callable {

    private SplashRequester requester;

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }

    InitSplashAdSourceCallable(SplashRequester requester) {
        this.requester = requester;
    }
}
