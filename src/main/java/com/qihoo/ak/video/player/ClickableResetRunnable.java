package com.qihoo.ak.video.player;

final class ClickableResetRunnable implements Runnable {
    private RewardVideoPlayerController controller;

    ClickableResetRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Runs on every progress tick so the countdown cannot act as a close button during
        // playback. A tick that lands after the end keeps the end screen's close button.
        if (controller.completed) {
            controller.countdownView.setCountdownText("关闭");
        }
        controller.countdownView.setClickable(controller.completed);
    }
}
