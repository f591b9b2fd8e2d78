/*
 * Posted by seekTo through AppContext.runOnMainThread when playback starts after state 2 or 8. It
 * shows the full duration in whole seconds (30500 ms gives 30秒) and adds the countdown to the
 * container only if it has no parent yet.
 */
package com.qihoo.ak.video.player;

import com.qihoo.ak.log.AppLogger;

final class StartStateRunnable implements Runnable {
    private RewardVideoPlayerController controller;

    StartStateRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        AppLogger.debug("RewardVideoPlayerController change2StartStatue  " + controller.listener.getDuration() + "ms");
        controller.countdownView.setCountdownText((controller.listener.getDuration() / 1000 + "") + "秒");

        if (controller.countdownView.getParent() == null) {
            controller.container.addView(controller.countdownView);
        }
    }
}
