/*
 * Builds subdirectory paths under the storage root, each ending in a separator so that file names
 * can be appended directly.
 */
package com.qihoo.ak.utils;

import java.io.File;

public final class AkDirs {
    private static String dirName = "ak" + File.separator;

    public static String getSharedDir() {
        return StorageUtils.getRootDir() + dirName + "shared" + File.separator;
    }

    public static String getUnactiveTkDir() {
        return StorageUtils.getRootDir() + dirName + "unactivetk" + File.separator;
    }
}
