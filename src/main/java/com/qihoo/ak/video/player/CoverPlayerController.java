/*
 * Controller with no visible controls that only starts or stops the inherited progress timer as
 * play states arrive from AkVideoPlayerImpl's updateControllerState.
 */
package com.qihoo.ak.video.player;

import android.content.Context;

import com.qihoo.ak.video.media.BaseVideoController;

public final class CoverPlayerController extends BaseVideoController {

    public CoverPlayerController(Context context) {
        super(context);
    }

    /**
     * Receives a play state, not a time: 3 starts the progress timer, and 4, 6, 7 and 8 cancel it.
     * 0, 1, 2, 5 and -1 leave the timer as it was.
     */
    @Override
    protected final void seekTo(int playState) {
        switch (playState) {
            // 播放中，开始更新进度
            case 3:
                startUpdateProgressTimer();
                break;
            // 暂停、缓冲暂停、缓冲结束、播放完毕时，停止更新进度
            case 4:
            case 6:
            case 7:
            case 8:
                cancelUpdateProgressTimer();
                break;

            default:
                break;
        }
    }

    @Override
    protected final void hideControls() {
        cancelUpdateProgressTimer();
    }

    @Override
    protected final void updateProgress() {

    }


}
