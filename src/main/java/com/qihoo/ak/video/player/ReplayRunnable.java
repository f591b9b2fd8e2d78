/*
 * Runnable that calls RewardCoverView.refreshPlaybackState on the cover it was built with.
 */
package com.qihoo.ak.video.player;

final class ReplayRunnable implements Runnable {
    private RewardCoverView cover;

    ReplayRunnable(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void run() {
        RewardCoverView.refreshPlaybackState(cover);
    }
}
