/*
 * Passes the MediaPlayer's duration to the listener's onCompleted, and skips the call when no
 * listener is set; the duration is read when the task runs, not when it is built.
 */
package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

/**
 * 当MediaPlayer准备好之后，有时是需要知道video的长度信息的。
 */
final class DurationTask implements Runnable{

    private AkVideoPlayerImpl player;
    private MediaPlayer mediaPlayer;

    @Override
    public final void run(){
        if(player.playerListener != null)
            player.playerListener.onCompleted(mediaPlayer.getDuration());
    }

    DurationTask(AkVideoPlayerImpl player, MediaPlayer mediaPlayer){
        this.player = player;
        this.mediaPlayer = mediaPlayer;
    }

}
