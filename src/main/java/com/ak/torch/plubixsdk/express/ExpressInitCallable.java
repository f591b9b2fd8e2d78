/*
 * Makes sure the ad source is set up before an express load: call runs initAdSource only when
 * isAdSourceInit reports false, and returns null.
 */
package com.ak.torch.plubixsdk.express;

import java.util.concurrent.Callable;

final class ExpressInitCallable implements Callable {
    private UbixExpressRequester requester;

    ExpressInitCallable(UbixExpressRequester UbixExpressRequester) {
        requester = UbixExpressRequester;
    }

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) requester.initAdSource();
        return null;
    }
}
