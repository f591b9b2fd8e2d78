package com.qihoo.ak.utils;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;

/**
 * Facts about installed packages, read through the package manager; a package that cannot be
 * read gives "" (or 0, or false).
 */
public final class AppInfoUtils {

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getPackageManager2().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && getPackageInfo(packageName) != null;
    }

    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        return String.valueOf(info.applicationInfo.loadLabel(AppContext.getPackageManager2()));
    }

    /**
     * The host app's first install time (epoch ms).
     */
    public static long getFit() {
        PackageInfo info = getPackageInfo(AppContext.getPackageName2());
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * The authority the host's manifest gives the provider class, else package + defaultSuffix.
     */
    public static String getProviderAuthority(String providerClass, String defaultSuffix) {
        String packageName = AppContext.getPackageName2();
        try {
            ProviderInfo info = AppContext.getPackageManager2()
                    .getProviderInfo(new ComponentName(packageName, providerClass), PackageManager.GET_META_DATA);
            if (!TextUtils.isEmpty(info.authority)) {
                return info.authority;
            }
        } catch (Throwable ignored) {
        }
        return packageName + defaultSuffix;
    }
}
