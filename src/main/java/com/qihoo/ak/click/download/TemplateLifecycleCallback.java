/*
 * Foreground listener registered by SplashTemplateManager.init. It refetches templates when the
 * app returns to the foreground and the last fetch time saved by ParseTemplatesTask is more than
 * two hours old.
 */
package com.qihoo.ak.click.download;

import android.content.Context;

import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.lifecycle.ForegroundDetector;
import com.qihoo.ak.log.AppLogger;

final class TemplateLifecycleCallback implements ForegroundDetector.ForegroundListener {
    private SplashTemplateManager manager;
    private Context context;

    @Override
    public final void onForeground() {
        AppLogger.debug("AkSplashTemplatesManage进入前台");

        long hotStartTime = context.getSharedPreferences(
                "ak_sdk_360_preferences", 0).getLong(
                AdConstants.hotStartTimeKey, 0L);

        long now = System.currentTimeMillis();
        long pastSeconds = (now - hotStartTime) / 1000L;

        // A hotStartTime of 0 means no fetch has finished yet, so nothing is refetched. For
        // example, a fetch 7300 seconds ago gives 7300 > 7200 and triggers one.
        if ((pastSeconds > 7200L) && (hotStartTime > 0L)) {
            manager.fetchTemplates(context);
        }
    }

    @Override
    public final void onBackground() {
        AppLogger.debug("AkSplashTemplatesManage进入后台");
    }

    TemplateLifecycleCallback(SplashTemplateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
