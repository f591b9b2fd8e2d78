/*
 * Passes devAd with the stored code and message to the owning RenderBridge's listener
 * onAdRenderFailed; it does nothing when that listener is null at run time.
 */
package com.ak.torch.core.listener;

final class RenderFailedNotifier implements Runnable {
    private RenderBridge owner;
    private int code;
    private String message;

    RenderFailedNotifier(RenderBridge owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null) {
            owner.deviceListener.onAdRenderFailed(owner.devAd, code, message);
        }
    }
}
