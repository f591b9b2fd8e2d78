/*
 * Double-checked locking: the volatile field lets other threads see a fully built instance, and
 * the lock on this object keeps create to one call unless it returns null.
 */
package com.ak.torch.base.util;

/**
 * Makes its instance on the first get(), once.
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
