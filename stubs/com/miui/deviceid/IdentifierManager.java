// Stand-in for the MIUI framework's device-id class (part of the OS, served by no registry).
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {

    /**
     * The OAID this device reports; null (the default) means the device has none.
     */
    public static volatile String oaid;

    public static boolean isSupported() {
        return oaid != null;
    }

    public static String getOAID(Context context) {
        return oaid;
    }
}
