package com.qihoo.ak.device;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.ak.core.log.Logger;
import com.qihoo.ak.permission.PermissionChecker2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device and foreground/background JSON reports and wires up their delivery.
 */
public final class ApiReporter {
    /**
     * Build values are cached here after the first device report.
     */
    private static String model = null;
    private static String manufacturer = null;
    private static String osVersion = null;
    private static String brand = null;
    private static String oaid = "";
    static String logTag= "ApiCheck";

    /**
     * Sets logging, stores the OAID, schedules the one-off device report and registers the
     * foreground tracker. The application context must be an Application or the cast throws.
     */
    public static void init(Context context, String appId, String deviceOaid, boolean logEnabled) {
        Logger.enabled = logEnabled;
        oaid = deviceOaid;

        DelayedExecutor.schedule(new DeviceReportTask(appId));
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityMonitor.ForegroundTracker(new ForegroundReporter()));
    }

    /**
     * Type 0 is "device" and 1 is "active"; any other type gets no "type" key. Returns "" if JSON
     * building fails.
     */
    static String buildEnvelope(int type, String body) {
        JSONObject json = new JSONObject();
        try {
            if (type == 0) {
                json.put("type", "device");
            } else if (type == 1) {
                json.put("type", "active");
            }
            json.put("body", body);
            return json.toString();
        } catch (JSONException e) {
            Log.e("ApiCheck", e.getMessage());
            return "";
        }
    }

    // 0 none/other, 1 wifi, 2 2G, 3 3G, 4 4G, 5 unknown mobile, 6 5G
    private static int getNetworkType() {
        // Each required permission is checked in turn; if any is missing the network type is 0.
        boolean granted;
        String[] permissions = {"android.permission.ACCESS_NETWORK_STATE"};
        int i = 0;
        while (true) {
            if (i > 0) {
                granted = true;
                break;
            } else if (!PermissionChecker2.hasPermission(permissions[i])) {
                granted = false;
                break;
            } else {
                i++;
            }
        }
        if (!granted) {
            return 0;
        }
        NetworkInfo networkInfo = null;
        // "connectivity" is Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        // 1 is TYPE_WIFI and 0 is TYPE_MOBILE; every other transport reports 0.
        if (networkInfo.getType() == 1) {
            return 1;
        }
        if (networkInfo.getType() != 0) {
            return 0;
        }
        String subtypeName = networkInfo.getSubtypeName();
        // Subtypes are TelephonyManager network types: 13 is LTE, 20 is NR, 0 is unknown.
        switch (networkInfo.getSubtype()) {
            case 0:
                return 5;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
                return 4;
            case 20:
                return 6;
            default:
                // Unlisted subtypes fall back to the subtype name; unmatched names count as
                // unknown mobile (5).
                if (subtypeName.equalsIgnoreCase("GSM")) {
                    return 2;
                }
                if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                    return 3;
                }
                return 5;
        }
    }

    private static int getVersionCode() {
        int versionCode = 0;
        try {
            if (AppContext.getPackageManager() == null) {
                return 0;
            }
            // Returns 0 when the lookup fails; errors are only logged.
            versionCode = AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            Logger.log(t.getMessage());
        }
        return versionCode;
    }

    private static String getAppName() {
        String name = "";
        try {
            if (AppContext.getPackageManager() == null) {
                return "";
            }
            // Concatenation turns the CharSequence label into a String.
            name = name + AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0).applicationInfo.loadLabel(AppContext.getPackageManager());
        } catch (Throwable t) {
            Logger.log(t.getMessage());
        }
        return name;
    }

    /**
     * Many fields go out as fixed placeholders (empty strings, zeros, -1 for battery). Only OS,
     * device, screen, network, time and app fields carry live values.
     */
    static String buildDeviceReport(String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkv", "1.1.0");
            json.put("oaid", oaid);
            json.put("imsi", "");
            json.put("android", "");
            json.put("os", 1);
            // Empty cached values are reread from Build on each report.
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = Build.VERSION.RELEASE;
            }
            json.put("osv", TextUtils.isEmpty(osVersion) ? "" : osVersion);
            json.put("osvint", Build.VERSION.SDK_INT);
            if (TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            }
            // Put as-is; a null model would drop the key, since JSONObject.put with null removes
            // the mapping.
            json.put("model", model);
            if (TextUtils.isEmpty(brand)) {
                brand = Build.BRAND;
            }
            json.put("brand", TextUtils.isEmpty(brand) ? "" : brand);
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = Build.MANUFACTURER;
            }
            json.put("devm", TextUtils.isEmpty(manufacturer) ? "" : manufacturer);
            json.put("cpuc", 1);
            json.put("cput", "");
            json.put("cpur", "");
            json.put("rom", 0L);
            json.put("ram", 0L);
            json.put("sh", DisplayInfo.getMaxSize());
            json.put("sw", DisplayInfo.getMinSize());
            // Sent as a double, e.g. 440 becomes 440.0.
            json.put("dpi", (double) DisplayInfo.getDpi());
            json.put("batteryp", -1);
            json.put("batteryt", -1);
            json.put("batteryl", -1);
            json.put("batteryv", -1);
            json.put("sdid", "");
            json.put("sdn", "");
            json.put("net", getNetworkType());
            json.put("lat", "");
            json.put("lon", "");
            json.put("spd", 0.0d);
            json.put("alt", 0.0d);
            json.put("acc", 0.0d);
            json.put("ltime", 0L);
            json.put("fp", "");
            // Millisecond epoch sent as a string, not a number.
            json.put("time", getTimestamp());
            json.put("carrier", 0);
            json.put("uac", "");
            json.put("bssid", "");
            json.put("ssid", "");
            json.put("rss", 0);
            json.put("appvint", getVersionCode());
            json.put("appname", getAppName());
            json.put("apppkg", AppContext.getPackageName());
            json.put("placeid", "1359");
            json.put("Appid", appId);
            return json.toString();
        } catch (JSONException e) {
            Log.e("ApiCheck", e.getMessage());
            return "";
        }
    }

    /**
     * Smaller report for state changes; ForegroundReporter passes "1" for foreground and "0" for
     * background.
     */
    static String buildStatusReport(String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkv", "1.1.0");
            json.put("oaid", oaid);
            json.put("android", "");
            json.put("fp", "");
            json.put("appvint", getVersionCode());
            json.put("appname", getAppName());
            json.put("apppkg", AppContext.getPackageName());
            json.put("placeid", "1359");
            json.put("time", getTimestamp());
            json.put("status", status);
            return json.toString();
        } catch (JSONException e) {
            Log.e("ApiCheck", e.getMessage());
            return "";
        }
    }

    private static String getTimestamp() {
        // Decimal string of the epoch milliseconds, e.g. "1700000000000".
        return "" + System.currentTimeMillis();
    }
}
