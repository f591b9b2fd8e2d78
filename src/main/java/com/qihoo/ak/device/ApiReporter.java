/*
 * Collects device and app details into JSON reports and sends them through Uploader. init
 * schedules one device report after a short delay and registers a ForegroundTracker whose
 * ForegroundReporter sends a status report on each foreground or background change. Every report
 * is wrapped by buildEnvelope, which tags it with its kind. Device strings read from Build are
 * cached in static fields after first use, and the oaid given to init is shared by both report
 * builders.
 */
package com.qihoo.ak.device;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.NetTypeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiReporter {
    private static String model = null;
    private static String manufacturer = null;
    private static String osVersion = null;
    private static String brand = null;
    /**
     * Set by init; reports built before init carry this empty value.
     */
    private static String oaid = "";
    static String logTag= "ApiCheck";

    public static void init(Context context, String appId, String deviceOaid, boolean logEnabled) {
        AppLogger.setEnabled(logEnabled);
        oaid = deviceOaid;

        // The device report runs later on the handler while the callbacks are registered at once,
        // so a foreground report may be sent before the device report.
        DelayedExecutor.schedule(new DeviceReportTask(appId));
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityMonitor.ForegroundTracker(new ForegroundReporter()));
    }

    /**
     * Type 0 tags the body as device and 1 as active; any other type gets only a body key. The
     * body goes in as a string, not a nested object, and a JSONException yields an empty string.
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
        return NetTypeUtils.getNetType();
    }

    /**
     * Returns 0 when no package manager is available or when the lookup throws, so the report
     * always gets a number.
     */
    private static int getVersionCode() {
        int versionCode = 0;
        try {
            if (AppContext.getPackageManager2() == null) {
                return 0;
            }
            versionCode = AppContext.getPackageManager2().getPackageInfo(AppContext.getPackageName2(), 0).versionCode;
        } catch (Throwable t) {
            AppLogger.debug(t.getMessage());
        }
        return versionCode;
    }

    private static String getAppName() {
        String name = "";
        try {
            if (AppContext.getPackageManager2() == null) {
                return "";
            }
            // Prepending the empty string turns the CharSequence label into a String; any failure
            // leaves the name empty.
            name = name + AppContext.getPackageManager2().getPackageInfo(AppContext.getPackageName2(), 0).applicationInfo.loadLabel(AppContext.getPackageManager2());
        } catch (Throwable t) {
            AppLogger.debug(t.getMessage());
        }
        return name;
    }

    static String buildDeviceReport(String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkv", "1.1.0");
            json.put("oaid", oaid);
            json.put("imsi", "");
            json.put("android", "");
            json.put("os", 1);
            // Each Build value is read only while its cached field is empty, and the ternaries put
            // an empty string in place of a null.
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = Build.VERSION.RELEASE;
            }
            json.put("osv", TextUtils.isEmpty(osVersion) ? "" : osVersion);
            json.put("osvint", Build.VERSION.SDK_INT);
            if (TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            }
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
            // sh and sw come from the longer and shorter screen side, so they do not change with
            // rotation.
            json.put("sh", DisplayInfo.getMaxSize());
            json.put("sw", DisplayInfo.getMinSize());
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
            json.put("time", getTimestamp());
            json.put("carrier", 0);
            json.put("uac", "");
            json.put("bssid", "");
            json.put("ssid", "");
            json.put("rss", 0);
            json.put("appvint", getVersionCode());
            json.put("appname", getAppName());
            json.put("apppkg", AppContext.getPackageName2());
            json.put("placeid", "1359");
            json.put("Appid", appId);
            return json.toString();
        } catch (JSONException e) {
            Log.e("ApiCheck", e.getMessage());
            return "";
        }
    }

    /**
     * A shorter report than buildDeviceReport, carrying the shared app identity plus the status
     * string the caller passes; ForegroundReporter uses 1 for foreground and 0 for background.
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
            json.put("apppkg", AppContext.getPackageName2());
            json.put("placeid", "1359");
            json.put("time", getTimestamp());
            json.put("status", status);
            return json.toString();
        } catch (JSONException e) {
            Log.e("ApiCheck", e.getMessage());
            return "";
        }
    }

    /**
     * Epoch milliseconds as a decimal string.
     */
    private static String getTimestamp() {
        return "" + System.currentTimeMillis();
    }
}
