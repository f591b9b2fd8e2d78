package com.qihoo.ak.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

import java.io.File;

/**
 * Facts about installed packages, read through the package manager; a package that cannot be
 * read gives "" (or 0, or false).
 */
public final class AppInfoUtils {

    /**
     * The installed package's info, or an APK file's when given its path.
     */
    private static PackageInfo getPackageInfo(String packageName) {
        try {
            if (packageName != null && new File(packageName).isFile()) {
                return AppContext.getPackageManager2().getPackageArchiveInfo(packageName, 0);
            }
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

    /**
     * Of an installed package, or of an APK file given its path.
     */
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

    /**
     * The package name inside an APK file, "" when it cannot be read.
     */
    public static String getPackageName(String apkPath) {
        PackageInfo info = getPackageInfo(apkPath);
        return info == null ? "" : info.packageName;
    }

    public static boolean isDisabled(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info != null && info.applicationInfo != null && !info.applicationInfo.enabled;
    }

    /**
     * Starts the app's launcher Activity; false when it has none.
     */
    public static boolean launchApp(String packageName) {
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : AppContext.getPackageManager2().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(intent);
    }

    public static boolean startActivity(Intent intent) {
        try {
            AppContext.getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
            return false;
        }
    }

    /**
     * Lets the started app read the content URIs the intent carries.
     */
    public static void grantUriPermission(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Hands an APK to the system installer.
     */
    public static boolean installFromUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return startActivity(intent);
    }
}
