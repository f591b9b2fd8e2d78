/*
 * A static facade that forwards put, remove and contains to one shared StringCacheImpl created at
 * class load.
 */
package com.qihoo.ak.utils.stringcache;

/**
 * StringCache  字符串缓存，单例模式
 */
public final class StringCache {
    private static StringCacheImpl store = new StringCacheImpl();

    public static void put(String value) {
        store.put(value);
    }

    public static void remove(String value) {
        store.remove(value);
    }

    public static boolean contains(String value) {
        return store.contains(value);
    }
}
