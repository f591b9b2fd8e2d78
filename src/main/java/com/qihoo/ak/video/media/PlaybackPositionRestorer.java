/*
 * Seeks the MediaPlayer to the position saved under the player's URL in shared preferences, or to
 * 0 when nothing is stored there. The argument must be a Context.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.qihoo.ak.utils.WeakRefUtils.Consumer;
import com.qihoo.ak.log.AppLogger;

/**
 * 如果之前有播放的记录，则从上次播放的位置开始播放。
 */

final class PlaybackPositionRestorer implements Consumer{

    private AkVideoPlayerImpl player;
    private MediaPlayer mediaPlayer;

    @Override
    public final void accept(Object object){
        Context context = (Context) object;
        // Mode 0 is Context.MODE_PRIVATE. The preference key is the video URL, so each video keeps
        // its own entry.
        SharedPreferences preferences = context.getSharedPreferences("FRC_VIDEO_PALYER_PLAY_POSITION", 0);
        int position = preferences.getInt(player.url, 0);
        mediaPlayer.seekTo(position);
        AppLogger.debug("videoPlayer continue play from last position : " + String.valueOf(position));
    }

    PlaybackPositionRestorer(AkVideoPlayerImpl player, MediaPlayer mediaPlayer){
        this.player = player;
        this.mediaPlayer = mediaPlayer;
    }

}
