/*
 * Tries to open an ad's app by package. On success it optionally reports a close for the ad and
 * posts the leave-app notification. On failure it shows a toast only when the app is disabled, and
 * returns false so the caller can take another route.
 */
package com.qihoo.ak.click.applaunch;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AppInfoUtils;

public final class AppLaunchChecker {

    /**
     * 判断是否可以直接启动应用，如果可以启动则启动应用，否则返回false
     *
     * @param adInfo        adInfo
     * @param closeOnLaunch 启动成功时是否上报关闭
     * @return true 应用已启动，否则返回false
     */
    public static boolean checkAndLaunch(AdInfo adInfo, boolean closeOnLaunch) {
        if (AppInfoUtils.launchApp(adInfo.appInfo.appPkg)) {
            if (closeOnLaunch) {
                AdEventTracker.reportClose(adInfo);
            }

            LeaveAppManager.INSTANCE.postLeaveAppNotification();
            return true;

        } else {
            /**
             * 应用被禁用时提示
             */
            if (AppInfoUtils.isDisabled(adInfo.appInfo.appPkg)) {
                AppContext.toast("应用已被禁止启动");
            }
            return false;
        }

    }
}
