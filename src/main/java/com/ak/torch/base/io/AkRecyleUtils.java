/*
 * Null-tolerant release helpers: close shuts any number of Closeables and swallows each one's
 * exception so the later ones still close, and clear empties a map when one is given.
 */
package com.ak.torch.base.io;

import java.io.Closeable;
import java.util.Map;

public final class AkRecyleUtils {
    private AkRecyleUtils() {
    }

    /**
     * Closes each non-null argument, ignoring failures.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static void clear(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }
}
