// Stand-in for the BeiZi ad SDK (com.beizi.ads, not served by any registry): only what the mediation adapters call.
package com.beizi.ads;

import android.content.Context;

/**
 * Registers the app (its BeiZi app id and privacy controller) with the network; ads load only after.
 */
public class BeiZis {
    private static boolean syncInit = true;
    private static boolean https;
    private static Context context;
    private static String appId;
    private static BeiZiCustomController customController;

    /**
     * Whether the host initialises the SDK itself: on here (nothing turns it off).
     */
    public static boolean isIsSyncInit() {
        return syncInit;
    }

    /**
     * Whether the SDK talks to its servers over https (there are none here).
     */
    public static void setTransferProtocol(boolean https) {
        BeiZis.https = https;
    }

    public static void asyncInit(Context context, String appId) {
        asyncInit(context, appId, null);
    }

    public static void asyncInit(Context context, String appId, BeiZiCustomController controller) {
        BeiZis.context = context.getApplicationContext();
        BeiZis.appId = appId;
        BeiZis.customController = controller;
    }

    static boolean isInit() {
        return context != null;
    }
}
