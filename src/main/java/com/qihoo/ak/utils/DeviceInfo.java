/*
 * Collects device identifiers and OS facts, caching most of them in static fields so that later
 * calls reuse the first non-empty value. Every string getter returns an empty string instead of
 * null. Lookups through system services are wrapped so that a failure is logged and falls back to
 * empty. The oaid is only what setOaid last stored, and tryInitOnce is a one-shot flag shared by
 * all callers.
 */
package com.qihoo.ak.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

import java.util.UUID;

public final class DeviceInfo {
    private static String androidId, brand;
    private static String model, osVersion;
    private static boolean initialized = false;
    private static String oaid = null;

    /**
     * Synchronized so that among concurrent first callers exactly one sees true; the flag is never
     * cleared, so every later call returns false.
     */
    public static synchronized boolean tryInitOnce() {
        boolean wasInitialized = initialized;
        initialized = true;
        return !wasInitialized; //首次调用返回true，否则false
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view attached to a window; a null view or one without a window token is ignored.
        if (view != null) {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null)
                imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static String getSimOperator() {
        String simOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // On CDMA phones the network operator is read instead of the SIM operator; either is
            // read only when the SIM is ready. No ready SIM, or any throwable, gives an empty
            // string.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                    && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = telephonyManager.getNetworkOperator();
            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = telephonyManager.getSimOperator();
            }

        } catch (Throwable e) {
            AppLogger.printDevThrowable(e);
            simOperator = "";
        }
        if (TextUtils.isEmpty(simOperator))
            return "";
        return simOperator;
    }

    public static void setOaid(String oaidPara) {
        AppLogger.debug("oooaid:" + oaidPara);
        oaid = oaidPara;
    }

    public static String getAndroidId() {
        String androidId = "";

        // Wraps loadAndroidId so that neither a throwable nor a null reaches the caller.
        try {
            androidId = loadAndroidId();
        } catch (Throwable throwable) {
            AppLogger.debug("LD " + throwable.getLocalizedMessage());
        }

        if (androidId == null) {
            return "";
        }
        return androidId;
    }

    private static String loadAndroidId() {
        try {
            // Settings.Secure is queried only while the cached value is empty, so an empty result
            // is retried on the next call while a non-empty one is reused.
            if (TextUtils.isEmpty(DeviceInfo.androidId)) {
                ContentResolver contentResolver = AppContext.getContext().getContentResolver();
                DeviceInfo.androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            }
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
        }
        DeviceInfo.androidId = null == DeviceInfo.androidId ? "" : DeviceInfo.androidId;
        return DeviceInfo.androidId;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(DeviceInfo.model)) {
            DeviceInfo.model = Build.MODEL;
        }
        return DeviceInfo.model;
    }

    public static String getOsVersion() {

        // Caches Build.VERSION.RELEASE once it is non-empty and maps a missing release to an empty
        // string rather than null.
        if (TextUtils.isEmpty(DeviceInfo.osVersion)) {
            DeviceInfo.osVersion = Build.VERSION.RELEASE;
        }
        if (TextUtils.isEmpty(DeviceInfo.osVersion)) {
            return "";
        }
        return DeviceInfo.osVersion;
    }

    public static String getBrand() {

        if (TextUtils.isEmpty(DeviceInfo.brand)) {
            DeviceInfo.brand = Build.BRAND;
        }
        if (TextUtils.isEmpty(DeviceInfo.brand)) {
            return "";
        }
        return DeviceInfo.brand;
    }

    public static String getEmptyValue() {
        return "";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOaid() {
        if (oaid == null)
            return "";
        return oaid;
    }

    public static String generateUuid() {


        String uuid;
        // If random UUID generation throws, the throwable's hash code followed by the current time
        // is returned instead, which is not in UUID format.
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Throwable throwable) {
            uuid = String.valueOf(throwable.hashCode()) + String.valueOf(TimeUtils.now());
        }
        return uuid;
    }

    public static boolean isHuawei() {
        // Reads Build.BRAND directly rather than through the cached getBrand and compares it,
        // ignoring case, against two fixed brand names.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }
}
