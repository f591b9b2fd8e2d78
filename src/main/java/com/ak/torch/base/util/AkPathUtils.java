package com.ak.torch.base.util;

import android.content.Context;

import com.ak.torch.base.context.ApplicationHelper;

import java.io.File;

/**
 * The app's own directories, each ending with a separator (SDKPath appends to them).
 */
public final class AkPathUtils {
    private AkPathUtils() {
    }

    /**
     * The app's own external files directory, which needs no storage permission; "" without one.
     */
    public static String getSdCradDir() {
        Context context = ApplicationHelper.getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    public static String getPackageCacheDir() {
        return ApplicationHelper.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getPackageFileDir() {
        return ApplicationHelper.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    }
}
