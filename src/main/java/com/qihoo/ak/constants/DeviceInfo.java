/*
 * Answers device questions for the SDK. The content provider authority is resolved once and
 * cached, and large-screen and television checks read the app context. The screen checks catch
 * every Throwable and answer false, so a missing context never escapes to the caller.
 */
package com.qihoo.ak.constants;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AppInfoUtils;

public final class DeviceInfo {
    public static ConfigHolder config;
    /**
     * Cache for the authority. Only a non-empty result sticks, so an empty lookup is tried again
     * on the next call.
     */
    private static String providerAuthority = "";

    public static String getProviderAuthority() {
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = AppInfoUtils.getProviderAuthority("com.qihoo.ak.factory.provider.TorchProvider", ".aksdkprovider");
        }

        return providerAuthority;
    }

    public static boolean isLargeScreen() {
        try {
            int screenLayout = AppContext.getContext().getResources().getConfiguration().screenLayout;
            // Keeps only the size bits of the layout. Since LARGE is 3 and XLARGE is 4, both pass
            // the ">= LARGE" test, while SMALL and NORMAL fail it.
            return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isTelevision() {
        try {
            // A null context or service throws here, and the catch turns that into false.
            UiModeManager modeManager = (UiModeManager) AppContext.getContext().getSystemService(Context.UI_MODE_SERVICE);
            int currentModeType = modeManager.getCurrentModeType();
            return  currentModeType == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable e) {
            return false;
        }
    }
}
