/*
 * Accepts only files whose name ends in .apk, ignoring case, so CacheCleanTask can list just the
 * installable packages in the pre-download folder.
 */
package com.ak.torch.cleanup;

import java.io.File;
import java.io.FileFilter;

final class ApkFileFilter implements FileFilter {
    private CacheCleanTask owner;

    @SuppressWarnings({"WeakerAccess", "unused"})
    ApkFileFilter(CacheCleanTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().toLowerCase().endsWith(".apk");
    }
}
