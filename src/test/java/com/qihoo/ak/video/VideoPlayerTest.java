package com.qihoo.ak.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;
import com.qihoo.ak.video.media.BaseVideoController;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.video.media.VideoPlayerManager;
import com.qihoo.ak.video.player.VideoPlayer;
import com.qihoo.ak.view.splash.content.SplashVideoRootView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * The player under its controllers: the states it reports as the media plays, and the express
 * and splash videos starting as their views drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final Playback playback = new Playback();
    private AdServer server;
    private Activity activity;
    private String video;
    private ShadowMediaPlayer media;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        AppContext.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = server.url("/files/video.mp4");
        // A device's MediaPlayer starts at full volume.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            media = shadow;
            player.setVolume(1f, 1f);
        });
    }

    @After
    public void tearDown() {
        VideoPlayerManager.getInstance().releasePlayer();
        server.stop();
    }

    @Test
    public void statesFollowTheMediaThroughBufferingPauseAndEnd() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000).scheduleBufferUnderrunAtOffset(1000, 200);
        StateLog states = start();
        playback.play(1500);
        VideoPlayerManager.getInstance().pausePlayer();
        VideoPlayerManager.getInstance().resumePlayer();
        playback.play(3000);
        assertEquals("[1, 2, 3, 5, 7, 3, 4, 3, 8]", states.states.toString());
        assertEquals("[onLoad, onStart, onPause, onContinue, onCompleted]", playback.events.toString());
    }

    @Test
    public void aSourceThatCannotOpenIsAnError() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("gone"));
        StateLog states = start();
        assertEquals("[-1]", states.states.toString());
        assertEquals("[onError]", playback.events.toString());
    }

    @Test
    public void expressVideoStartsUnderItsCoverWithTheOptionsSound() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000);
        VideoPlayer player = new VideoPlayer(video, server.url("/files/image.png"),
                AkVideoOption.builder().setSound(true).build(), v -> playback.events.add("click"));
        player.setPlayerListener(playback.listener(PlayerListener.class));
        activity.setContentView(player);
        player.restart2();
        playback.surface(player);
        playback.await("onStart");
        assertEquals(1f, media.getLeftVolume(), 0f);
        ImageView cover = (ImageView) ((ViewGroup) ((ViewGroup) player.getChildAt(0)).getChildAt(1)).getChildAt(0);
        Playback.await(300, () -> cover.getDrawable() != null, () -> "cover image");
    }

    @Test
    public void splashVideoStartsWithTheOptionsSoundAndItsProgressCountsDown() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000);
        AdInfo ad = new AdInfo();
        ad.nativeInfo = new AdInfo.NativeInfo();
        ad.nativeInfo.video = video;
        ad.nativeInfo.width = 1080;
        ad.nativeInfo.height = 1920;
        SplashVideoRootView view = new SplashVideoRootView(activity);
        view.setAdData(ad);
        view.setPlaybackCallback(playback.listener(PlayerListener.class));
        view.setVideoOption(AkVideoOption.builder().setSound(true).build());
        view.initViews();
        activity.setContentView(view);
        view.startVideo();
        playback.surface(view);
        playback.await("onStart");
        playback.play(1000);
        int[] tick = playback.awaitProgress(1000);
        assertTrue(tick[1] - tick[0] <= 2000);
        assertEquals(1f, media.getLeftVolume(), 0f);
    }

    private StateLog start() {
        StateLog states = new StateLog(activity);
        AkVideoPlayerImpl player = new AkVideoPlayerImpl(activity);
        player.setPlayerController(states);
        player.setPlayerListener(playback.listener(PlayerListener.class));
        activity.setContentView(player);
        player.setDataSource(video);
        VideoPlayerManager.getInstance().setPlayer(player);
        player.start2();
        playback.surface(player);
        return states;
    }

    /** A controller that only notes the states the player reports, a repeat once. */
    private static final class StateLog extends BaseVideoController {
        final List<Integer> states = new ArrayList<>();

        StateLog(Context context) {
            super(context);
        }

        @Override
        protected void seekTo(int state) {
            if (states.isEmpty() || states.get(states.size() - 1) != state) {
                states.add(state);
            }
        }

        @Override
        protected void updateProgress() {
        }

        @Override
        protected void hideControls() {
        }
    }
}
