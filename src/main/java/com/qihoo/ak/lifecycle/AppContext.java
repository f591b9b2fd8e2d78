/*
 * Holds a process-wide Context and offers helpers built on it: system services, package data,
 * permission checks, toasts and receiver registration. Every helper gets its context from
 * getContext, which returns the one set by setContext or, failing that, the current application
 * found through reflection. Several helpers return empty values, or log and swallow errors, when
 * no context is available.
 */
package com.qihoo.ak.lifecycle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qihoo.ak.compat.PermissionCompat;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.thread.executor.ExecutorHolder;

import java.lang.reflect.Method;

public final class AppContext {



    @SuppressLint({"StaticFieldLeak"})
    private static Context context;

    /**
     * Only the first non-null context is kept, and it is reduced to its application context so an
     * Activity passed in is not held; later calls are ignored.
     */
    public static void setContext(Context context) {
        if (context == null) {
            AppLogger.info("setContext is null");
        } else {
            if (AppContext.context == null) {
                AppContext.context = context.getApplicationContext();
            }

        }
    }

    /**
     * The reflective lookup is retried on every call while it keeps failing, and any error leaves
     * the result null.
     */
    public static Context getContext() {
        if (context == null) {
            // Fall back to the current application obtained via reflection
            try {
                Class activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThread.getDeclaredMethod("currentApplication");
                context = (Context)currentApplication.invoke((Object)null);
            } catch (Throwable ignored) {

            }
        }

        return context;
    }

    /**
     * Runs the task inline when already on the main looper; from any other thread it is handed to
     * the executor from ExecutorHolder instead.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ExecutorHolder.getExecutor().execute(runnable);
        }

    }

    public static String getPackageName2() {
        return getContext() == null ? "" : getContext().getPackageName();
    }

    public static PackageManager getPackageManager2() {
        return getContext() == null ? null : getContext().getPackageManager();
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager)getContext().getSystemService("connectivity");
    }

    @Nullable
    public static LocationManager getLocationManager() {
        try {
            return (LocationManager)getContext().getSystemService("location");
        } catch (Throwable throwable) {
            AppLogger.printThrowable(throwable);
            return null;
        }
    }

    /**
     * Stops at the first permission PermissionCompat reports missing and logs it with the caller's
     * name; an empty list returns true.
     */
    public static boolean checkPermissions(String methodName, String... permissions) {
        String[] permissionArray = permissions;
        int count = permissions.length;

        for(int i = 0; i < count; ++i) {
            String permission = permissionArray[i];
            if (!PermissionCompat.hasPermission(permission)) {
                AppLogger.debug("call method:" + methodName + ",app permission denied:" + permission);
                return false;
            }
        }

        return true;
    }

    public static void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            runOnMainThread(new ToastRunnable(message));
        }

    }

    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            getContext().registerReceiver(receiver, filter);
        } catch (Throwable throwable) {
            AppLogger.printThrowable(throwable);
        }

    }
}
