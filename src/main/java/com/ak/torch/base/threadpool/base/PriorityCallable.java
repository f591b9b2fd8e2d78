package com.ak.torch.base.threadpool.base;

import java.util.concurrent.Callable;

/**
 * A named piece of background work with a priority.
 */
public abstract class PriorityCallable<V> implements Callable<V> {
    protected final String name;
    protected final int priority;

    public PriorityCallable(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
