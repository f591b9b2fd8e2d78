/*
 * Requests one interstitial ad for an ad space on behalf of an Activity and delivers it to the
 * caller's listener as a TorchInterstitialAd. The constructor registers this loader with AkSystem,
 * under a random id, as the converter for InterstitialAdRequesterService, and converter puts the
 * Activity on that service as its context. loadAds tags the request with the same id and launches
 * it with this object as the result listener. destroy unregisters the converter and clears the
 * listener and ad space, after which loadAds only reports a failure that nobody receives.
 */
package com.ak.torch.core.loader.interstitial.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.c.request.RequestLauncher;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.loader.interstitial.TorchInterstitialAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.adsource.InterstitialAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;

import java.util.concurrent.Callable;

public class InterstitialAdLoaderImpl implements
        TorchInterstitialAdLoader, Converter<InterstitialAdRequesterService>, TorchAdLoaderListener<IInterstitialAdapter> {
    private Activity mActivity;
    private TorchAdSpace mAdSpace;
    TorchAdLoaderListener<TorchInterstitialAd> mListener;
    private String mLoaderId;
    private int mAdNum;
    private String mAdSize;
    private int mAdType;

    public InterstitialAdLoaderImpl(Activity activity, TorchAdSpace adSpace, TorchAdLoaderListener<TorchInterstitialAd> listener) {
        mListener = listener;
        mAdSpace = adSpace;
        mActivity = activity;
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, InterstitialAdRequesterService.class, this);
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
    public void loadAds() {
        // This branch is also reached after destroy, because destroy nulls mAdSpace. The failure
        // is then dropped, because mListener is null too.
        if (null == mAdSpace) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        ReqInfo reqInfo = new ReqInfo();
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(2);
        reqInfo.setLoaderId(mLoaderId);
        // Unset test values go out as Java defaults: count and type 0, size null.
        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdSize(mAdSize);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);
        RequestLauncher.create();
        RequestLauncher.launch(reqInfo, this);
    }

    @Override
    public void setTestAdSize(String size) {
        mAdSize = size;
    }

    @NonNull
    @Override
    public InterstitialAdRequesterService converter(@NonNull InterstitialAdRequesterService service) {
        // Guards against null even though the parameter is annotated @NonNull; a null service is
        // returned unchanged.
        if (null != service) {
            service.setContext(mActivity);
        }
        return service;
    }

    @Override
    public void onAdLoadSuccess(final IInterstitialAdapter adapter) {
        if (null != mListener) {
            Task.callonUIThread(new Callable<Void>() {
                @Override
                public Void call() {
                    // Checked again inside the task because destroy may clear mListener between
                    // posting and running; the outer check only avoids posting needless work.
                    if (null != mListener) mListener.onAdLoadSuccess(new TorchInterstitialAd(adapter));
                    return null;
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int errCode, final String errMsg) {
        if (null != mListener) {
            Task.callonUIThread(new Callable<Void>() {
                @Override
                public Void call() {
                    // Same second check as in onAdLoadSuccess, for a destroy that lands before the
                    // task runs.
                    if (null != mListener) mListener.onAdLoadFailed(errCode, errMsg);
                    return null;
                }
            });
        }
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        mListener = null;
        mAdSpace = null;
    }
}
