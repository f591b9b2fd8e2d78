/*
 * Runnable that, when run, forwards a stored failure code and message to the owning express ad's
 * listener, and does nothing if no listener is set at that moment.
 */
package com.qihoo.ak.ad.ad.impl;

final class ExpressFailTask implements Runnable {
    private ExpressAdImpl owner;
    private int code;
    private String message;

    @Override
    public final void run() {
        if (owner.mExpressAdListener != null) {
            owner.mExpressAdListener.onRequestFailed(code, message);
        }
    }

    ExpressFailTask(ExpressAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }
}
