/*
 * Opens a URL first in the requested package and otherwise through DeepLinkLauncher.openInBrowser.
 * It posts the leave-app notification only when one of them succeeded, and ignores an empty URL.
 */
package com.qihoo.ak.click.urlopen;

import android.text.TextUtils;

import com.qihoo.ak.click.DeepLinkLauncher;
import com.qihoo.ak.factory.leave.LeaveAppManager;

public final class DefaultUrlOpener implements UrlOpener {

    @Override
    public final void open(String targetPackage, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An empty package makes openInPackage return false, so such calls go straight to the
        // browser path.
        boolean openInPackageResult = DeepLinkLauncher.openInPackage(targetPackage, url);
        boolean openResult;
        if (!openInPackageResult) {
            openResult = DeepLinkLauncher.openInBrowser(url);
        } else {
            openResult = true;
        }
        if (openResult) {
            LeaveAppManager.INSTANCE.postLeaveAppNotification();
        }
    }
}
