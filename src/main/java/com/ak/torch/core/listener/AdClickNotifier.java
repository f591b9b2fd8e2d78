/*
 * Main-thread task from EventListenerAdapter.onAdClick that passes devAd to the app listener's
 * onAdClick, if one is set.
 */
package com.ak.torch.core.listener;

final class AdClickNotifier implements Runnable {
    private EventListenerAdapter owner;

    AdClickNotifier(EventListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onAdClick(owner.devAd);
    }
}
