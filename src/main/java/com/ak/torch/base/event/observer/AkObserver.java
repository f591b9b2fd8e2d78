package com.ak.torch.base.event.observer;

/**
 * Watches an AkObservable; getSync() true makes its updates run one at a time.
 */
public interface AkObserver {
    boolean getSync();

    void update(AkObservable observable, AkObserverObject object);
}
