/*
 * Runnable that calls RewardCoverView.showPausedState on the cover it was built with.
 */
package com.qihoo.ak.video.player;

final class HideControlsRunnable implements Runnable {
    private RewardCoverView cover;

    HideControlsRunnable(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void run() {
        RewardCoverView.showPausedState(cover);
    }
}
