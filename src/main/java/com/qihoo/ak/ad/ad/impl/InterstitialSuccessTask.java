/*
 * Runnable that passes the prepared InterstitialDataImpl to the owning interstitial ad's listener,
 * reading the listener field at run time and skipping delivery when it is null.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.InterstitialDataImpl;

final class InterstitialSuccessTask implements Runnable {
    private InterstitialAdImpl owner;
    private InterstitialDataImpl data;

    @Override
    public final void run() {
        if (owner.mInterstitialAdCallback != null) {
            owner.mInterstitialAdCallback.onRequestSuccess(data);
        }
    }

    InterstitialSuccessTask(InterstitialAdImpl owner, InterstitialDataImpl data) {
        this.owner = owner;
        this.data = data;
    }
}
