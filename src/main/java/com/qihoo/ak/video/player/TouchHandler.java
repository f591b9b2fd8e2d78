/*
 * Records where a touch went down and up on the video view into the controller's downPoint and
 * upPoint, truncated to whole pixels, for the click report. It then passes every event to the
 * gesture detector, whose result decides whether the touch is consumed.
 */
package com.qihoo.ak.video.player;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchHandler implements View.OnTouchListener {
    private RewardVideoPlayerController controller;

    TouchHandler(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            controller.downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            controller.upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        return controller.gestureDetector.onTouchEvent(motionEvent);
    }
}
