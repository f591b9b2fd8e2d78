/*
 * Runnable that calls RewardCoverView.showErrorState on its cover.
 */
package com.qihoo.ak.video.player;

final class ResetRunnable implements Runnable {
    private RewardCoverView cover;

    ResetRunnable(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void run() {
        RewardCoverView.showErrorState(cover);
    }
}
