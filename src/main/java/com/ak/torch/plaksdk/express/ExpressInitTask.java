/*
 * First step of ExpressAdRequester.request: initializes the ad source on the UI thread, and skips
 * initialization when isAdSourceInit already reports true.
 */
package com.ak.torch.plaksdk.express;

import java.util.concurrent.Callable;

final class ExpressInitTask implements Callable {

    private ExpressAdRequester adRequester;

    ExpressInitTask(ExpressAdRequester adRequester) {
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
