/*
 * Answers whether the app holds a permission, picking a check by device SDK and the app's target
 * SDK. hasPermission uses checkSelfPermission when both are at least M, the app-ops path in
 * getAppOpsPermissionStatus when the device is M or newer but the target is older, and the package
 * manager below M. getTargetSdkVersion caches the target in a static field that the file-uri code
 * also reads.
 */
package com.qihoo.ak.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

/**
 * 使用系统方法进行权限检测
 */
public final class PermissionCompat {

  /**
   * Zero means not yet read; if the package lookup fails it stays zero and is read again on the
   * next call.
   */
  private static int targetSdkVersion = 0;

  /**
   * 获取targetSdkVersion
   *
   * @return targetSdkVersion
   */
  public static int getTargetSdkVersion() {
    if (targetSdkVersion != 0) {
      return targetSdkVersion;
    }
    try {
      targetSdkVersion = AppContext.getContext().getPackageManager()
          .getPackageInfo(AppContext.getContext().getPackageName(), 0)
          .applicationInfo.targetSdkVersion;
    } catch (PackageManager.NameNotFoundException e) {
      // The cache keeps 0 here, so callers comparing against M treat the target as older than M.
      e.printStackTrace();
    }
    return targetSdkVersion;
  }

  /**
   * 判断是否有动态申请的权限
   *
   * @param permission 权限
   * @return true：有权限 false：没有权限
   */
  @SuppressWarnings("all")
  public static boolean hasPermission(String permission) {

    // Stays false if any check throws, so an error reads as no permission.
    boolean hasPermission = false;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
          // 0 is PackageManager.PERMISSION_GRANTED.
          hasPermission = 0 == AppContext.getContext().checkSelfPermission(permission);
        } else {
          // For a target below M, only a GRANTED result from the app-ops check counts; -1 and -2
          // both give false.
          hasPermission = PackageManager.PERMISSION_GRANTED == getAppOpsPermissionStatus(
              AppContext.getContext(), permission);
        }
      } else {
        // Below M, any result other than DENIED counts as granted.
        hasPermission =
            PackageManager.PERMISSION_DENIED != AppContext.getContext().getPackageManager()
                .checkPermission(permission, AppContext.getContext().getPackageName());
      }

    } catch (Throwable e) {
      AppLogger.printThrowable(e);
    }

    return hasPermission;
  }

  /**
   * 检查是否有系统申请权限
   *
   * @param context 上下文
   * @param permission 权限
   * @return 返回码
   */
  private static int getAppOpsPermissionStatus(Context context, String permission) {
    // Stays -1 when checkPermission denies, or when no package name can be found for the uid.
    int result = -1;

    int uid = Process.myUid();
    int pid = Process.myPid();
    String packageName = context.getPackageName();
    int permissionResult = context.checkPermission(permission, pid, uid);
    if (permissionResult != PackageManager.PERMISSION_DENIED) {
      String op = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A permission with no app-op gives null, which skips the app-ops check and counts as
        // granted.
        op = AppOpsManager.permissionToOp(permission);
      }
      if (op != null) {
        // Falls back to the first package sharing this uid; with none, returns -1.
        if (packageName == null) {
          String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
          if (packageNames != null && packageNames.length > 0) {
            packageName = packageNames[0];
          } else {
            return result;
          }
        }

        int mode = AppOpsManager.MODE_IGNORED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          AppOpsManager appOpsManager =
              (AppOpsManager) context.getSystemService(AppOpsManager.class);
          // noteProxyOp both checks and records the op for the package; only MODE_ALLOWED maps to
          // granted, and any other mode maps to -2.
          mode = appOpsManager.noteProxyOp(op, packageName);
        }
        // -2：被AppOps拒绝
        result = (mode == AppOpsManager.MODE_ALLOWED) ? PackageManager.PERMISSION_GRANTED
            : -2;
      } else {
        result = PackageManager.PERMISSION_GRANTED;
      }
    }
    return result;
  }
}
