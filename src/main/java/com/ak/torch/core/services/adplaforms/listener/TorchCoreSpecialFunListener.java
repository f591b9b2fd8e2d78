/*
 * Banner-only callbacks for an ad being received and the user leaving the app.
 */
package com.ak.torch.core.services.adplaforms.listener;

/**
 * Banner-only events.
 */
public interface TorchCoreSpecialFunListener<T> {
    void onAdReceive(T ad);

    void onLeaveApp(T ad);
}
