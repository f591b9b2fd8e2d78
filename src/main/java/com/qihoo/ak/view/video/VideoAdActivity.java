/*
 * Hosts a full-screen video ad as a lifecycle adapter for an activity. onCreate builds a
 * VideoPlayerView from the VideoParams data and makes it the content view. The lifecycle methods
 * pause, resume and release the shared player through VideoPlayerManager, and key events go to the
 * player's controller. Player events arrive at VideoAdListener, which reads data, player and
 * firstShow from this class.
 */
package com.qihoo.ak.view.video;

import android.view.KeyEvent;

import com.qihoo.ak.ad.base.lifecycle.LifecycleAdapter;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.HashUtils;
import com.qihoo.ak.video.listener.RewardVideoListener;
import com.qihoo.ak.video.player.VideoPlayerView;
import com.qihoo.ak.video.media.VideoPlayerManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoAdActivity extends LifecycleAdapter<VideoParams> {

    protected final AtomicBoolean firstShow = new AtomicBoolean(true);

    VideoPlayerView player;

    private int pendingIndex = -1;

    private RewardVideoListener statusListener = new VideoAdListener(this);

    @Override
    public final void onCreate() {
        // Without params the activity closes and no player is built.
        if (data == null) {
            activity.finish();
            return;
        }
        // The video file path is the download directory plus a hash of the video address.
        player = new VideoPlayerView(activity, DownloadDirUtils.getDownloadDir() + HashUtils.hash(data.adInfo.nativeInfo.video),
                data.adInfo, data.orientation, data.videoOption, statusListener);
        activity.setContentView(player);
    }

    @Override
    public final void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().pausePlayer();
    }

    /**
     * Both onStart and onResume resume playback.
     */
    @Override
    public final void onStart() {
        super.onStart();
        VideoPlayerManager.getInstance().resumePlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().resumePlayer();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the activity ends.
        VideoPlayerManager.getInstance().releasePlayer();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return player.getController().handleKeyEvent(event);
    }
}
