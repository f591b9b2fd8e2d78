/*
 * Turns player events of VideoAdActivity into reports and into calls on the caller's event and
 * video listeners, which come from the activity's params. Show and click are reported through
 * AdEventTracker and the reward through StatReporter. Player status codes are mapped to video
 * listener callbacks.
 */
package com.qihoo.ak.view.video;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.video.listener.RewardVideoListener;

final class VideoAdListener implements RewardVideoListener {

    private VideoAdActivity owner;

    @Override
    public final void onAdShow() {
        if (owner.data.eventListener != null) {
            owner.data.eventListener.onAdShow(owner.player);
        }
        // firstShow is shared with the activity, so only that activity's first show reports true.
        if (owner.firstShow.compareAndSet(true, false)) {
            AdEventTracker.reportPlay(owner.data.adInfo, true, -1);
        } else {
            AdEventTracker.reportPlay(owner.data.adInfo, false, -1);
        }
    }

    @Override
    public final void onAdClick(@Nullable View view, @Nullable Point down, @Nullable Point up) {
        ClickHandler.handleClick(owner.data.adInfo);
        // Without a down point, all four coordinates are sent as -999.
        if (down != null) {
            AdEventTracker.reportTouch(owner.data.adInfo, down.x, down.y, up.x, up.y, -1, -1);
        } else {
            AdEventTracker.reportTouch(owner.data.adInfo, -999, -999, -999, -999, -1, -1);
        }
        // The caller is notified only after the click action and the touch report.
        if (owner.data.eventListener != null) {
            owner.data.eventListener.onAdClick(view);
        }
    }

    @Override
    public final void onClose() {
        if (owner.data.eventListener != null) {
            owner.data.eventListener.onAdClose(owner.player);
        }
    }

    @Override
    public final void onReward() {
        // The stage is reported whether or not a listener is set.
        StatReporter.reportAdStage(owner.data.adInfo, 161);
        if (owner.data.eventListener != null) {
            owner.data.eventListener.onReward();
        }
    }

    @Override
    public final void onVideoEvent(int status, int position) {
        // Every status is logged, including those that reach no listener.
        AppLogger.error("video status : " + status);
        // Status codes map as follows: 80 to load, 81 to start, 82 to paused, 83 to continue, 85
        // to completed, and 84 to an error with code 1 and message "exit". Other codes are
        // ignored.
        if (owner.data.videoListener != null) {
            switch (status) {
                case 80:
                    owner.data.videoListener.onVideoLoad();
                    break;
                case 81:
                    owner.data.videoListener.onVideoStart(position);
                    break;
                case 82:
                    owner.data.videoListener.onVideoPaused(position);
                    break;
                case 83:
                    owner.data.videoListener.onVideoContinue(position);
                    break;
                case 85:
                    owner.data.videoListener.onVideoCompleted(position);
                    break;
                case 84:
                    owner.data.videoListener.onVideoError(1, "exit");
                    break;
                default:
                    break;
            }
        }
    }

    VideoAdListener(VideoAdActivity owner) {
        super();
        this.owner = owner;
    }
}
