/*
 * Runnable that forwards a unified ad failure code and message to the owner's listener when run,
 * and drops them when no listener is registered at that time.
 */
package com.qihoo.ak.ad.ad.impl;

final class UnifiedFailTask implements Runnable {
    private UnifiedAdImpl owner;
    private int code;
    private String message;

    @Override
    public final void run() {
        if (owner.mUnifiedAdListener != null) {
            owner.mUnifiedAdListener.onRequestFailed(code, message);
        }
    }

    UnifiedFailTask(UnifiedAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }
}
