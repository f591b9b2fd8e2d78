/*
 * Initializes the ad SDK as mediation ad source 1. onAdSourceInit builds an AkConfig from the
 * debug flag, the test-ad setting, a permission adapter, and the notification and lock-screen
 * options, calls AkSDK.init, and then reports success to the callback. isIntegrated treats the SDK
 * as present when its entry class can be found.
 */
package com.ak.torch.plaksdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;

@AJService
public final class Sdk360InitService extends AbstractAdSourceInitServiceImpl {
    @Override
    protected void onAdSourceInit(@NonNull Context context, @NonNull String appId, @NonNull String appKey, boolean isDebug, AdSourceInitService.InitCallback callback) {
        AkLogUtils.debug("ak初始化开始");
        AkConfig.Builder builder = AkConfig
                .builder()
                .setDebug(isDebug);

        // 设置测试广告
        builder.setTestAd(TestAdUtils.INSTANCE.isTestAd());
        // A custom controller from AkSdkPermissionController takes priority; otherwise
        // DefaultIPermissionAdapter supplies only the OAID.
        if (AkSdkPermissionController.getCustomController() != null) {
            builder.setPermissionAdapter(AkSdkPermissionController.getCustomController());
        } else {
            builder.setPermissionAdapter(new DefaultIPermissionAdapter());
        }
        // 设置是否开启sdk的通知栏
        if (SDKConfig.isOpenNotify) {
            builder.setOpenNotify(true);
        } else {
            builder.setOpenNotify(false);
        }
        //设置是否支持在锁屏状态下展示
        if (SDKConfig.isShowActivityWhenLocked == 1) {
            builder.setShowActivityWhenLocked(true);
        } else if (SDKConfig.isShowActivityWhenLocked == 2) {
            builder.setShowActivityWhenLocked(false);
        }

        AkSDK.init(context, builder.build());

        // Success is reported as soon as AkSDK.init returns; there is no failure branch here, so
        // an exception from init propagates instead.
        callback.onInitSuccess();
    }

    @Override
    public boolean isIntegrated() {
        // A non-null result from the inherited class lookup for the SDK entry class counts as
        // integrated.
        return getClass("com.qihoo.ak.AkSDK", "360SDK未找到") != null;
    }

    @Override
    public int getAdSourceId() {
        // AkInterstitialRequester.getAdSourceId returns the same id, 1.
        return 1;
    }

    @Override
    @NonNull
    public String getAdSourceName() {
        return "360";
    }

    @Override
    public String getModelVersion() {
        return "5.25.4020";
    }
}
