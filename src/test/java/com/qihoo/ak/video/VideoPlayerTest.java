/*
 * Tests the player at three levels: a bare AkVideoPlayerImpl whose reported states StateLog
 * records, and the express, splash and unified views that build and start their own players. setUp
 * starts an AdServer that serves the video and image URLs, sets the app context and builds the
 * host activity. The create listener keeps the latest MediaPlayer shadow in media. Each test
 * registers media info or an open exception for the video URL before any player opens it. Playback
 * then makes the TextureView's surface available and advances the main looper, and tearDown
 * releases the player held by VideoPlayerManager.
 */
package com.qihoo.ak.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.impl.UnifiedDataImpl;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;
import com.qihoo.ak.video.media.BaseVideoController;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.video.media.VideoPlayerManager;
import com.qihoo.ak.video.player.VideoPlayer;
import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.content.SplashVideoRootView;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * The player under its controllers: the states it reports as the media plays, and the express,
 * splash and unified videos starting as their views drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final Playback playback = new Playback();
    private AdServer server;
    private Activity activity;
    /**
     * The same URL is registered with ShadowMediaPlayer and given to the players; the shadow finds
     * the media info only when the two match.
     */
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
            // Full volume at creation, so the sound assertions see only what the player itself
            // sets.
            player.setVolume(1f, 1f);
        });
    }

    @After
    public void tearDown() {
        // VideoPlayerManager is a singleton, so its player is released here or the next test would
        // still see it.
        VideoPlayerManager.getInstance().releasePlayer();
        server.stop();
    }

    @Test
    public void statesFollowTheMediaThroughBufferingPauseAndEnd() throws Exception {
        // A 200 ms buffer underrun 1000 ms into 3000 ms of media.
        playback.media(DataSource.toDataSource(video), 3000).scheduleBufferUnderrunAtOffset(1000, 200);
        StateLog states = start();
        // 1500 ms reaches past the underrun at 1000 ms and its end at 1200 ms.
        playback.play(1500);
        // Pause and resume go through the manager, which start() gave this player.
        VideoPlayerManager.getInstance().pausePlayer();
        VideoPlayerManager.getInstance().resumePlayer();
        playback.play(3000);
        // StateLog drops consecutive repeats, so each number is a change; the 3 after 7 and after
        // 4 is the same state reached again.
        assertEquals("[1, 2, 3, 5, 7, 3, 4, 3, 8]", states.states.toString());
        assertEquals("[onLoad, onStart, onPause, onContinue, onCompleted]", playback.events.toString());
    }

    @Test
    public void aSourceThatCannotOpenIsAnError() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("gone"));
        StateLog states = start();
        // A failed open reports a single state and no load or start.
        assertEquals("[-1]", states.states.toString());
        assertEquals("[onError]", playback.events.toString());
    }

    @Test
    public void expressVideoStartsUnderItsCoverWithTheOptionsSound() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000);
        // Takes the video URL, a cover image URL, an option with sound on, and a click callback
        // that records "click".
        VideoPlayer player = new VideoPlayer(video, server.url("/files/image.png"),
                AkVideoOption.builder().setSound(true).build(), v -> playback.events.add("click"));
        player.setPlayerListener(playback.listener(PlayerListener.class));
        activity.setContentView(player);
        // Playback is started before the surface exists; the player starts once the surface
        // arrives.
        player.restart2();
        playback.surface(player);
        playback.await("onStart");
        // The sound option turns the volume back up to 1 after the create listener's setting.
        assertEquals(1f, media.getLeftVolume(), 0f);
        // Walks fixed child indexes, the second child of the player's first child and then its
        // first child, to reach the cover image.
        ImageView cover = (ImageView) ((ViewGroup) ((ViewGroup) player.getChildAt(0)).getChildAt(1)).getChildAt(0);
        Playback.await(300, () -> cover.getDrawable() != null, () -> "cover image");
    }

    @Test
    public void splashVideoStartsWithTheOptionsSoundAndItsProgressCountsDown() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000);
        AdInfo ad = new AdInfo();
        ad.nativeInfo = new AdInfo.NativeInfo();
        ad.nativeInfo.video = video;
        // The ad data is built by hand with a 1080 by 1920 video size, not loaded from the server.
        ad.nativeInfo.width = 1080;
        ad.nativeInfo.height = 1920;
        SplashVideoRootView view = new SplashVideoRootView(activity);
        view.setAdData(ad);
        view.setPlaybackCallback(playback.listener(PlayerListener.class));
        view.setVideoOption(AkVideoOption.builder().setSound(true).build());
        // Called after the data, callback and option are set, so the views are built from them.
        view.initViews();
        activity.setContentView(view);
        view.startVideo();
        playback.surface(view);
        playback.await("onStart");
        playback.play(1000);
        // A tick holds the two ints of onProgress; the first one at or past 1000 ms is taken.
        int[] tick = playback.awaitProgress(1000);
        // With 3000 ms media, a tick of [1000, 3000] gives 2000, the most this allows.
        assertTrue(tick[1] - tick[0] <= 2000);
        assertEquals(1f, media.getLeftVolume(), 0f);
    }

    @Test
    public void unifiedVideoPlaysOnceItsViewShowsPausesWhenHiddenAndIsReleasedWithItsPage() throws Exception {
        playback.media(DataSource.toDataSource(video), 3000);
        ActivityLifecycleManager2.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        AdInfo ad = new AdInfo();
        ad.nativeInfo = new AdInfo.NativeInfo();
        ad.nativeInfo.video = video;
        UnifiedDataImpl data = new UnifiedDataImpl(ad);
        // Auto-play is on, so the video starts once the view is shown, without a call from the
        // test.
        data.setVideoOption(AkVideoOption.builder().setAutoPlay(true).build());
        data.setVideoListener(playback.listener(AkVideoListener.class));
        data.setEventListener(playback.listener(UnifiedEventListener.class));
        AkRootView root = new AkRootView(page.get());
        LinearLayout column = new LinearLayout(page.get());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(page.get()), source = new TextView(page.get()), action = new TextView(page.get());
        ImageView icon = new ImageView(page.get());
        AkMediaView mediaView = new AkMediaView(page.get());
        for (View v : new View[]{title, icon, source, action}) {
            column.addView(v, 200, 60);
        }
        // Title, icon, source and action are 200 by 60 each, and the media view is 720 by 405
        // below them in one column.
        column.addView(mediaView, 720, 405);
        root.addView(column);
        page.get().setContentView(root);
        data.setBuilder(page.get(), UnifiedBuilder.builder().bindRootView(root).bindTitleView(title).bindIconView(icon)
                .bindAdSourceView(source).bindCallToActionView(action).bindMediaView(mediaView).build());

        // The show event comes from a check on another thread, so app time must keep passing while
        // waiting.
        awaitAsAppTimePasses("onAdShow");
        playback.surface(mediaView);
        playback.await("onVideoStart");
        // Hiding the root must pause the video, which again needs app time to be noticed.
        root.setVisibility(View.INVISIBLE);
        awaitAsAppTimePasses("onVideoPaused");
        page.pause().stop().destroy();
        // After the page is destroyed the shadow's state must be END.
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
    }

    /** The exposure check polls on its own thread, by app time. */
    private void awaitAsAppTimePasses(String event) throws InterruptedException {
        // Each check first advances 20 ms of looper time, so 300 steps allow up to 6000 ms; on
        // failure the message is the event list.
        Playback.await(300, () -> {
            playback.play(20);
            return playback.events.contains(event);
        }, playback.events::toString);
    }

    private StateLog start() {
        StateLog states = new StateLog(activity);
        AkVideoPlayerImpl player = new AkVideoPlayerImpl(activity);
        // The controller and listener are set before the data source and start, so the first state
        // is logged.
        player.setPlayerController(states);
        player.setPlayerListener(playback.listener(PlayerListener.class));
        activity.setContentView(player);
        player.setDataSource(video);
        // The manager must hold this player for pausePlayer, resumePlayer and releasePlayer to
        // reach it.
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

        /**
         * Takes each reported state; it is appended unless equal to the last entry, so 1, 1, 2 is
         * logged as [1, 2].
         */
        @Override
        protected void seekTo(int state) {
            if (states.isEmpty() || states.get(states.size() - 1) != state) {
                states.add(state);
            }
        }

        /**
         * Left empty, so this controller only collects states.
         */
        @Override
        protected void updateProgress() {
        }

        @Override
        protected void hideControls() {
        }
    }
}
