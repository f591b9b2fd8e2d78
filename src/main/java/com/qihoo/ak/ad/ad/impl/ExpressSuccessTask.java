/*
 * Runnable that hands the prepared express data list to the owning ad's listener when run, and
 * drops it if the listener is null by then.
 */
package com.qihoo.ak.ad.ad.impl;

import java.util.List;

final class ExpressSuccessTask implements Runnable {
    private ExpressAdImpl owner;
    private List adList;

    @Override
    public final void run() {
        if (owner.mExpressAdListener != null) {
            owner.mExpressAdListener.onRequestSuccess(adList);
        }
    }

    ExpressSuccessTask(ExpressAdImpl owner, List expressDataList) {
        this.owner = owner;
        adList = expressDataList;
    }
}
