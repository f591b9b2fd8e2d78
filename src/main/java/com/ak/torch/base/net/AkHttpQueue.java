/*
 * A process-wide queue that hands each AkHttpBase request to a fixed pool of two threads, so at
 * most two requests run at once and the rest wait in order.
 */
package com.ak.torch.base.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued requests on a small background pool.
 */
public final class AkHttpQueue {
    private static final AkHttpQueue INSTANCE = new AkHttpQueue();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private AkHttpQueue() {
    }

    public static AkHttpQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(AkHttpBase request) {
        executor.execute(request);
    }
}
