package com.ak.torch.plaksdk;

import com.qihoo.ak.factory.permission.IPermissionAdapter;

/**
 * AK SDK 广告权限控制（可选）
 */
public class AkSdkPermissionController {

    /**
     * Static and process-wide. Sdk360InitService reads it when the source initializes, so set it
     * beforehand; unset, DefaultIPermissionAdapter is used.
     */
    private static IPermissionAdapter mCustomController;

    public static void setCustomController(IPermissionAdapter controller) {
        mCustomController = controller;
    }

    protected static IPermissionAdapter getCustomController() {
        return mCustomController;
    }
}
