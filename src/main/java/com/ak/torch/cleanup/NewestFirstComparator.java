/*
 * Orders File objects by last-modified time, newest first, so CacheCleanTask can keep the leading
 * entries of the sorted pre-download listing and delete the rest.
 */
package com.ak.torch.cleanup;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator implements Comparator {
    private CacheCleanTask owner;

    @SuppressWarnings({"WeakerAccess", "unused"})
    NewestFirstComparator(CacheCleanTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        File first = (File) firstObj;
        File second = (File) secondObj;

        long value = first.lastModified() - second.lastModified();

        // A positive difference means first is newer, so it sorts earlier: 2000 against 1000 gives
        // -1. Returning only the sign avoids narrowing the long difference to int.
        if (value > 0) {
            return -1;
        } else if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
