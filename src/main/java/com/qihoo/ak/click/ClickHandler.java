/*
 * Handles a click on an ad by trying launch routes in a fixed order and stopping at the first one
 * that takes over. The order is the ad's own deep link, then the shop deep link (only when the
 * ad's app is not installed), then a mini program, then the action chosen by
 * AdUtils.getActionType. The action is a landing page, a download (with or without a confirmation
 * dialog) or a web open. The AdInfo is saved in AdFactory first, so later steps that receive only
 * a key can find it.
 */
package com.qihoo.ak.click;

import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.click.deeplink.DeepLinkOpener;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.click.download.DownloadController;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.click.inner.InnerClickHandler;
import com.qihoo.ak.click.miniprogram.WxMiniProgram;
import com.qihoo.ak.click.urlopen.UrlOpenerHolder;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.AdUtils;

public final class ClickHandler {

    /**
     * 处理广告点击
     */
    public static void handleClick(AdInfo adInfo) {
        // The same key is later passed to InnerClickHandler and DownloadDialogActivity, which get
        // only the key and not the AdInfo, so this save must happen before either is reached.
        AdFactory.saveAd(AdUtils.buildKey(adInfo), adInfo);

        /**
         * 优先尝试deep link打开
         */
        if (DeepLinkOpener.openDeepLink(adInfo)) {
            AppLogger.debug("deep link success");
            return;
        }

        // refreshAdTitle runs whenever a shop link exists, even if the app turns out to be
        // installed and the shop link is skipped.
        if (!TextUtils.isEmpty(adInfo.shopDirectLd)) {
            DownloadController.getInstance().refreshAdTitle(adInfo);
            try {
                // Installed here means the package manager has a launch intent for the package. If
                // appInfo is null or the lookup throws, the catch swallows it and the click falls
                // through to the mini program and action steps.
                boolean installed = AppContext
                        .getPackageManager2()
                        .getLaunchIntentForPackage(adInfo.appInfo.appPkg) != null;
                /**
                 * 应用未安装时尝试打开web deep link
                 */
                if (!installed) {
                    boolean mh5DynamicEnableMidOpen = false;
                    // An empty package lets any app that resolves the link handle it. Success then
                    // comes back as code 11, and a non-empty link never yields code 20.
                    DeepLinkResult deepLinkResult = DeepLinkLauncher.launch(adInfo.shopDirectLd, "");
                    if (deepLinkResult.status == DeepLinkResult.ResultStatus.SUCCESS) {
                        LeaveAppManager.INSTANCE.postLeaveAppNotification();
                        AppLogger.debug("deep link success");
                        mh5DynamicEnableMidOpen = true;
                    } else if (deepLinkResult.code != 20) {
                        AppLogger.debug("deep link failed");
                    }
                    // Only a successful shop deep link ends the click; a failed one falls through
                    // to the normal action below.
                    if (mh5DynamicEnableMidOpen) {
                        return;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // An available, launchable mini program takes precedence over the action type, so none of
        // the cases below run for it.
        if (WxMiniProgram.isAvailable() && WxMiniProgram.isLaunchable(adInfo)) {
            WxMiniProgram.launch(adInfo);

        } else {
            switch (AdUtils.getActionType(adInfo)) {
                case 0:
                    /**
                     * 落地页
                     */
                    InnerClickHandler.INSTANCE.open(AdUtils.buildKey(adInfo), adInfo.appInfo.path);
                    break;
                case 1:
                    /**
                     * 下载
                     */
                    if (AdUtils.isDataComplete(adInfo)) {
                        if (AdConfig.INSTANCE.downloadDialogUi != null) {
                            // The dialog UI is a single shared instance in AdConfig, so the click
                            // listener is replaced on each click. The registry entry keyed by the
                            // download path lets it receive status updates until
                            // DownloadButtonListener removes it with the same key.
                            AdConfig.INSTANCE.downloadDialogUi.setButtonClickListener(new DownloadButtonListener(adInfo));
                            DownloadRegistry
                                    .getInstance()
                                    .addListener(AdUtils.buildDownloadPath(adInfo), AdConfig.INSTANCE.downloadDialogUi);
                            AdConfig.INSTANCE.downloadDialogUi.setAppName(adInfo.appInfo.appName);
                            AdConfig.INSTANCE.downloadDialogUi.setLogo(adInfo.nativeInfo.logo);
                            AdConfig.INSTANCE.downloadDialogUi.setAppVersion(adInfo.appInfo.appVn);
                            AdConfig.INSTANCE.downloadDialogUi.setAppPermission(adInfo.appInfo.appUserRights);
                            AdConfig.INSTANCE.downloadDialogUi.setAppPublisher(adInfo.appInfo.appPublisher);
                            AdConfig.INSTANCE.downloadDialogUi.setPrivacyAgreement(adInfo.appInfo.appPrivacyAgreement);
                            AdConfig.INSTANCE.downloadDialogUi.setAppStatus(AdUtils.getDownloadStatus(adInfo));
                            AdConfig.INSTANCE.downloadDialogUi.show();
                        } else {
                            // The fallback activity gets only the key and depends on the saveAd
                            // call at the top of this method.
                            DownloadDialogActivity.lunch(AppContext.getContext(), AdUtils.buildKey(adInfo));
                        }

                    } else {
                        DownloadController.getInstance().addDownloadTask(adInfo);

                    }

                    break;
                case 2:
                    /**
                     * web跳转
                     */
                    UrlOpenerHolder.INSTANCE.open(adInfo.appInfo.browserPkg, adInfo.appInfo.path);
                    break;
                default:
                    AppLogger.debug("无效点击");
                    break;
            }
        }
    }
}
