/*
 * Main-thread task from EventListenerAdapter.onAdClose that passes devAd to the app listener's
 * onAdClose, if one is set.
 */
package com.ak.torch.core.listener;

final class AdCloseNotifier implements Runnable {
    private EventListenerAdapter owner;

    AdCloseNotifier(EventListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onAdClose(owner.devAd);
    }
}
