/*
 * Sets up the BeiZi SDK as an ad source for the mediation layer. onAdSourceInit starts the SDK
 * asynchronously with the space id and passes the controller stored in
 * BeiZiSdkPermissionController if one was set. It then reports success. The remaining methods give
 * the source id, name and module version, and isIntegrated looks up the SDK entry class by name.
 */
package com.ak.torch.plbeizisdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.beizi.ads.BeiZis;
import com.lucan.ajtools.annotations.AJService;

/**
 * @Discription:倍孜sdk 初始化
 */
@AJService
public final class BeiZiAdSourceInitService extends AbstractAdSourceInitServiceImpl {

    @Override
    protected void onAdSourceInit(@NonNull final Context context, @NonNull String splaId, @NonNull final String appKey, final boolean isDebug, final AdSourceInitService.InitCallback initCallback) {
        if (BeiZis.isIsSyncInit()) {
            BeiZis.setTransferProtocol(true);
            // The controller is read at init time, so setCustomController must be called before
            // this runs for it to take effect.
            if (BeiZiSdkPermissionController.getCustomController() != null) {
                BeiZis.asyncInit(context, splaId, BeiZiSdkPermissionController.getCustomController());
            } else {
                BeiZis.asyncInit(context, splaId);
            }
        }
        // Success is reported as soon as the init call is issued, and also when isIsSyncInit
        // returns false and no init call is made.
        initCallback.onInitSuccess();
    }

    @Override
    public boolean isIntegrated() {
        return getClass("com.beizi.ads.BeiZis", "倍孜SDK未找到") != null;
    }

    @Override
    public int getAdSourceId() {
        return 16;
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "beizi";
    }

    @Override
    public String getModelVersion() {
        return "5.25.4020";
    }
}
