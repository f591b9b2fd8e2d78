/*
 * Initialises the ad source on demand as the first step of a splash request, skipping the call
 * when it is already initialised, and always returns null.
 */
package com.ak.torch.plaksdk.splash;

import java.util.concurrent.Callable;

final class SplashInitTask implements Callable {

    private SplashRequester splashRequester;

    SplashInitTask(SplashRequester splashRequester) {
        this.splashRequester = splashRequester;
    }

    @Override
    public Object call() {
        if (!splashRequester.isAdSourceInit()) {
            splashRequester.initAdSource();
        }
        return null;
    }
}
