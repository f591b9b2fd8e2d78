/*
 * Static helpers for opening an ad's WeChat mini program. isLaunchable checks the ad, and launch
 * posts a WxLaunchTask to the main thread. isAvailable checks, in order, the config flag, the open
 * SDK on the classpath, the app id, the API object and whether the WeChat app is installed. getApi
 * creates the IWXAPI lazily and caches it in a static field shared by all callers.
 */
package com.qihoo.ak.click.miniprogram;

import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.data.AdPair;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxMiniProgram {

    /**
     * Stays null until getApi succeeds. A failed creation leaves it null, so the next call tries
     * again.
     */
    private static IWXAPI api = null;

    /**
     * An ad qualifies only when its wxMiniProgram pair exists and the pair's first element, the
     * program id, is non-empty.
     */
    public static boolean isLaunchable(AdInfo info) {
        AdPair pair = info.wxMiniProgram;
        if (pair == null) {
            AppLogger.debug("wx  info  is null");
            return false;
        }
        if (TextUtils.isEmpty(pair.getFirst())) {
            AppLogger.debug("wx program id is null");
            return false;
        }
        return true;
    }

    public static void launch(AdInfo info) {
        AppContext.runOnMainThread(new WxLaunchTask(info));
    }

    public static boolean isAvailable() {

        if (!AdConfig.INSTANCE.wxEnabled) {
            AppLogger.debug("this app dose not support wxMiniProgram open , you should use AkSdk init()");
            return false;
        }
        try {
            // Probes the classpath so that a missing optional SDK returns false here instead of
            // failing when it is first used.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
        } catch (ClassNotFoundException e) {
            AppLogger.debug("open sdk is not add , can't init open sdk ,can't use wxMiniProgram");
            return false;
        }
        if (TextUtils.isEmpty(AdConfig.INSTANCE.appId)) {
            AppLogger.error("wx app id is empty, con't init open sdk");
            return false;
        }
        if (getApi() == null) {
            AppLogger.error("wx open sdk  WXAPI is null");
            return false;
        }
        // The non-null check on getApi() above guarantees that api is set here.
        if (!api.isWXAppInstalled()) {
            AppLogger.error("wx  app isn't installed");
            return false;
        }
        return true;
    }

    public static IWXAPI getApi() {
        if (api == null) {
            try {
                // Created with the configured appId. isAvailable checks that the id is non-empty
                // before calling this, but getApi itself does not.
                api = WXAPIFactory.createWXAPI(AppContext.getContext(), AdConfig.INSTANCE.appId);
            } catch (Exception e) {
                AppLogger.error("wx open sdk init failure");
            }
        }
        return api;
    }
}
