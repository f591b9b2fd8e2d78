/*
 * Delivers the show event to the controller's listener as a BaseTask that initialize queues
 * through ThreadExecutor.executeOnMain. call does nothing when no listener is set and always
 * returns null.
 */
package com.qihoo.ak.video.player;

import android.widget.RelativeLayout;

import com.qihoo.ak.task.base.BaseTask;
import com.qihoo.ak.video.listener.RewardVideoListener;

final class AdShowTask extends BaseTask {
    private RewardVideoPlayerController controller;

    AdShowTask(RewardVideoPlayerController controller, String eventName) {
        super(eventName, 99);
        this.controller = controller;
    }

    @Override
    public final Object call() {
        if (controller.hasListener()) {
            RewardVideoListener eventListener = controller.eventListener;
            RelativeLayout layout = controller.container;
            eventListener.onAdShow();
        }
        return null;
    }
}
