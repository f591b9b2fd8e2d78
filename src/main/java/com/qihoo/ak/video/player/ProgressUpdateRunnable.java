/*
 * Runnable that carries one progress value fixed at construction and, when run, writes it to the
 * cover's progress bar and, formatted by formatTime, to its time text.
 */
package com.qihoo.ak.video.player;

import android.content.Context;

final class ProgressUpdateRunnable implements Runnable {
    private RewardCoverView cover;
    private int progress;

    ProgressUpdateRunnable(RewardCoverView cover, int progress) {
        this.cover = cover;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Skips the update when contextRef2 is null or its context has been cleared.
        Context context = cover.contextRef2 != null ? (Context) cover.contextRef2.get() : null;
        if (context != null) {
            cover.currentTimeText.setText(RewardCoverView.formatTime(progress));
            cover.progressBar.setProgress(progress);
        }
    }
}
