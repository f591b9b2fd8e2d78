/*
 * Public entry point of the SDK. initSdk hands a Builder to TorchInitializer. Each loader factory
 * first rewrites the ad space ID through the TestAdUtils method for its ad type, then builds the
 * matching loader. The remaining static setters write straight into SDKConfig globals, so they
 * take effect whenever they are called, before or after init.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.config.TorchConstants;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.loader.banner.TorchBannerAdLoader;
import com.ak.torch.core.loader.banner.impl.BannerAdLoaderImpl;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.express.impl.ExpressAdLoaderImpl;
import com.ak.torch.core.loader.interstitial.TorchInterstitialAdLoader;
import com.ak.torch.core.loader.interstitial.impl.InterstitialAdLoaderImpl;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.loader.reward.impl.RewardVideoAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.loader.splash.impl.RenderSplashAdLoaderImpl;
import com.ak.torch.core.loader.unified.TorchUnifiedAdLoader;
import com.ak.torch.core.loader.unified.impl.UnifiedAdLoaderImpl;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AK 广告主类
 */
public class TorchAd {

    /**
     * SDK 初始化
     *
     * @param builder
     */
    public static void initSdk(Builder builder) {
        TorchInitializer.INSTANCE.init(builder);
    }

    /**
     * 获取自渲染广告加载器
     *
     * @param listener    广告监听
     * @param TorchAdSpace 广告类型
     * @return 自渲染广告加载类
     */
    public static TorchUnifiedAdLoader getUnifiedAdLoader(TorchAdLoaderListener<List<TorchUnifiedAd>> listener, TorchAdSpace TorchAdSpace) {
        // Mutates the caller's TorchAdSpace in place. Reusing the same object for a second loader
        // feeds the already rewritten ID through TestAdUtils again.
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.unified(TorchAdSpace.getTorchAdSpaceId()));
        return new UnifiedAdLoaderImpl(listener, TorchAdSpace);
    }

    /**
     * 获取模板广告加载器
     *
     * @param adSize   模版尺寸
     * @param listener 广告监听
     */
    public static TorchExpressAdLoader getExpressAdLoader(TorchAdSpace TorchAdSpace, ExpressAdSize adSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.express(TorchAdSpace.getTorchAdSpaceId()));
        return new ExpressAdLoaderImpl(TorchAdSpace, adSize, listener);
    }

    /**
     * 获取激励视频类加载器
     *
     * @param listener 广告监听
     */
    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(TorchAdSpace TorchAdSpace, TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.reward(TorchAdSpace.getTorchAdSpaceId()));
        return new RewardVideoAdLoaderImpl(TorchAdSpace, listener);
    }

    /**
     * 获取开屏广告加载器
     *
     * @param listener 广告监听
     */
    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Context context, TorchAdSpace TorchAdSpace, TorchAdLoaderListener<TorchRenderSplashAd> listener) {
        // Unlike the other factories, this takes a plain Context rather than an Activity.
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.splash(TorchAdSpace.getTorchAdSpaceId()));
        return new RenderSplashAdLoaderImpl(context, TorchAdSpace, listener);
    }

    /**
     * 获取插屏加载器
     *
     * @param listener 广告监听
     */
    public static TorchInterstitialAdLoader getInterstitialAdLoader(Activity activity, TorchAdSpace TorchAdSpace, TorchAdLoaderListener<TorchInterstitialAd> listener) {
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.interstitial(TorchAdSpace.getTorchAdSpaceId()));
        return new InterstitialAdLoaderImpl(activity, TorchAdSpace, listener);
    }

    /**
     * 获取Banner广告加载器
     *
     * @param activity 上下文
     * @param listener 广告监听
     * @return
     */
    public static TorchBannerAdLoader getBannerAdLoader(@NonNull Activity activity, @NonNull TorchAdSpace TorchAdSpace, @NonNull TorchAdLoaderListener<TorchBannerAd> listener) {
        // The loader takes the space before the activity, which is the reverse of this method's
        // parameter order.
        TorchAdSpace.setTorchAdSpaceId(TestAdUtils.INSTANCE.banner(TorchAdSpace.getTorchAdSpaceId()));
        return new BannerAdLoaderImpl(TorchAdSpace, activity, listener);
    }

    /**
     * 注册Torch 适配器
     */
    public static void registerServices(@NonNull List<BaseService> serviceList) {
        // Registration is immediate and independent of initSdk.
        AkSystem.registerServices(serviceList);
    }

    /**
     * 设置聚合策略
     *
     * @param jsonObject
     */
    public static void setMockStrategy(JSONArray jsonObject) {
        // Replaces the whole global strategy array. The overload below instead stores one entry
        // per type key in sMockStrategyList.
        SDKConfig.sMockStrategy = jsonObject;
    }


    public static void setMockStrategy(String type, JSONObject jsonArray) {
        SDKConfig.sMockStrategyList.put(type, jsonArray);
    }

    /**
     * 设置广告是否可在锁屏界面展示。
     *
     * @param isShowLockDisplay
     */
    public static void setLockScreenDisplay(boolean isShowLockDisplay) {
        // true maps to 1 and false maps to 2. This method writes no other value.
        if (isShowLockDisplay) {
            SDKConfig.isShowActivityWhenLocked = 1;
        } else {
            SDKConfig.isShowActivityWhenLocked = 2;
        }
    }

    /**
     * 设置可直接下载的网络状态
     *
     * @param netType
     */
    public static void directDownloadNetworkType(@TorchConstants.NetType int ... netType) {
        // Varargs: calling with no arguments stores an empty array. Passing an existing array
        // stores that same array, so later changes to it are visible to SDKConfig.
        SDKConfig.mTypes = netType;
    }

    /**
     * 设置是否开启下载通知。
     *
     * @param isOpenNotify
     */
    public static void setIsOpenDownloadNotification(boolean isOpenNotify) {
        SDKConfig.isOpenNotify = isOpenNotify;
    }


    public static String getVersion() {
        return "5.25.4020";
    }

    /**
     * Its package-private fields are read directly by TorchInitializer.init. Debug, test mode and
     * collection all default to false.
     */
    public static class Builder {
        Context context;
        String appKey;
        boolean isDebugModel;
        boolean isTestModel = false;
        boolean allowCollection = false;

        public Builder(Context context, String appKey) {
            this.context = context;
            // A null appKey throws a NullPointerException here. Surrounding whitespace is removed,
            // so a blank key becomes empty, which init only logs as an error.
            this.appKey = appKey.trim();
        }

        /**
         * 是否是调试模式
         *
         * @param debugModel debugModel
         */
        public Builder isDebugModel(boolean debugModel) {
            isDebugModel = debugModel;
            return this;
        }

        /**
         * 是否使用测试广告id
         * 注意： 测试广告id 仅可用于测试使用，不可在正式版本中使用
         *
         * @param testModel testModel
         */
        public Builder isTestModel(boolean testModel) {
            isTestModel = testModel;
            return this;
        }

        /**
         * 初始化应用渠道号
         *
         * @param channel 渠道号
         */
        public Builder setChannelCode(String channel) {
            // Written to SDKConfig at once rather than at init, and it stays set even if initSdk
            // is never called.
            SDKConfig.sChannelCode = channel;
            return this;
        }

        /**
         * 注册开发者动态权限回调服务
         *
         * @param service
         */
        public Builder registerTorchPermissionService(@NonNull AbstractTorchPermissionService service) {
            AkSystem.registerServices(Arrays.<BaseService>asList(service));
            return this;
        }


        /**
         * 配置是否需要采集页面数据
         *
         * @param allowCollection true 采集，反之相反。默认 false
         * @return Builder
         */
        public Builder allowCollectionPageInfo(boolean allowCollection) {
            this.allowCollection = allowCollection;
            return this;
        }

        /**
         * 构造SDK Builder
         */
        public Builder build() {
            // Returns the same object without validation. Setters may still be called afterwards
            // and will affect a later init.
            return this;
        }
    }

}
