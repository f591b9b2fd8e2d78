/*
 * Holds one static privacy manager that the UBiX init service passes to the SDK; set it before
 * init so it applies.
 */
package com.ak.torch.plubixsdk;

import com.ubix.ssp.open.UBiXAdPrivacyManager;

public class UbixSdkPermissionController {

    private static UBiXAdPrivacyManager mCustomController;

    public static void setCustomController(UBiXAdPrivacyManager controller) {
        mCustomController = controller;
    }

    protected static UBiXAdPrivacyManager getCustomController() {
        return mCustomController;
    }
}
