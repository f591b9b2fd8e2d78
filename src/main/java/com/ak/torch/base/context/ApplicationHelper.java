/*
 * Holds one process-wide application Context and routes the SDK's Android lookups through it.
 * Package name, content resolver, preferences, system services and receiver registration all call
 * getAppContext. That method returns the context stored by setContext or, failing that, one
 * fetched by reflection. Main-thread dispatch, permission checks, toasts and an OS level test sit
 * beside these as static helpers.
 */
package com.ak.torch.base.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.permisstion.PermissionChecker;
import com.ak.torch.base.threadpool.task.AndroidExecutors;

import java.lang.reflect.Method;

public class ApplicationHelper {

    /**
     * Holds an application-level context for the whole process; it is null until setContext or
     * getAppContext fills it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void setContext(Context context) {
        if (context == null) {
            AkLogUtils.debugMain("setContext is null");
            return;
        }
        // The first non-null context wins: later calls never replace sContext. The application
        // context is taken rather than the one passed in.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        if (sContext == null) {
            // Fallback when setContext was never called: ActivityThread.currentApplication is
            // invoked reflectively, and any failure is swallowed so null is returned. The getters
            // below that dereference the result then throw NullPointerException.
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentApplication");
                sContext = (Context) method.invoke(null);
            } catch (Throwable ignore) {
            }
        }
        return sContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main looper the runnable runs synchronously before this returns; from any other
        // thread it is handed to the AndroidExecutors.uiThread() executor instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AndroidExecutors.uiThread().execute(runnable);
        }
    }

    public static boolean checkPermission(String methodName, String... permissions) {
        // Stops at the first permission not granted and logs the method name with that permission;
        // an empty permission list returns true.
        for (String permission : permissions) {
            if (!PermissionChecker.selfPermissionGranted(permission)) {
                AkLogUtils.debug("call method:" + methodName + ",app permission denied:" + permission);
                return false;
            }
        }
        return true;
    }

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The context is looked up inside the runnable, on the thread that shows the
                // toast; if it is null, nothing is shown.
                if (getAppContext() == null) return;
                Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Any Throwable, including a NullPointerException from a missing context, is logged and
        // dropped, so the caller cannot tell that registration failed.
        try {
            getAppContext().registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
    }


    public static boolean checkOsVersion(int version) {
        // The comparison is inclusive: checkOsVersion(23) is true on API 23 and above.
        return Build.VERSION.SDK_INT >= version;
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }

    public static ContentResolver getContentResolver() {
        return getAppContext().getContentResolver();
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public static String getProcessName() {
        return null;
    }


    public static SharedPreferences getSharedPreferences(String name) {
        return getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ActivityManager getSystemActivityManager() {
        return (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ConnectivityManager getSystemConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static PackageManager getSystemPackageManager() {
        return getAppContext().getPackageManager();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String serviceName) {
        return (T) getAppContext().getSystemService(serviceName);
    }

    public static TelephonyManager getSystemTelephonyManager() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }
}
