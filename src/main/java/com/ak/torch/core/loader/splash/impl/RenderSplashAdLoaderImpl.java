/*
 * Loads one rendered splash ad for an ad space and delivers it to the caller's listener on the
 * main thread. The constructor registers this object with AkSystem as a converter for
 * RenderSplashRequesterService under a random loader id, and the request it launches carries the
 * same id, so converter() can inject the current Context and orientation into requester services.
 * The launch passes this object as the result listener, and its callbacks wrap the adapter in a
 * TorchRenderSplashAd before forwarding it. Test settings and orientation must be set before
 * loadAds(), and destroy() drops the listener and unregisters the converter.
 */
package com.ak.torch.core.loader.splash.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.adsource.RenderSplashRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.c.request.RequestLauncher;

import java.lang.ref.WeakReference;

public class RenderSplashAdLoaderImpl implements TorchRenderSplashAdLoader, Converter<RenderSplashRequesterService>, TorchAdLoaderListener<IRenderSplashAdapter> {
    /**
     * Held weakly so the loader does not keep a Context alive; loadAds() and converter() both
     * handle it being cleared.
     */
    private final WeakReference<Context> mActivityWeakReference;
    private final TorchAdSpace mAdSpace;
    private final String mLoaderId;
    /**
     * Cleared by destroy(); both callbacks check it before posting to the main thread and again
     * when the posted task runs.
     */
    TorchAdLoaderListener<TorchRenderSplashAd> mAdViewLoaderListener;
    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;

    /**
     * Orientation handed to requester services if setAdOrientation() is never called.
     */
    private int mOrientation = 1;

    public RenderSplashAdLoaderImpl(Context context, @NonNull TorchAdSpace tadSpace, TorchAdLoaderListener<TorchRenderSplashAd> adLoaderListener) {
        mActivityWeakReference = new WeakReference<>(context);
        this.mAdSpace = tadSpace;
        this.mAdViewLoaderListener = adLoaderListener;
        // Unique per loader instance, and used both as the converter key and as the request's
        // loader id.
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, RenderSplashRequesterService.class, this);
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
    public void loadAds() {
        // Reports a failure through the normal callback path instead of launching a request
        // without an ad space.
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "\u8bf7\u6dfb\u52a0\u5e7f\u544a\u4f4dID");
            return;
        }

        // If the Context has been collected, the request is abandoned with a failure callback.
        Context tempActivity = mActivityWeakReference.get();
        if (tempActivity == null) {
            String errMsg = "render splash activity and adContainer all are null when loadAds()";
            AkLogUtils.debug(errMsg);
            onAdLoadFailed(41000000, errMsg);
            return;
        }

        ReqInfo reqInfo = generateReqInfo();
        // create() runs before every launch, and this loader is passed as the listener that
        // receives the result.
        RequestLauncher.create();
        RequestLauncher.launch(reqInfo, this);
    }

    @Override
    public void onAdLoadSuccess(final IRenderSplashAdapter adapter) {
        if (mAdViewLoaderListener == null) return;
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task because destroy() may run between posting and
                // execution, in which case the result is dropped.
                if (mAdViewLoaderListener != null) {
                    mAdViewLoaderListener.onAdLoadSuccess(new TorchRenderSplashAd(adapter));
                }
            }
        });
    }

    @Override
    public void onAdLoadFailed(final int errCode, final String errMsg) {
        if (mAdViewLoaderListener == null) return;
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdViewLoaderListener != null) {
                    mAdViewLoaderListener.onAdLoadFailed(errCode, errMsg);
                }
            }
        });
    }

    private ReqInfo generateReqInfo() {
        ReqInfo reqInfo = new ReqInfo();
        // Overwrites the ad count on the caller's own TorchAdSpace, so every splash request asks
        // for exactly one ad.
        mAdSpace.setAdNum(1);
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(6);
        reqInfo.setLoaderId(mLoaderId);
        // Test fields keep their defaults of null, 0 and 0 unless the setTest methods were called
        // first.
        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);
        return reqInfo;
    }

    @Override
    public void destroy() {
        if (mAdViewLoaderListener != null) {
            mAdViewLoaderListener = null;
        }
        // Removes the converter registration made in the constructor under the same loader id.
        AkSystem.removeConverterByUuid(mLoaderId);
    }

    @Override
    @NonNull
    public RenderSplashRequesterService converter(@NonNull RenderSplashRequesterService renderSplashRequesterService) {
        Context tempActivity = null;
        if (mActivityWeakReference != null) {
            tempActivity = mActivityWeakReference.get();
        }
        // The Context is injected only while it is still reachable, but the orientation is applied
        // in every case.
        if (null != tempActivity) {
            renderSplashRequesterService.SetContext(tempActivity);
        }
        renderSplashRequesterService.setAdOrientation(mOrientation);
        return renderSplashRequesterService;
    }

    @Override
    public void setAdOrientation(int orientation) {
        this.mOrientation = orientation;
    }
}
