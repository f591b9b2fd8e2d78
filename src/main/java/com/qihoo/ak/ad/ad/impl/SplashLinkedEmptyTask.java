/*
 * Runnable that reports AD_EMPTY to the splash-linked listener when no stored ad was found, and
 * skips the call if the listener is null when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.constants.ErrorCode;

final class SplashLinkedEmptyTask implements Runnable {
    private SplashLinkedAdImpl owner;

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onRequestFailed(ErrorCode.AD_EMPTY.getCode(), ErrorCode.AD_EMPTY.getMessage());
        }
    }

    SplashLinkedEmptyTask(SplashLinkedAdImpl owner) {
        this.owner = owner;
    }
}
