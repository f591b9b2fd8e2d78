/*
 * Tries the ad's deep link inside the ad's own package and reports the outcome. A begin event is
 * always reported. Success reports the code and data, posts the leave-app notification and returns
 * true. Any failure except code 20 (empty link) reports a result event, so an ad without a deep
 * link produces only the begin event.
 */
package com.qihoo.ak.click.deeplink;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.click.DeepLinkLauncher;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.report.AdEventTracker;

public final class DeepLinkOpener {

    /**
     * 打开deep link
     *
     * @param adInfo ad
     * @return true应用被deep link打开，否则返回false
     */
    public static boolean openDeepLink(AdInfo adInfo) {
        boolean openSuccess = false;
        AdEventTracker.reportDeeplinkBegin(adInfo);
        DeepLinkResult deepLinkResult = DeepLinkLauncher.launch(adInfo.deepLink, adInfo.appInfo.appPkg);
        if (deepLinkResult.status == DeepLinkResult.ResultStatus.SUCCESS) {
            AdEventTracker.reportDeeplink(adInfo, deepLinkResult.code, deepLinkResult.data);
            LeaveAppManager.INSTANCE.postLeaveAppNotification();
            openSuccess = true;
            AppLogger.debug("deep link success");
        } else if (deepLinkResult.code != 20) {
            AdEventTracker.reportDeeplinkResult(adInfo, deepLinkResult.code, deepLinkResult.data);
            AppLogger.debug("deep link failed");
        }

        return openSuccess;
    }
}
