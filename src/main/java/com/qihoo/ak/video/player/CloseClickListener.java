/*
 * Turns a click on the end-screen button into a replay. With a player attached, it queues the
 * playing layout, clears completed and calls restart2; with no player it does nothing.
 */
package com.qihoo.ak.video.player;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    CloseClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.getListener() == null) {
            return;
        }
        controller.refreshUi(false);
        controller.completed = false;
        controller.getListener().restart2();
    }
}
