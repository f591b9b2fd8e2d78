/*
 * Native ad response over one AdInfo. Getters read the ad's nativeInfo and appInfo fields
 * directly, or derive action type, show type and download status through AdUtils. setBuilder hands
 * the caller's UnifiedBuilder, the activity, the current listeners and the video option to
 * UnifiedViewFactory, which builds the layout. The factory gets the internal video forwarder
 * instead of the caller's video listener. Unlike the express response, caller listeners here are
 * held as strong references.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.view.unified.UnifiedBuilder;
import com.qihoo.ak.view.unified.UnifiedViewFactory;

import java.util.ArrayList;
import java.util.List;

public class UnifiedDataImpl implements UnifiedData {

    /**
     * Getters return this ad's fields directly on each call rather than keeping copies.
     */
    final AdInfo mAkSourceAd;

    private AkDownloadListener mAkDownloadListener;

    private UnifiedEventListener mAkEventListener;

    // 视频相关内容
    private AkVideoOption mAkVideoOption;
    AkVideoListener mAkVideoListener;

    private final AkVideoListener akVideoListener = new UnifiedVideoListenerForwarder(this);

    public UnifiedDataImpl(AdInfo akSourceAd) {
        mAkSourceAd = akSourceAd;
    }

    @Override
    public List<String> getImageList() {
        // Builds a new list on each call, holding every image's url in order. An empty images list
        // gives an empty result, and changing the result does not touch the ad.
        List<String> result = new ArrayList<>();
        for (AdInfo.NativeInfo.NativeImage image : mAkSourceAd.nativeInfo.images) {
            result.add(image.url);
        }
        return result;
    }

    @Override
    public void setBuilder(Activity activity, UnifiedBuilder builder) {
        // Listeners and the video option are read now, so set them before calling setBuilder.
        UnifiedViewFactory
                .create(builder)
                .setActivity(activity)
                .setAdData(mAkSourceAd)
                .setEventListener(mAkEventListener)
                .setDownloadListener(mAkDownloadListener)
                .setVideoListener(akVideoListener)
                .setVideoOption(mAkVideoOption)
                .build();
    }

    @Override
    public void onAdClose() {
        AdEventTracker.reportExpose(mAkSourceAd);
    }

    @Override
    public void setEventListener(@NonNull UnifiedEventListener listener) {
        mAkEventListener = listener;
    }

    @Override
    public void setDownloadListener(@NonNull AkDownloadListener listener) {
        mAkDownloadListener = listener;
    }

    @Override
    public void setVideoOption(@NonNull AkVideoOption option) {
        mAkVideoOption = option;
    }

    @Override
    public void setVideoListener(@NonNull AkVideoListener listener) {
        mAkVideoListener = listener;
    }

    @Override
    public int getActionType() {
        return AdUtils.getActionType(mAkSourceAd);
    }

    @Override
    public String getAkSourceName() {
        return mAkSourceAd.nativeInfo.extText;
    }

    @Override
    public String getAppName() {
        return mAkSourceAd.appInfo.appName;
    }

    @Override
    public String getAppPackageName() {
        return mAkSourceAd.appInfo.appPkg;
    }

    @Override
    public int getAppStatus() {
        // Computed by AdUtils on each call rather than stored here.
        return AdUtils.getDownloadStatus(mAkSourceAd);
    }

    @Override
    public String getCallToAction() {
        return mAkSourceAd.nativeInfo.btnText;
    }

    @Override
    public String getContentImg() {
        return mAkSourceAd.nativeInfo.contentImg;
    }

    @Override
    public String getDesc() {
        return mAkSourceAd.nativeInfo.desc;
    }

    @Override
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public int getImageHeight() {
        return mAkSourceAd.nativeInfo.height;
    }

    @Override
    public int getImageWidth() {
        return mAkSourceAd.nativeInfo.width;
    }

    @Override
    public String getLogo() {
        return mAkSourceAd.nativeInfo.logo;
    }

    @Override
    public int getShowType() {
        return AdUtils.getShowType(mAkSourceAd);
    }

    @Override
    public String getTitle() {
        return mAkSourceAd.nativeInfo.title;
    }

    @Override
    public boolean isHasVideo() {
        // True only when the video field is neither null nor empty, since TextUtils.isEmpty covers
        // both cases.
        return !TextUtils.isEmpty(mAkSourceAd.nativeInfo.video);
    }

}
