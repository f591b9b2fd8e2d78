package com.ak.torch.base.event.observer;

/**
 * One notification: its data and the tag observers subscribe to.
 */
public class AkObserverObject {
    public final Object data;
    public final Object tag;

    public AkObserverObject(Object data, Object tag) {
        this.data = data;
        this.tag = tag;
    }
}
