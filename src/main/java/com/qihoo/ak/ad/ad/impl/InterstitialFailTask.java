/*
 * Runnable carrying an interstitial failure code and message to the owner's listener when it runs;
 * if no listener is registered at that moment, the failure is silently dropped.
 */
package com.qihoo.ak.ad.ad.impl;

final class InterstitialFailTask implements Runnable {
    private InterstitialAdImpl owner;
    private int code;
    private String message;

    @Override
    public final void run() {
        if (owner.mInterstitialAdCallback != null) {
            owner.mInterstitialAdCallback.onRequestFailed(code, message);
        }
    }

    InterstitialFailTask(InterstitialAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }
}
