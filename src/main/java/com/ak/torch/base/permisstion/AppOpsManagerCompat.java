/*
 * Wraps the AppOpsManager calls, which exist only from API 23 (M). On older devices permissionToOp
 * returns null and noteProxyOp returns MODE_ALLOWED without asking the system.
 */
package com.ak.torch.base.permisstion;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * App-op checks through AppOpsManager on API 23+; before that every op is allowed (0).
 */
final class AppOpsManagerCompat {
    private AppOpsManagerCompat() {
    }

    static String permissionToOp(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AppOpsManager.permissionToOp(permission);
        }
        return null;
    }

    static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getSystemService(AppOpsManager.class).noteProxyOp(op, proxiedPackageName);
        }
        return AppOpsManager.MODE_ALLOWED;
    }
}
