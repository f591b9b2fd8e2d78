/*
 * Background task queued by PrepareClickListener. It reports an ad click to the controller's
 * listener, passing the clicked view and the last down and up points that TouchHandler recorded.
 * With no listener it does nothing. Either point may still be null if no matching touch was seen.
 */
package com.qihoo.ak.video.player;

import android.app.Activity;
import android.view.View;

import com.qihoo.ak.task.base.BaseTask;
import com.qihoo.ak.video.listener.RewardVideoListener;

final class PrepareClickTask extends BaseTask {
    private PrepareClickListener controller;
    private View view;

    PrepareClickTask(PrepareClickListener controller, String eventName, View view) {
        super(eventName, 99);
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final Object call() {
        if (controller.controller.hasListener()) {
            RewardVideoListener eventListener = controller.controller.eventListener;
            Activity activity = controller.controller.activity;
            eventListener.onAdClick(view, controller.controller.downPoint, controller.controller.upPoint);
        }
        return null;
    }
}
