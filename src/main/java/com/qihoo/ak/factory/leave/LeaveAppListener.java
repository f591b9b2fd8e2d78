package com.qihoo.ak.factory.leave;

/**
 * Told when an ad click has opened another app or the browser.
 */
public interface LeaveAppListener {

    void onLeavedApp();
}
