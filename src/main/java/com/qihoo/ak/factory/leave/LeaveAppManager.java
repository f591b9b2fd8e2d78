/*
 * Holds one listener for leaving the app and posts its callback to the main thread through
 * LeaveAppTask, which reads the listener when it runs.
 */
package com.qihoo.ak.factory.leave;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

/** 监听离开本地应用程序事件 */
public enum LeaveAppManager {
    /** 实例 */
    INSTANCE;

    /**
     * 监听事件
     */
    LeaveAppListener leaveAppListener;

    LeaveAppManager() {
        // Starts with a default listener so the field is never null.
        leaveAppListener = new DefaultLeaveAppListener();
    }

    /**
     * 设置监听事件
     *
     * @param leaveAppListener 监听事件
     */
    public final void setLeaveAppListener(
            LeaveAppListener leaveAppListener) {
        // Null is ignored, keeping the current listener.
        if (null == leaveAppListener) {
            return;
        }
        AppLogger.debug("setLeaveAppListener");
        this.leaveAppListener = leaveAppListener;
    }

    /**
     * 发送离开app事件
     */
    public final void postLeaveAppNotification() {
        AppContext.runOnMainThread(new LeaveAppTask(this));
    }
}
