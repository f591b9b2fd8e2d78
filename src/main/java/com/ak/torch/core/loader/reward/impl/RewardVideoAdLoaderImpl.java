/*
 * Requests a rewarded video ad, reports the load result to the caller, and later reports whether
 * that ad was cached. The constructor adds two fixed sizes to the ad space and registers this
 * loader with AkSystem, under a random id, as the converter for RewardAdRequesterService.
 * converter hands that service the chosen orientation and this object as its cache listener, which
 * is how onAdCached and onAdCachedFailed come back here. A successful load stores the adapter and
 * a TorchRewardVideoAd wrapper, and a later cache event for that same adapter passes the same
 * wrapper to the caller. Each callback reaches the caller's listener through Task.callonUIThread
 * and is dropped once destroy has cleared the listener.
 */
package com.ak.torch.core.loader.reward.impl;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.c.request.RequestLauncher;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.adsource.RewardAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

import java.util.concurrent.Callable;

/**
 * 类描述:激励视频广告的业务逻辑处理类
 */
public class RewardVideoAdLoaderImpl implements TorchRewardVideoAdLoader,
        Converter<RewardAdRequesterService>, TorchAdRewardLoaderListener<IRewardVideoAdapter> {
    private TorchAdSpace mAdSpace;
    /**
     * Stays 0 until setScreenOrientation runs. converter reads it at the moment it is called, so
     * only services converted after the setter see the new value.
     */
    private int mOrientation = 0;
    TorchAdRewardLoaderListener<TorchRewardVideoAd> mLoaderListener;
    /**
     * Holds the adapter from the latest successful load; onAdCached forwards only events for this
     * exact instance.
     */
    IRewardVideoAdapter mSuccessRewardVideoAdapter;
    TorchRewardVideoAd mRewardVideoAd;
    private String mLoaderId;
    private int mAdNum;
    private String mReqAdSize;
    private int mAdType;

    public RewardVideoAdLoaderImpl(TorchAdSpace adSpace, TorchAdRewardLoaderListener<TorchRewardVideoAd> adLoader) {
        mAdSpace = adSpace;
        mLoaderListener = adLoader;
        // a missing ad space is reported by loadAds()
        if (mAdSpace != null) {
            // These sizes are added to the caller's own TorchAdSpace object, not to a copy made
            // here.
            mAdSpace.addAdSize(720, 405);
            mAdSpace.addAdSize(720, 1080);
        }
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, RewardAdRequesterService.class, this);
    }

    @Override
    public void loadAds() {
        if (null == mAdSpace) {
            callDevOnAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        ReqInfo reqInfo = new ReqInfo();
        // The loader id set here is the same key the constructor registered this loader's
        // converter under in AkSystem.
        reqInfo.setTorchAdSpaceInfo(mAdSpace)
                .setDisplayType(3)
                .setLoaderId(mLoaderId);

        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);

        reqInfo.setTestAdInfo(testAdInfo);
        RequestLauncher.create();
        RequestLauncher.launch(reqInfo, this);
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        mLoaderListener = null;
        mAdSpace = null;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * 广告加载成功的回调，通知开发者广告加载成功
     *
     * @param adapter 激励广告加载成功的类的引用
     */
    @Override
    public void onAdLoadSuccess(IRewardVideoAdapter adapter) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdLoadSuccess");
        mSuccessRewardVideoAdapter = adapter;
        //给用户曝光广告加载成功
        callDevOnAdLoadSuccess(mSuccessRewardVideoAdapter);
    }

    /**
     * 广告请求失败的回调
     *
     * @param code 错误码
     * @param msg  广告请求失败的错误信息
     */
    @Override
    public void onAdLoadFailed(int code, String msg) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdLoadFailed errCode:" + code + "  errMsg:" + msg);
        callDevOnAdLoadFailed(code, msg);
    }

    /**
     * 激励视频广告缓存成功后的回调，通知开发者广告已缓存
     *
     * @param adapter 包含了广告数据的激励视频广告类
     */
    @Override
    public void onAdCached(@NonNull final IRewardVideoAdapter adapter) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdCached");
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                // This is an identity comparison. A cache event for any other adapter, or one that
                // arrives before any successful load, is ignored. Otherwise the wrapper built in
                // callDevOnAdLoadSuccess is handed on, so the caller receives the same object as
                // in onAdLoadSuccess.
                if (mSuccessRewardVideoAdapter != null && adapter == mSuccessRewardVideoAdapter) {
                    if (mLoaderListener != null) {
                        mLoaderListener.onAdCached(mRewardVideoAd);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onAdCachedFailed(final int code, @NonNull final String msg) {
        // Unlike onAdCached, failures are not matched against the loaded adapter; every one is
        // forwarded.
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                if (mLoaderListener != null) {
                    mLoaderListener.onAdCachedFailed(code, msg);
                }
                return null;
            }
        });
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdCachedFailed errCode:" + code + "  errMsg:" + msg);
    }

    private void callDevOnAdLoadSuccess(IRewardVideoAdapter adapter) {
        final TorchRewardVideoAd rewardVideoAd = new TorchRewardVideoAd(adapter);
        // Stored before the task is posted so a later onAdCached can hand the caller this same
        // wrapper.
        mRewardVideoAd = rewardVideoAd;
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                if (mLoaderListener != null) {
                    mLoaderListener.onAdLoadSuccess(rewardVideoAd);
                }
                return null;
            }
        });
    }

    private void callDevOnAdLoadFailed(final int code, final String msg) {
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                if (mLoaderListener != null) {
                    mLoaderListener.onAdLoadFailed(code, msg);
                }
                return null;
            }
        });
    }


    @Override
    public void setTestAdNum(int num) {
        mAdNum = num;
    }

    @Override
    public void setTestAdType(int code) {
        mAdType = code;
    }

    @Override
    public void setTestAdSize(String size) {
        mReqAdSize = size;
    }

    @NonNull
    @Override
    public RewardAdRequesterService converter(@NonNull RewardAdRequesterService service) {
        // Returns the same service it was given, changed in place.
        service.setOrientation(mOrientation);
        service.setRewardCacheListener(this);
        return service;
    }
}
