/*
 * Answers whether the app holds a permission, choosing the check by platform level and target SDK.
 * From API 23 with target 23 or higher it asks checkSelfPermission; with a lower target it needs
 * both the manifest grant and an allowed app-op; below API 23 it asks PackageManager. Any
 * exception counts as not granted.
 */
package com.qihoo.ak.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.qihoo.ak.lifecycle.AppContext;

public final class PermissionChecker2 {
    /**
     * 0 means not read yet, so a failed lookup is retried on the next call.
     */
    private static int targetSdkVersion = 0;

    private static int getTargetSdkVersion() {
        if (targetSdkVersion != 0) {
            return targetSdkVersion;
        }
        try {
            targetSdkVersion = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    public static boolean hasPermission(String permission) {
        boolean granted = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (getTargetSdkVersion() >= 23) {
                    // 0 is PERMISSION_GRANTED; any other result denies.
                    if (AppContext.getContext().checkSelfPermission(permission) == 0) {
                    } else {
                        granted = false;
                    }
                } else {
                    Context context = AppContext.getContext();
                    int myPid = Process.myPid();
                    int myUid = Process.myUid();
                    String packageName = context.getPackageName();
                    // -1 is PERMISSION_DENIED, which skips the app-op check; otherwise the app-op
                    // result decides.
                    int result = context.checkPermission(permission, myPid, myUid) == -1 ? -1 : checkAppOp(context, permission, myUid, packageName);
                    if (result == 0) {
                    } else {
                        granted = false;
                    }
                }
            } else if (-1 == AppContext.getContext().getPackageManager().checkPermission(permission, AppContext.getContext().getPackageName())) {
                granted = false;
            }
            return granted;
        } catch (Throwable t) {
            return false;
        }
    }

    // Apps targeting below 23 get install-time grants, so the app-op decides: 0 allowed, -2 denied, -1 no package.
    private static int checkAppOp(Context context, String permission, int uid, String packageName) {
        // A permission with no app-op counts as allowed.
        String op = Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(permission) : null;
        if (op == null) {
            return 0;
        }
        if (packageName == null) {
            // Falls back to the first package sharing the uid.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        int mode = Build.VERSION.SDK_INT >= 23 ? context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName) : 1;
        // Only MODE_ALLOWED, which is 0, maps to allowed; every other mode becomes -2.
        return mode != 0 ? -2 : 0;
    }
}
