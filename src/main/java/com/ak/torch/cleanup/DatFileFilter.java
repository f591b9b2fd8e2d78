/*
 * Selects .dat files, ignoring case, for the pre-cache cleanup in CacheCleanTask, and can also
 * require a name prefix.
 */
package com.ak.torch.cleanup;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

final class DatFileFilter implements FileFilter {
    private CacheCleanTask owner;

    private String prefix;

    @SuppressWarnings({"WeakerAccess", "unused"})
    DatFileFilter(CacheCleanTask owner) {
        this.owner = owner;
        this.prefix = null;
    }

    @Override
    public boolean accept(File pathname) {
        String name = pathname.getName().toLowerCase();

        // prefix is set to null in the constructor and nothing here changes it, so only the suffix
        // test applies.
        if (TextUtils.isEmpty(prefix)) {
            return name.endsWith(".dat");
        } else {
            return name.endsWith(".dat") && name.startsWith(prefix);
        }
    }
}
