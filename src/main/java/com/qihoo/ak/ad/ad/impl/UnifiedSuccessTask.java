/*
 * Runnable that hands the list of UnifiedDataImpl objects to the owning unified ad's listener when
 * run; if the listener is null then, nothing is delivered.
 */
package com.qihoo.ak.ad.ad.impl;

import java.util.List;

final class UnifiedSuccessTask implements Runnable {
    private UnifiedAdImpl owner;
    private List adList;

    @Override
    public final void run() {
        if (owner.mUnifiedAdListener != null) {
            owner.mUnifiedAdListener.onRequestSuccess(adList);
        }
    }

    UnifiedSuccessTask(UnifiedAdImpl owner, List unifiedDataList) {
        this.owner = owner;
        adList = unifiedDataList;
    }
}
