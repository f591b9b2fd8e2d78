/*
 * Loads one splash ad, accepting only show types 13 or 10, and requires any video to be cached
 * locally before it reports success. An accepted ad with a linked image is stored through
 * AdFactory under the ad space id so a later SplashLinkedAdImpl can read it; otherwise the stored
 * entry is cleared. Results and failures reach the SplashAdListener through
 * AppContext.runOnMainThread lambdas that read the listener when they run.
 */
package com.qihoo.ak.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.response.impl.SplashDataImpl;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.download.ResourceDownloader;
import com.qihoo.ak.request.Request;
import com.qihoo.ak.url.UrlConverter;
import com.qihoo.ak.utils.AdUtils;

import java.util.List;

public class SplashAdImpl extends AbstractAd implements SplashAd {
    private SplashAdListener mSplashAdListener;

    public SplashAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType, 0);
        // AdConstants.adLoadTimeout becomes the read timeout and AdConstants.adRenderTimeout
        // becomes the connect timeout for this ad's requests.
        setReadTimeout(AdConstants.adLoadTimeout);
        setConnectTimeout(AdConstants.adRenderTimeout);
    }

    @Override
    public void setAdLoadCallback(SplashAdListener callback) {
        mSplashAdListener = callback;
    }

    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adList) {
        if (isAdEmpty(adList, null)) {
            onRequestFailed(request, 0, "adList is empty");
            return;
        }
        final AdInfo adInfo = adList.get(0);
        if (AdUtils.getShowType(adInfo) != 13
                && AdUtils.getShowType(adInfo) != 10) {
            onRequestFailed(request, ErrorCode.AD_EMPTY.getCode(), ErrorCode.AD_EMPTY.getMessage());
            return;
        }
        // An empty video string skips the cache check entirely, so image-only splash ads succeed
        // without any download.
        if (!TextUtils.isEmpty(adInfo.nativeInfo.video)
                && !ResourceDownloader.isCached(adInfo.nativeInfo.video, adInfo.nativeInfo.videoMd5)) {
            // Resource not cached yet: fail this request and download it for a later one
            onRequestFailed(request, ErrorCode.SPLASH_NO_CACHE.getCode(), ErrorCode.SPLASH_NO_CACHE.getMessage());
            // The failure is reported before the download starts, and this request never waits for
            // it; a later load passes the check only once isCached reports this URL with this MD5
            // as cached.
            new ResourceDownloader(adInfo.nativeInfo.video,
                    UrlConverter.cachePath(adInfo.nativeInfo.video),
                    adInfo.nativeInfo.videoMd5).start();
            return;
        }
        // The save or clear happens before success is posted, so the linked-ad entry for this
        // space matches the most recently accepted splash ad.
        if (!TextUtils.isEmpty(adInfo.nativeInfo.linkedImg)) {
            AdFactory.saveAd(mAdSpaceId, adInfo);
        } else {
            AdFactory.clearAd(mAdSpaceId);
        }
        SplashDataImpl splashData = new SplashDataImpl(adInfo);
        // The listener is attached to the data object as well as being called below, so the data
        // carries the listener that was set when the response arrived.
        splashData.setAdListener(mSplashAdListener);
        AppContext.runOnMainThread(() -> {
            if (mSplashAdListener != null) {
                mSplashAdListener.onRequestSuccess(splashData);
            }
        });
        super.onRequestSucceed(request, adList);
    }

    @Override
    public void onRequestFailed(Request request, int code, String message) {
        super.onRequestFailed(request, code, message);
        AppContext.runOnMainThread(() -> {
            if (mSplashAdListener != null) {
                mSplashAdListener.onRequestFailed(code, message);
            }
        });
    }

    @Override
    public void loadAd() {
        load(1);
    }

}
