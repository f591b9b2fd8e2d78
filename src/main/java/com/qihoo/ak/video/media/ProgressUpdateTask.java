/*
 * Timer body for BaseVideoController: refreshes the controller's progress display, then reports
 * the current position and duration to the player listener's onProgress if one is set. Both calls
 * run on the controller's scheduler thread.
 */
package com.qihoo.ak.video.media;

import com.qihoo.ak.log.AppLogger;

final class ProgressUpdateTask implements Runnable{

    private BaseVideoController controller;

    @Override
    public final void run(){
        AppLogger.debug("RewardVideoPlayerController   run ....");
        controller.updateProgress();
        PlayerListener listener = controller.getListener().getPlayerListener();
        if(listener != null)
            listener.onProgress(controller.getListener().getCurrentPosition(), controller.getListener().getDuration());
    }

    ProgressUpdateTask(BaseVideoController controller){
        this.controller = controller;
    }

}
