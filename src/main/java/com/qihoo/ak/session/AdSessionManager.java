package com.qihoo.ak.session;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects to the landing page by key. A value is held weakly: it stays only while the
 * caller keeps the handle that store returns (the value itself).
 */
public final class AdSessionManager {

    private static final Map<String, WeakReference<Object>> SESSIONS = new ConcurrentHashMap<>();

    public static Object store(String key, Object value) {
        SESSIONS.put(key, new WeakReference<>(value));
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        WeakReference<Object> ref = key == null ? null : SESSIONS.get(key);
        return ref == null ? null : (T) ref.get();
    }
}
