/*
 * Stores a position of 0 under the player's URL through ActivityUtils. The argument must be a
 * Context, or the cast throws ClassCastException.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils.Consumer;

final class PlaybackPositionResetter implements Consumer{

    private AkVideoPlayerImpl player;

    @Override
    public final void accept(Object object){
        Context context = (Context) object;
        ActivityUtils.savePlayPosition(context, player.url, 0);
    }

    PlaybackPositionResetter(AkVideoPlayerImpl player){
        this.player = player;
    }

}
