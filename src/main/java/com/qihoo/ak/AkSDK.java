/*
 * Sets up the own network's SDK once and hands out its ad request objects. init stores the app
 * context, starts lifecycle tracking and sets logging. It copies the AkConfig settings into the
 * AdConfig and PermissionAdapterHub singletons, marks the SDK initialized, and then loads the
 * splash templates. Each get method asks AdFactory for the object of one ad type and ad space id.
 */
package com.qihoo.ak;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.type.AdType;
import com.qihoo.ak.click.download.SplashTemplateManager;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.AdFactory;
import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

/**
 * The own network's SDK: init once, then get the ad objects by ad space id.
 */
public final class AkSDK {

    /**
     * A second call only logs INIT_ONLY_ONCE.
     */
    public static synchronized void init(Context context, AkConfig config) {
        // init holds the class lock, so a concurrent second call waits, then finds the flag true
        // and returns.
        if (AdConfig.INSTANCE.initialized.get()) {
            AppLogger.error(ErrorCode.INIT_ONLY_ONCE.describe());
            return;
        }
        AppContext.setContext(context);
        ActivityLifecycleManager2.init(context);
        // config is dereferenced without a check, so it must not be null.
        AppLogger.setEnabled(config.debug);
        AdConfig.INSTANCE.debugMode = config.testAd;
        AdConfig.INSTANCE.showCloseButton = config.openNotify;
        AdConfig.INSTANCE.showActivityWhenLocked = config.showActivityWhenLocked;
        PermissionAdapterHub.INSTANCE.setAdapter(config.permissionAdapter);
        AdConfig.INSTANCE.appId = config.wxAppId;
        // wxEnabled is true only for a non-empty id; a null or "" id leaves it false, while appId
        // still takes the value.
        AdConfig.INSTANCE.wxEnabled = !TextUtils.isEmpty(config.wxAppId);
        AdConfig.INSTANCE.initialized.set(true);
        SplashTemplateManager.getInstance().init(context);
    }

    public static SplashAd getSplashAd(String adSpaceId) {
        return AdFactory.create(AdType.SPLASH, adSpaceId);
    }

    public static UnifiedAd getUnifiedAd(String adSpaceId) {
        return AdFactory.create(AdType.UNIFIED, adSpaceId);
    }

    public static InterstitialAd getInterstitialAd(String adSpaceId) {
        return AdFactory.create(AdType.INTERSTITIAL, adSpaceId);
    }

    public static ExpressAd getExpressAd(String adSpaceId) {
        return AdFactory.create(AdType.EXPRESS, adSpaceId);
    }

    public static RewardAd getRewardAd(String adSpaceId) {
        return AdFactory.create(AdType.REWARD, adSpaceId);
    }
}
