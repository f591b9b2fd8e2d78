/*
 * Maps the active network to a NetType code: no network or no connection gives UNKNOWN, Wi-Fi
 * gives WIFI, and any other network is graded by its mobile subtype.
 */
package com.ak.torch.base.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ak.torch.base.config.TorchConstants;
import com.ak.torch.base.context.ApplicationHelper;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    @TorchConstants.NetType
    public static int getNetworkType() {
        try {
            NetworkInfo info = ApplicationHelper.getSystemConnectivityManager().getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TorchConstants.NetType.UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TorchConstants.NetType.WIFI;
            }
            // GPRS, EDGE, CDMA and 1xRTT give 2G, LTE 4G, NR 5G; every other subtype, including
            // unknown ones, is reported as 3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return TorchConstants.NetType.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return TorchConstants.NetType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return TorchConstants.NetType.MOBILE_5G;
                default:
                    return TorchConstants.NetType.MOBILE_3G;
            }
        } catch (Throwable e) {
            return TorchConstants.NetType.UNKNOWN;
        }
    }
}
