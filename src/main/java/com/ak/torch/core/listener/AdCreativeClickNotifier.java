/*
 * Main-thread task from EventListenerAdapter.onAdCreativeClick that passes devAd to the app
 * listener's onAdCreativeClick, if one is set.
 */
package com.ak.torch.core.listener;

final class AdCreativeClickNotifier implements Runnable {
    private EventListenerAdapter owner;

    AdCreativeClickNotifier(EventListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onAdCreativeClick(owner.devAd);
    }
}
