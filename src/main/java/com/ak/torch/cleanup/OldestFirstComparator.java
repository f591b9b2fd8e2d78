/*
 * Orders File objects by last-modified time, oldest first; CacheCleanTask uses it to sort the
 * pre-cache .dat listing before its age check.
 */
package com.ak.torch.cleanup;

import java.io.File;
import java.util.Comparator;

final class OldestFirstComparator implements Comparator {
    private CacheCleanTask owner;

    @SuppressWarnings({"WeakerAccess", "unused"})
    OldestFirstComparator(CacheCleanTask owner) {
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

        // A positive difference means first is newer, so it sorts later: 2000 against 1000 gives
        // 1. Returning only the sign avoids narrowing the long difference to int.
        if (value > 0) {
            return 1;
        } else if (value == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
