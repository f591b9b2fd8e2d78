/*
 * The fingerprint is computed by saveFingerprint and cached; getFingerprint returns null until
 * saveFingerprint has run, and later saves keep the first value.
 */
package com.ak.torch.base.util;

import android.os.Build;
import android.provider.Settings;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.encrypt.AkMD5Utils;

/**
 * The device fingerprint: an MD5 of the Android id and the build fingerprint.
 */
public final class AkFPUtil {
    private static volatile String fingerprint;

    private AkFPUtil() {
    }

    public static void saveFingerprint() {
        if (fingerprint == null) {
            String androidId = Settings.Secure.getString(ApplicationHelper.getContentResolver(), Settings.Secure.ANDROID_ID);
            fingerprint = AkMD5Utils.getStringMD5(androidId + "|" + Build.FINGERPRINT);
        }
    }

    public static String getFingerprint() {
        return fingerprint;
    }
}
