/*
 * Saves the player's current position under its URL through ActivityUtils. The argument must be a
 * Context, or the cast throws ClassCastException.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils.Consumer;

/**
 * 记录当前视频的播放时间点。
 */

final class PlaybackPositionSaver implements Consumer{

    private AkVideoPlayerImpl player;

    @Override
    public final void accept(Object object){
        Context context = (Context) object;
        ActivityUtils.savePlayPosition(context, player.url, player.getCurrentPosition());
    }

    PlaybackPositionSaver(AkVideoPlayerImpl player){
        this.player = player;
    }

}
