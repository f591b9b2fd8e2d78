/*
 * Runs a callback on objects held through weak references, skipping any already collected.
 */
package com.qihoo.ak.utils;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakRefUtils {

    public interface Consumer<T> {
        void accept(T t);
    }

    public static <T> void callIfAlive(WeakReference<T> wr, @NonNull Consumer<T> consumer) {
        if (wr == null) {
            return;
        }
        T t = wr.get();
        if (t == null) {
            return;
        }
        consumer.accept(t);
    }

    public static <T> void callForAlive(List<WeakReference<T>> wrList, @NonNull Consumer<T> consumer) {
        if (wrList == null) {
            return;
        }
        // Iterates over a copy so that entries can be removed from the caller's list during the
        // loop; null and cleared references are pruned from that list, and the consumer runs for
        // each live one in order.
        List<WeakReference<T>> copyList = new ArrayList<>(wrList);
        for (WeakReference<T> wr : copyList) {
            if (wr == null) {
                wrList.remove(null);
                continue;
            }
            T t = wr.get();
            if (t == null) {
                wrList.remove(wr);
                continue;
            }
            consumer.accept(t);
        }
    }
}
