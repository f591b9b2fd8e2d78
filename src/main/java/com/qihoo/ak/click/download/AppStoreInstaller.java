/*
 * Hands a downloaded APK to an installed app-store package for installation through that package's
 * content provider. It returns false whenever that route is unusable, so the caller can fall back
 * to its own install path. installViaStore first rules out Huawei devices on API 28 and later. It
 * then requires the store package to be installed and its provider to answer a probe call, and
 * only then sends the install call. Both provider calls go to the same authority URI and method
 * name, and differ only in the arg and the extras.
 */
package com.qihoo.ak.click.download;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.utils.DeviceInfo;

import java.io.File;

import org.json.JSONObject;

public final class AppStoreInstaller {

    public static boolean installViaStore(File file) {

        // SDK_INT > 27 means API 28 or later on Huawei devices, where the store route is skipped
        // entirely.
        if (DeviceInfo.isHuawei() && Build.VERSION.SDK_INT > 27) {
            AppLogger.debug("dont use storeApi");
            return false;
        }

        if (!AppInfoUtils.isInstalled("com.qihoo.appstore")) {
            return false;
        } else if (!isStoreAvailable()) {
            return false;
        }

        Intent intent = new Intent();
        intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.keepalive.StartActivityForUI");
        AppInfoUtils.grantUriPermission(intent);
        return installViaProvider(file);
    }

    /**
     * Probes the provider with an empty arg and empty extras. Any Throwable, including an absent
     * provider or a SecurityException, leaves callInfo null and yields false.
     */
    private static boolean isStoreAvailable() {

        Bundle callInfo = null;
        try {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            final Uri contentUri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
            callInfo = resolver.call(contentUri, "method_download", "", new Bundle());
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
        }
        return callInfo != null;
    }

    /**
     * Sends a JSON payload under the "data" key with arg "install": the APK path, the package name
     * and version code read from the APK file, and installType 1. A non-null reply Bundle counts
     * as success, which means only that the provider answered, not that installation finished; any
     * exception gives false.
     */
    private static boolean installViaProvider(File file) {

        Bundle callInfo;
        try {
            JSONObject jObject = new JSONObject();

            String path = file.getPath();

            jObject.put("apkFile", path);
            jObject.put("packageName", AppInfoUtils.getPackageName(path));
            jObject.put("versionCode", String.valueOf(AppInfoUtils.getVersionCode(path)));
            jObject.put("installType", 1);
            String data = jObject.toString();

            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            final ContentResolver resolver = AppContext.getContext().getContentResolver();
            final Uri contentUri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
            callInfo = resolver.call(contentUri, "method_download", "install", bundle);
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
            return false;
        }
        return callInfo != null;
    }
}
