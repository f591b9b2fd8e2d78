/*
 * Initializes the UBiX ad source when run, and does nothing if the requester reports it is already
 * initialized.
 */
package com.ak.torch.plubixsdk.ubix;

import java.util.concurrent.Callable;

final class UbixInitCallable implements Callable {
    private UbixUnifiedRequester requester;

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }

    UbixInitCallable(UbixUnifiedRequester requester) {
        this.requester = requester;
    }
}
