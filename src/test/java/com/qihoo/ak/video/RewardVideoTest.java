/*
 * Runs a reward ad from load to close under Robolectric. setUp starts and installs a local
 * AdServer and initialises the SDK. load() fetches the ad and waits for its video file to be
 * cached, and show() starts the LandingPage that RewardData.onAdShow asks for. Playback supplies
 * the media, the surface and the clock, and it records every listener call in one ordered list
 * that the tests compare whole. Each test registers the cached path with ShadowMediaPlayer before
 * the page opens it, so the page's player finds known media or a known failure.
 */
package com.qihoo.ak.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.HashUtils;
import com.qihoo.ak.video.player.VideoPlayerView;
import com.qihoo.ak.video.widget.MuteButton;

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

import java.io.File;
import java.io.IOException;

import adserver.AdServer;

/**
 * The reward video from RewardData.onAdShow: its page plays the cached video to the reward, with
 * the app's sound option and a mute button that toggles it, and Back closes it only at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private AdServer server;
    private final Playback playback = new Playback();
    /**
     * Set by load() and read by show() and the sound test, so load() must come first in each test.
     */
    private RewardData data;
    /**
     * Replaced on every MediaPlayer creation, so it holds the shadow of the most recent player,
     * which is the page's.
     */
    private ShadowMediaPlayer media;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        AkSDK.init(RuntimeEnvironment.getApplication(), AkConfig.builder().build());
        // A device's MediaPlayer starts at full volume.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            media = shadow;
            // Starting at full volume means a later reading of 0 can only come from the page
            // muting the player.
            player.setVolume(1f, 1f);
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the flag the SDK keeps after init, so the next test's setUp initialises it
        // afresh.
        AdConfig.INSTANCE.initialized.set(false);
    }

    @Test
    public void rewardPagePlaysFromShowToRewardAndClose() throws Exception {
        String cached = load();
        // 3000 ms of media under the cached path; the page's player opens that path, not the
        // server URL.
        playback.media(DataSource.toDataSource(cached), 3000);
        ActivityController<LandingPage> page = show();
        // The page's content root is expected to hold the VideoPlayerView as its first child; the
        // cast fails if that changes.
        VideoPlayerView player = (VideoPlayerView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        playback.surface(player);
        playback.await("onVideoStart");
        ViewGroup controller = player.getController();
        // With no sound option set, the page starts muted, overriding the 1 set by the create
        // listener.
        assertEquals(0f, media.getLeftVolume(), 0f);
        muteButton(controller).performClick();
        assertEquals(1f, media.getLeftVolume(), 0f);
        // The controller's second child is the view whose tap must count as an ad click.
        controller.getChildAt(1).performClick();
        playback.await("onAdClick");

        // Each lifecycle step is awaited before the next, so the pause and continue events land in
        // order.
        page.pause();
        playback.await("onVideoPaused");
        page.resume();
        playback.await("onVideoContinue");
        backKey(page.get());
        // Back before the video has ended must leave the page open.
        assertFalse(page.get().isFinishing());

        // Idles 3000 ms of looper time, the media's full length, so the reward and completion
        // fire.
        playback.play(3000);
        playback.await("onVideoCompleted");
        backKey(page.get());
        assertTrue(page.get().isFinishing());
        playback.await("onAdClose");
        // onReward must come before onVideoCompleted, and onVideoLoad after onAdShow.
        assertEquals("[onAdCachedSuccess, onAdShow, onVideoLoad, onVideoStart, onAdClick, onVideoPaused, onVideoContinue, "
                + "onReward, onVideoCompleted, onAdClose]", playback.events.toString());
    }

    @Test
    public void theAppsSoundOptionIsThePagesFirstSoundAndATapMutesIt() throws Exception {
        String cached = load();
        playback.media(DataSource.toDataSource(cached), 3000);
        // Set after load() but before show(), so the page reads the option when it starts.
        data.setVideoOption(AkVideoOption.builder().setSound(true).build());
        VideoPlayerView player = (VideoPlayerView) ((ViewGroup) show().get().findViewById(android.R.id.content)).getChildAt(0);
        playback.surface(player);
        playback.await("onVideoStart");
        assertEquals(1f, media.getLeftVolume(), 0f);
        muteButton(player.getController()).performClick();
        assertEquals(0f, media.getLeftVolume(), 0f);
    }

    @Test
    public void aCachedVideoThatCannotOpenEndsThePageWithoutReward() throws Exception {
        // load() runs first, inside the argument; opening its path then throws, so no media info
        // is needed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(load()), new IOException("gone"));
        ActivityController<LandingPage> page = show();
        // The content view is passed whole; find() searches it depth first for the TextureView.
        playback.surface(page.get().findViewById(android.R.id.content));
        playback.await("onVideoError");
        backKey(page.get());
        assertTrue(page.get().isFinishing());
        playback.await("onAdClose");
        // Neither onVideoLoad nor onVideoStart nor onReward may appear after a failed open.
        assertEquals("[onAdCachedSuccess, onAdShow, onVideoError, onAdClose]", playback.events.toString());
    }

    /**
     * Loads the reward ad and caches its video; returns where the page is to find it.
     */
    private String load() throws Exception {
        RewardAd ad = AkSDK.getRewardAd("reward");
        ad.setAdLoadCallback(playback.listener(RewardAdListener.class));
        ad.loadAd();
        // awaitResult idles the looper until onRequestSuccess has stored its argument.
        data = (RewardData) playback.awaitResult();
        data.setVideoListener(playback.listener(AkVideoListener.class));
        // Both listeners are set before waiting on onAdCachedSuccess, so their calls join the
        // shared event list.
        data.setEventListener(playback.listener(RewardEventListener.class));
        playback.await("onAdCachedSuccess");
        // The cache file is named by the hash of the video URL inside the download directory.
        String cached = DownloadDirUtils.getDownloadDir() + HashUtils.hash(server.url("/files/video.mp4"));
        // Checks that the whole file was written before a test hands its path to the media shadow.
        assertEquals(1703, new File(cached).length());
        return cached;
    }

    /**
     * RewardData.onAdShow from an app's Activity, and the page it starts.
     */
    private ActivityController<LandingPage> show() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        data.onAdShow(host);
        // The Intent that onAdShow started is replayed into a real LandingPage; setup() runs it
        // through create, start and resume.
        ActivityController<LandingPage> page = Robolectric.buildActivity(LandingPage.class,
                shadowOf(host).getNextStartedActivity()).setup();
        playback.await("onAdShow");
        return page;
    }

    private static View muteButton(ViewGroup controller) {
        // find() returns the first MuteButton found depth first in the controller.
        MuteButton button = Playback.find(controller, MuteButton.class);
        assertNotNull("no mute button", button);
        return button;
    }

    private static void backKey(Activity activity) {
        // A down followed by an up, as a key press arrives on a device.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
