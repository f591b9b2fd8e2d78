package com.qihoo.ak.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.permission.PermissionChecker2;

/**
 * The network type sent with requests and device reports.
 */
public final class NetTypeUtils {

    // 0 none/other, 1 wifi, 2 2G, 3 3G, 4 4G, 5 unknown mobile, 6 5G
    public static int getNetType() {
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
}
