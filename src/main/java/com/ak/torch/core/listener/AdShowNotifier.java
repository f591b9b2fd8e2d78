/*
 * Main-thread task from EventListenerAdapter.onAdSourceAdShow that passes devAd to the app
 * listener's onAdShow, if one is set.
 */
package com.ak.torch.core.listener;

final class AdShowNotifier implements Runnable {
    private EventListenerAdapter owner;

    AdShowNotifier(EventListenerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null)
            owner.deviceListener.onAdShow(owner.devAd);
    }
}
