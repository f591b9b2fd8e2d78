/*
 * Loads banner ads for one ad space and hands each result to the app's listener on the UI thread.
 * The constructor gives the loader a random id and registers it as a converter for
 * BannerAdRequesterService under that id. The same id is placed on each request built in loadAds,
 * and destroy uses it to unregister. Width and refresh interval are checked before they are
 * stored, and converter copies them, with the activity, onto the requester service. The success
 * and failure callbacks check the listener again on the UI thread, because destroy clears it.
 */
package com.ak.torch.core.loader.banner.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.c.request.RequestLauncher;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.loader.banner.TorchBannerAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.adsource.BannerAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;

import java.util.concurrent.Callable;

public class BannerAdLoaderImpl implements TorchBannerAdLoader, Converter<BannerAdRequesterService>, TorchAdLoaderListener<IBannerAdapter> {

    private Activity mActivity;
    /**
     * Defaults to the screen width from AkScreenUtil; only positive values passed to setAdWith
     * replace it.
     */
    private int mWithPx;
    private final String mLoaderId;
    /**
     * The default of 30 is the lower bound of the range that setRefreshTime accepts.
     */
    private int mRefreshTime = 30;
    private TorchAdSpace mAdSpace;
    /**
     * Read from posted UI tasks and set to null by destroy, so it can change between posting a
     * task and running it.
     */
    TorchAdLoaderListener<TorchBannerAd> mLoaderListener;
    /**
     * mAdNum, mAdType and mReqAdSize are copied into a new TestAdInfo on every loadAds call; they
     * stay zero or null if never set.
     */
    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;

    public BannerAdLoaderImpl(TorchAdSpace adSpace, Activity activity, TorchAdLoaderListener<TorchBannerAd> loaderListener) {
        mAdSpace = adSpace;
        mActivity = activity;
        mLoaderListener = loaderListener;
        mWithPx = AkScreenUtil.getWidth();
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, BannerAdRequesterService.class, this);
    }

    @Override
    public void setAdWith(int withPx) {
        // A zero or negative width is logged at debug level and ignored, and the previous width is
        // kept.
        if (withPx > 0) {
            this.mWithPx = withPx;
        } else {
            AkLogUtils.debug("横幅宽度需要大于 0");
        }
    }

    @Override
    public void setRefreshTime(int time) {
        // The range is inclusive: setRefreshTime(120) is kept, while 20 or 121 is only logged and
        // the old value stays.
        if (time >= 30 && time <= 120) {
            this.mRefreshTime = time;
        } else {
            AkLogUtils.debug("横幅刷新间隔需要大于等于30且小于等于120");
        }
    }

    @Override
    public void loadAds() {
        // After destroy, mAdSpace is null, so loading fails with code 11000016 through
        // onAdLoadFailed, which then delivers nothing because destroy also cleared the listener.
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }

        ReqInfo reqInfo = new ReqInfo();
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(1);
        // Carries the same id under which this loader registered itself as a converter.
        reqInfo.setLoaderId(mLoaderId);

        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);

        RequestLauncher.create();
        // This loader is passed as the result listener, so the outcome arrives at onAdLoadSuccess
        // or onAdLoadFailed below.
        RequestLauncher.launch(reqInfo, this);
    }

    @Override
    public void destroy() {
        // Unregisters the converter first, then drops the references; a UI callback still queued
        // finds a null listener and delivers nothing.
        AkSystem.removeConverterByUuid(mLoaderId);
        mAdSpace = null;
        mLoaderListener = null;
        mActivity = null;
    }


    @Override
    public void setTestAdNum(int testAdNum) {
        // The value is stored and sent with the next loadAds request even though a debug notice is
        // logged.
        mAdNum = testAdNum;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }

    @Override
    public void setTestAdType(int testAdType) {
        mAdType = testAdType;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }

    @Override
    public void setTestAdSize(String testAdSize) {
        mReqAdSize = testAdSize;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }


    /**
     * Applies this loader's width, refresh interval and activity to the requester service.
     */
    @NonNull
    @Override
    public BannerAdRequesterService converter(@NonNull BannerAdRequesterService service) {
        service.setAdWith(mWithPx);
        service.setRefreshTime(mRefreshTime);
        // Passes the activity held at call time, which is null once destroy has run.
        service.setActivity(mActivity);
        return service;
    }

    @Override
    public void onAdLoadSuccess(final IBannerAdapter requester) {

        // The outer check avoids posting a task when no listener is set. The inner check repeats
        // it on the UI thread because destroy may run between posting and execution.
        if (mLoaderListener != null) {
            Task.callonUIThread(new Callable<Object>() {
                @Override
                public Object call() {
                    if (mLoaderListener != null) {
                        // The adapter is wrapped here, so the TorchBannerAd constructor runs on
                        // the UI thread.
                        TorchBannerAd ad = new TorchBannerAd(requester);
                        mLoaderListener.onAdLoadSuccess(ad);
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int code, final String message) {
        // Uses the same double check as onAdLoadSuccess; code and message are final so the posted
        // task can capture them.
        if (mLoaderListener != null) {
            Task.callonUIThread(new Callable<Object>() {
                @Override
                public Object call() {
                    if (mLoaderListener != null) {
                        mLoaderListener.onAdLoadFailed(code, message);
                    }
                    return null;
                }
            });
        }
    }
}
