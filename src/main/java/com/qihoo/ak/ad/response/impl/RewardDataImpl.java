/*
 * Reward video ad response for one AdInfo and screen orientation. Setting the event listener
 * starts a RewardLoader that reports to RewardCacheCallback. Once isReady is true, onAdShow packs
 * the ad, options and internal forwarding listeners into VideoParams. It stores them in
 * AdSessionManager under a fresh key and starts LandingPage with that key in full screen. Caller
 * listeners are kept as strong references and reach the landing page only through the forwarders.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.cache.VideoCache;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.loader.RewardLoader;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.session.AdSessionManager;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DeviceInfo;
import com.qihoo.ak.view.video.VideoParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardDataImpl implements RewardData{

    AdInfo mAkSourceAd;

    /**
     * Starts false and is only read or cleared in this class; onAdShow consumes it, so each ready
     * state allows exactly one show.
     */
    AtomicBoolean isReady = new AtomicBoolean(false);

    private int mOrientation;

    /**
     * Static, so it holds only the value returned by the most recent store across every instance;
     * onAdClose on any instance clears it.
     */
    private static Object mKeyObject;

    private AkDownloadListener mAkDownloadListener;

    // 视频相关内容
    private AkVideoOption mAkVideoOption;
    AkVideoListener mAkVideoListener;

    RewardEventListener mRewardEventListener;
    private final VideoCache.CacheCallback loaderListener = new RewardCacheCallback(this);

    private final AkVideoListener akVideoListener = new RewardVideoListenerForwarder(this);
    private final RewardEventListener rewardEventListener = new RewardEventListenerForwarder(this);

    public RewardDataImpl(AdInfo akSourceAd, int orientation) {
        mAkSourceAd = akSourceAd;
        mOrientation = orientation;
    }

    @Override
    public void onAdShow(@NonNull Activity activity) {
        // compareAndSet turns ready off as it shows, so a call made while not ready does nothing,
        // with no log or callback.
        if (isReady.compareAndSet(true, false)) {

            Intent intent = new Intent(activity, LandingPage.class);
            // The parameters travel under this fresh key rather than inside the intent; the bundle
            // carries only the key, orientation, type and window flags.
            String key = DeviceInfo.generateUuid();
            VideoParams videoParams = new VideoParams();
            videoParams.orientation = mOrientation;
            videoParams.adInfo = mAkSourceAd;
            videoParams.videoOption = mAkVideoOption;
            videoParams.downloadListener = mAkDownloadListener;
            videoParams.videoListener = akVideoListener;
            videoParams.eventListener = rewardEventListener;
            mKeyObject = AdSessionManager.store(key, videoParams);

            LandingBundle bundle = new LandingBundle();
            bundle.key = key;
            bundle.orientation = mOrientation;
            bundle.type = 2;
            // 全屏
            bundle.windowFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            intent.putExtra("IntentBundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    @Override
    public void setEventListener(@NonNull RewardEventListener listener) {
        mRewardEventListener = listener;
        // Caching starts only when an event listener is set, and each call starts another
        // RewardLoader.
        new RewardLoader(mAkSourceAd, loaderListener).load();
    }

    @Override
    public void setDownloadListener(@NonNull AkDownloadListener listener) {
        // Stored for VideoParams and also registered with DownloadRegistry under the ad's download
        // path.
        mAkDownloadListener = listener;
        //注册监听器
        DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(mAkSourceAd), listener);
    }

    @Override
    public void setVideoOption(@NonNull AkVideoOption option) {
        // Autoplay is forced on in the stored option, whatever the caller set.
        mAkVideoOption = option.build().setAutoPlay(true).build();
    }

    @Override
    public void setVideoListener(@NonNull AkVideoListener listener) {
        mAkVideoListener = listener;
    }

    @Override
    public boolean isReady() {
        return isReady.get();
    }

    @Override
    public void onAdClose() {
        AdEventTracker.reportExpose(mAkSourceAd);
        // Clears the shared static handle from the last show.
        mKeyObject = null;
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
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public String getLogo() {
        return mAkSourceAd.nativeInfo.logo;
    }

    @Override
    public int getShowType() {
        return AdUtils.getShowType(mAkSourceAd);
    }

}
