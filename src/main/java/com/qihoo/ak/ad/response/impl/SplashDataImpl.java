/*
 * Holds one splash ad's AdInfo and renders it in a SplashAdView2, either over an activity or
 * inside a caller's container. Both show paths wire the same two forwarders, which route view and
 * countdown events back to the SplashAdListener. Set that listener before show so that a missing
 * activity or container failure reaches it. The getters read straight from adData.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.view.splash.SplashAdView2;

public final class SplashDataImpl implements SplashData {
    final AdInfo adData;
    /**
     * The forwarders are created once per instance, so repeated show calls share them, and every
     * view reports to whichever adListener is current.
     */
    private final SplashEventListener eventListener = new SplashEventForwarder(this);
    private final SplashVideoListener videoListener = new SplashVideoForwarder(this);

    SplashAdListener adListener;

    public SplashDataImpl(AdInfo adData) {
        this.adData = adData;
    }


    @Override
    /**
     * 展示广告
     *
     * @param activity 当前页Activity
     */
    public final void show(Activity activity) {
        // A null activity ends the call with SPLASH_NO_ACTIVITY sent through onRequestFailed and
        // no view is built; without a listener the failure goes unreported.
        if (activity == null) {
            if (adListener != null) {
                adListener.onRequestFailed(ErrorCode.SPLASH_NO_ACTIVITY.getCode(),
                        ErrorCode.SPLASH_NO_ACTIVITY.getMessage());
            }
            return;
        }

        SplashAdView2 splashView = SplashAdView2.create(activity);
        splashView.setAdData(adData);
        splashView.setListener(eventListener);

        // channel starts as the host app's display name. It is kept only when it equals the
        // literal below; otherwise the ad's title replaces it and the ad's logo becomes the tip.
        final String packageName = AppContext.getPackageName2();
        String channel = AppInfoUtils.getAppName(packageName);

        String desc = adData.nativeInfo.desc;
        String logo = "";

        if (channel.equals("示例应用")) {
            desc = "知冷暖 更懂你";
        } else {
            channel = adData.nativeInfo.title;
            logo = adData.nativeInfo.logo;
        }
        // && binds tighter than ||, so labels are applied when title and logo are both non-empty
        // and splashInfo.type is not 151, or whenever channel equals the literal. For example,
        // title "X" with logo "" fails the first part and leaves the click tracker unlabeled.
        if (!TextUtils.isEmpty(channel)
                && !TextUtils.isEmpty(logo)
                && adData.splashInfo.type != 151
                || "示例应用".equals(channel)) {
            splashView.getClickTracker()
                    .setSubtitle(desc)
                    .setTip(logo)
                    .setTitle(channel);
        }

        // Sound is forced off for splash video playback.
        splashView.getCountdown().setAdData(adData)
                .setEventListener(eventListener)
                .setVideoListener(videoListener)
                .setVideoOption(AkVideoOption.builder().setSound(false).build());

        splashView.getEventReporter().setEventListener(eventListener);

        splashView.show();
    }

    @Override
    /**
     * 展示广告
     *
     * @param viewGroup 广告容器
     */
    public final void show(ViewGroup viewGroup) {
        if (viewGroup == null) {
            if (adListener != null) {
                adListener.onRequestFailed(ErrorCode.SPLASH_NO_VIEW_GROUP.getCode(),
                        ErrorCode.SPLASH_NO_VIEW_GROUP.getMessage());
            }
            return;
        }

        SplashAdView2 splashView = SplashAdView2.create(viewGroup.getContext());
        splashView.setAdData(adData);
        splashView.setListener(eventListener);
        // Unlike show(Activity), this path always uses the ad's title and description as labels
        // and sets no tip, with no app-name or type check.
        splashView.getClickTracker()
                .setSubtitle(adData.nativeInfo.desc)
                .setTitle(adData.nativeInfo.title);

        splashView.getCountdown().setAdData(adData)
                .setEventListener(eventListener)
                .setVideoListener(videoListener)
                .setVideoOption(AkVideoOption.builder().setSound(false).build());

        splashView.getEventReporter().setEventListener(eventListener);

        splashView.setContainer(viewGroup).show();
    }

    @Override
    public final int getShowType() {
        return AdUtils.getShowType(adData);
    }

    @Override
    public final int getActionType() {
        return AdUtils.getActionType(adData);
    }

    @Override
    public final String getLogo() {
        return adData.nativeInfo.logo;
    }

    @Override
    public final String getAkSourceName() {
        return adData.nativeInfo.extText;
    }

    @Override
    public final int getEcpm() {
        return adData.ecpm;
    }

    public final void setAdListener(SplashAdListener adListener) {
        this.adListener = adListener;
    }
}
