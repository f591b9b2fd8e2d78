package com.qihoo.ak.video.player;

final class ClickableResetRunnable implements Runnable {
    private RewardVideoPlayerController controller;

    ClickableResetRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Runs on every progress tick so the countdown cannot act as a close button during
        // playback.
        controller.countdownView.setClickable(false);
    }
}
