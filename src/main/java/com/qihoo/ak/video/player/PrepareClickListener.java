package com.qihoo.ak.video.player;

import android.view.View;

import com.qihoo.ak.task.executor.ThreadExecutor;

final class PrepareClickListener implements View.OnClickListener {
    final RewardVideoPlayerController controller;

    PrepareClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The click report runs through ThreadExecutor, not on the calling thread.
        ThreadExecutor.execute(new PrepareClickTask(this, "prepare", view));
    }
}
