/*
 * Loads unified ads for an ad space and hands them, wrapped as TorchUnifiedAd objects, to a
 * listener on the UI thread. The constructor registers this object with AkSystem as a converter
 * for UnifiedAdRequesterService under a random loader id, and loadAds() sends that id in the
 * request, so converter() can pass the current video option to requester services. Results come
 * back through this object's own TorchAdLoaderListener methods, which convert them and post them
 * to the UI thread. destroy() unregisters the converter and clears the listener and the ad space,
 * which ends further deliveries.
 */
package com.ak.torch.core.loader.unified.impl;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.loader.unified.TorchUnifiedAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.adsource.UnifiedAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.c.request.RequestLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UnifiedAdLoaderImpl implements TorchUnifiedAdLoader
        , Converter<UnifiedAdRequesterService>
        , TorchAdLoaderListener<List<IUnifiedAdapter>> {

    TorchAdLoaderListener<List<TorchUnifiedAd>> mLoaderListener;
    private String mLoaderId;
    private TorchAdSpace mAdSpace;
    /**
     * Set only by destroy() and checked by loadAds().
     */
    private boolean isDestroy = false;

    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;

    public UnifiedAdLoaderImpl(TorchAdLoaderListener<List<TorchUnifiedAd>> mLoaderListener, TorchAdSpace adSpace) {
        this.mLoaderListener = mLoaderListener;
        this.mAdSpace = adSpace;
        this.mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, UnifiedAdRequesterService.class, this);
    }

    @Override
    public void loadAds() {
        // After destroy() mAdSpace is null, so this branch runs, but the posted failure finds no
        // listener and is dropped.
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "\u8bf7\u6dfb\u52a0\u5e7f\u544a\u4f4dID");
            return;
        }

        if (isDestroy) {
            return;
        }

        // Test settings keep their defaults of 0, null and 0 unless they were set before this
        // call.
        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdType(mAdType);

        // Unlike the splash loader, this does not force the ad count, so the ad space's own
        // setting is sent.
        ReqInfo reqInfo = new ReqInfo()
                .setLoaderId(mLoaderId)
                .setTorchAdSpaceInfo(mAdSpace)
                .setDisplayType(15);
        reqInfo.setTestAdInfo(testAdInfo);
        RequestLauncher.create();
        RequestLauncher.launch(reqInfo, this);
    }

    @Override
    public void onAdLoadSuccess(List<IUnifiedAdapter> iUnifiedAdapters) {
        // A new list object is handed to the listener on every success. An empty adapter list
        // delivers an empty list.
        final List<TorchUnifiedAd> result = new ArrayList<>();
        for (int i = 0; i < iUnifiedAdapters.size(); i++) {
            TorchUnifiedAd unifiedAd = new TorchUnifiedAd(iUnifiedAdapters.get(i));
            result.add(unifiedAd);
        }
        // The listener is invoked on the UI thread, for both success and failure, unless destroyed.
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                // Read once into a local, so a destroy() on another thread cannot null the field
                // between the check and the call.
                TorchAdLoaderListener<List<TorchUnifiedAd>> listener = mLoaderListener;
                if (listener != null) {
                    listener.onAdLoadSuccess(result);
                }
                return null;
            }
        });
    }

    @Override
    public void onAdLoadFailed(final int i, final String s) {
        Task.callonUIThread(new Callable<Void>() {
            @Override
            public Void call() {
                TorchAdLoaderListener<List<TorchUnifiedAd>> listener = mLoaderListener;
                if (listener != null) {
                    listener.onAdLoadFailed(i, s);
                }
                return null;
            }
        });
    }

    @Override
    public void destroy() {
        // Removes the converter registered in the constructor. Clearing the listener turns any
        // callback that was already posted into a no-op.
        AkSystem.removeConverterByUuid(mLoaderId);
        isDestroy = true;
        mLoaderListener = null;
        mAdSpace = null;
    }

    @Override
    public void setTestAdNum(int adNum) {
        this.mAdNum = adNum;
    }

    @Override
    public void setTestAdType(int adType) {
        this.mAdType = adType;
    }

    @Override
    public void setTestAdSize(String adSize) {
        this.mReqAdSize = adSize;
    }

    @Override
    @NonNull
    public UnifiedAdRequesterService converter(@NonNull UnifiedAdRequesterService unifiedAdRequesterService) {
        // Passes null if setVideoOption() was never called; the value used is whatever is stored
        // when the service is converted.
        unifiedAdRequesterService.setVideoOption(mTorchVideoOption);
        return unifiedAdRequesterService;
    }

    /**
     * Stored only for converter() and read nowhere else in this class.
     */
    private TorchVideoOption mTorchVideoOption;

    @Override
    public void setVideoOption(TorchVideoOption torchVideoOption) {
        mTorchVideoOption = torchVideoOption;
    }
}
