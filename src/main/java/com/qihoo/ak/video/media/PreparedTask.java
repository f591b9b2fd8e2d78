/*
 * When run with a listener set, queries the player's duration and the video's width and height,
 * then calls the listener's onLoad; without a listener, nothing is called.
 */
package com.qihoo.ak.video.media;

import android.media.MediaPlayer;

/**
 * mediaPlayer已经准备完毕。
 */
final class PreparedTask implements Runnable{

    private AkVideoPlayerImpl player;
    private MediaPlayer mediaPlayer;

    @Override
    public final void run(){
        if(player.playerListener != null){
            PlayerListener listener = player.playerListener;
            player.getDuration();
            mediaPlayer.getVideoWidth();
            mediaPlayer.getVideoHeight();
            listener.onLoad();
        }
    }

    PreparedTask(AkVideoPlayerImpl player, MediaPlayer mediaPlayer){
        this.player = player;
        this.mediaPlayer = mediaPlayer;
    }

}
