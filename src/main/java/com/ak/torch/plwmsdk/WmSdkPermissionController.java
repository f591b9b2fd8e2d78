/*
 * Static holder for an optional wm privacy controller, which the host app sets and the wm init
 * step reads when building the SDK.
 */
package com.ak.torch.plwmsdk;

import com.wangmai.appsdkdex.WMCustomPrivateController;

/**
 * WMSDK 广告权限控制（可选）
 */
public class WmSdkPermissionController {
    private static WMCustomPrivateController mCustomController;

    public static void setCustomController(WMCustomPrivateController customController) {
        WmSdkPermissionController.mCustomController = customController;
    }

    protected static WMCustomPrivateController getCustomController() {
        return mCustomController;
    }
}
