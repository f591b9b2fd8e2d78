/*
 * Creates a new AutoFitTextureView from the given Context, stores it as the player's texture view
 * and registers the player for its surface callbacks, replacing any earlier view.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils.Consumer;

final class SurfaceInitializer implements Consumer{

    private AkVideoPlayerImpl player;

    @Override
    public final void accept(Object object){
        Context context = (Context) object;
        player.textureView = new AutoFitTextureView(context);
        player.textureView.setSurfaceTextureListener(player);
    }

    SurfaceInitializer(AkVideoPlayerImpl player){
        this.player = player;
    }

}
