/*
 * Every lookup goes through packageInfo, which turns any failure into null, so callers substitute
 * defaults instead of throwing.
 */
package com.ak.torch.base.util;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

/**
 * Reads the app's package info; a failed lookup gives "" or 0 (null for a missing provider).
 */
public final class AkPackageUtil {
    private AkPackageUtil() {
    }

    public static String getAppVersionName(String pkg) {
        PackageInfo info = packageInfo(pkg, 0);
        // versionName can be null even for an installed package, so it is mapped to "" as well.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(String pkg) {
        PackageInfo info = packageInfo(pkg, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(String pkg) {
        PackageInfo info = packageInfo(pkg, 0);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        // loadLabel gives a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(info.applicationInfo.loadLabel(ApplicationHelper.getSystemPackageManager()));
    }

    /**
     * The authority of the app's provider of that class, if it ends with the suffix.
     */
    public static String getProviderAuthoritiesFromManifest(String providerClass, String suffix) {
        // Without GET_PROVIDERS the package info carries no providers array.
        PackageInfo info = packageInfo(ApplicationHelper.getAppPackageName(), PackageManager.GET_PROVIDERS);
        if (info != null && info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                // The first provider whose class name matches and whose authority ends with the
                // suffix wins, e.g. suffix ".files" matches authority "app.files".
                if (providerClass.equals(provider.name) && provider.authority != null
                        && provider.authority.endsWith(suffix)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }

    public static boolean inspectActivityInManifest(String activityClass) {
        // GET_ACTIVITIES is needed to fill the activities array that is searched below.
        PackageInfo info = packageInfo(ApplicationHelper.getAppPackageName(), PackageManager.GET_ACTIVITIES);
        if (info != null && info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                if (activityClass.equals(activity.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PackageInfo packageInfo(String pkg, int flags) {
        try {
            return ApplicationHelper.getSystemPackageManager().getPackageInfo(pkg, flags);
        } catch (Throwable e) {
            AkLogUtils.debug("package info: " + e);
            return null;
        }
    }
}
