/*
 * Sends an active envelope each time the app's visible state changes, with status 1 on entering
 * the foreground and 0 on leaving it, logging each change first.
 */
package com.qihoo.ak.device;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.core.net.Uploader;

final class ForegroundReporter implements ActivityMonitor.ForegroundListener {
    @Override
    public final void onForeground() {
        AppLogger.debug(ApiReporter.logTag + "进入前台");
        new Uploader().upload(ApiReporter.buildEnvelope(1, ApiReporter.buildStatusReport("1")));
    }

    @Override
    public final void onBackground() {
        AppLogger.debug(ApiReporter.logTag + "进入后台");
        new Uploader().upload(ApiReporter.buildEnvelope(1, ApiReporter.buildStatusReport("0")));
    }
}
