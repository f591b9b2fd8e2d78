/*
 * Holds one static custom controller that the init service hands to the SDK; set it before init so
 * it applies.
 */
package com.ak.torch.plbeizisdk;

import com.beizi.ads.BeiZiCustomController;

public class BeiZiSdkPermissionController {

    private static BeiZiCustomController mCustomController;

    public static void setCustomController(BeiZiCustomController controller) {
        mCustomController = controller;
    }

    protected static BeiZiCustomController getCustomController() {
        return mCustomController;
    }
}
