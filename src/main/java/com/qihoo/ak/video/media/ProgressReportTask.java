/*
 * Holds a position and a MediaPlayer. When run with a listener set, it passes that position as
 * decimal text to the listener's onError; without a listener, nothing happens.
 */
package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

final class ProgressReportTask implements Runnable{

    private AkVideoPlayerImpl player;
    private int position;
    private MediaPlayer mediaPlayer;

    @Override
    public final void run(){
        if(player.playerListener != null){
            PlayerListener listener = player.playerListener;
            String text = "" + position;
            mediaPlayer.getCurrentPosition();
            listener.onError(text);
        }
    }

    ProgressReportTask(AkVideoPlayerImpl player, int position, MediaPlayer mediaPlayer){
        this.player = player;
        this.position = position;
        this.mediaPlayer = mediaPlayer;
    }

}
