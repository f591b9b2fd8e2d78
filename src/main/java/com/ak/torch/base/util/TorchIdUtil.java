package com.ak.torch.base.util;

import android.text.TextUtils;

import com.ak.torch.base.BuildConfig;

/**
 * Torch app keys and space ids carry the SDK prefix; both calls may be repeated and pass null and
 * empty ids through.
 */
public final class TorchIdUtil {
    private static final String PREFIX = BuildConfig.SDK_PREFIX + "_";

    private TorchIdUtil() {
    }

    public static String getTorchKeyWithPrefix(String key) {
        if (TextUtils.isEmpty(key) || key.startsWith(PREFIX)) {
            return key;
        }
        return PREFIX + key;
    }

    public static String getTorchKeyWithoutPrefix(String key) {
        if (TextUtils.isEmpty(key) || !key.startsWith(PREFIX)) {
            return key;
        }
        return key.substring(PREFIX.length());
    }
}
