package com.qihoo.ak.video.player;

import android.view.View;

import com.qihoo.ak.task.pool.TaskExecutor;

final class PrepareClickListener implements View.OnClickListener {
    final RewardVideoPlayerController controller;

    PrepareClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The click report runs through TaskExecutor, not on the calling thread.
        TaskExecutor.execute(new PrepareClickTask(this, "prepare", view));
    }
}
