package com.qihoo.ak.utils;

import android.content.Context;

import com.qihoo.ak.lifecycle.AppContext;

import java.io.File;

/**
 * The SDK's file root: the app's external files dir when there is one, else its files dir.
 */
public final class StorageUtils {

    public static String getRootDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
