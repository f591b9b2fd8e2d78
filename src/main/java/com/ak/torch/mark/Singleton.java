package com.ak.torch.mark;

/**
 * The mark package's single instance, read by MarkPointImpl.send.
 */
final class Singleton {
    static final class Holder {
        static final Singleton INSTANCE = new Singleton();
    }
}
