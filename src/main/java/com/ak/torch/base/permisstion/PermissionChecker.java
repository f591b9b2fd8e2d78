package com.ak.torch.base.permisstion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

/** Helper for checking permissions and the app ops that correspond to them. */
public final class PermissionChecker {
    /**
     * Static helpers only.
     */
    private PermissionChecker() {
    }

    /**
     * Permission check result: this is returned by {@link #checkPermission(Context, String, int,
     * int, String)} if the permission has been granted to the given package.
     */
    public static final int PERMISSION_GRANTED = 0;

    /**
     * Permission check result: this is returned by {@link #checkPermission(Context, String, int,
     * int, String)} if the permission has not been granted to the given package.
     */
    public static final int PERMISSION_DENIED = -1;

    /**
     * Permission check result: this is returned by {@link #checkPermission(Context, String, int,
     * int, String)} if the permission has been granted to the given package but the app
     * op that corresponds to the permission is not allowed.
     */
    public static final int PERMISSION_DENIED_APP_OP = -2;

    /**
     * Checks whether a given package in a UID and PID has a given permission and whether the app op
     * that corresponds to this permission is allowed.
     */
    public static int checkPermission(@NonNull Context context, @NonNull String permission,
                                      int pid, int uid, String packageName) {
        // The process-level grant is checked first. A denial here returns before any app-op check.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is decided by the check above alone.
        if (op == null) {
            return PERMISSION_GRANTED;
        } else {
            if (packageName == null) {
                // Without a package name, the first package registered for the uid is used. A uid
                // with no packages is denied.
                String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                if (packageNames == null || packageNames.length <= 0) {
                    return PERMISSION_DENIED;
                }
                packageName = packageNames[0];
            }

            int mode = AppOpsManagerCompat.noteProxyOp(context, op, packageName);
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode maps to -2.
            return (mode == 0)
                    ? PERMISSION_GRANTED : PERMISSION_DENIED_APP_OP;
        }
    }

    /**
     * 0 means not read yet. A failed lookup leaves it at 0, so the lookup is repeated on the next
     * call, and 0 takes the pre-M branch below.
     */
    private static int targetSdkVersion = 0;

    public static int targetSdkVersion(){
        if (targetSdkVersion != 0){
            return targetSdkVersion;
        }
        try {
            final PackageInfo info = ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * 检验权限
     *
     * @param permission
     * @return
     */
    public static boolean selfPermissionGranted(String permission) {
        try {
            boolean result = true;
            // Before M, only the install-time grant exists, so PackageManager.checkPermission is
            // enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion() >= Build.VERSION_CODES.M) {
                    // targetSdkVersion >= Android M, we can
                    // use Context#checkSelfPermission
                    result = ApplicationHelper.getAppContext().checkSelfPermission(permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // targetSdkVersion < Android M, we have to use PermissionChecker
                    result = checkSelfPermission(ApplicationHelper.getAppContext(), permission)
                            == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                if (PackageManager.PERMISSION_DENIED == ApplicationHelper.getAppContext().getPackageManager().
                        checkPermission(permission, ApplicationHelper.getAppContext().getPackageName())) {
                    //权限检查不通过
                    return false;
                }
            }
            return result;
        } catch (Throwable e) {
            AkLogUtils.debug(e);
            // Any throwable from the checks reports the permission as not granted.
            return false;
        }
    }

    /**
     * Checks whether your app has been granted a particular permission.
     *
     * @param context    the {@link Context} you're checking within.
     * @param permission the name of the permission being checked.
     * @return {@link #PERMISSION_DENIED} if your app doesn't have this
     * permission or there is no permission with the given name; {@link #PERMISSION_DENIED_APP_OP}
     * if the corresponding app op is not allowed; {@link #PERMISSION_GRANTED} otherwise.
     */
    private static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        // The constants mirror PackageManager's: 0 means granted and -1 means denied. So -2 from
        // an app-op denial also compares as not granted.
        return checkPermission(context, permission, Process.myPid(),
                Process.myUid(), context.getPackageName());
    }
}
