package com.ak.torch.distribution;

/**
 * Hears the one result of each position group.
 */
public interface PlRequestListener<T> {
    void onRequestEnd(PlRequestResult<T> result);
}
