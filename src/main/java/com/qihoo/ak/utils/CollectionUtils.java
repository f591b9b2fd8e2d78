package com.qihoo.ak.utils;

import java.io.Closeable;
import java.util.Map;

public final class CollectionUtils {

    /**
     * Closes each non-null stream, ignoring failures.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Clears the map; null is ignored.
     */
    public static void release(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }
}
