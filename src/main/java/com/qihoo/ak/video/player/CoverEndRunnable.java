/*
 * Puts the cover into its finished layout, first removing any pending hide task so that task
 * cannot run afterwards.
 */
package com.qihoo.ak.video.player;

final class CoverEndRunnable implements Runnable {
    private RewardCoverView coverView;

    CoverEndRunnable(RewardCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public final void run() {
        coverView.handler.removeCallbacks(coverView.hideControlsTask);

        coverView.showCompleteState();
    }
}
