package com.qihoo.ak.factory.leave;

import com.qihoo.ak.log.AppLogger;

/**
 * Used until the host sets its own listener: it only logs.
 */
final class DefaultLeaveAppListener implements LeaveAppListener {

    @Override
    public void onLeavedApp() {
        AppLogger.debug("leave app");
    }
}
