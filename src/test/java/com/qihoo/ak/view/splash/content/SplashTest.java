/*
 * Robolectric tests that load splash ads from a loopback AdServer, show them in an activity or
 * container, and check both the listener callbacks and the tracking requests the server records.
 * setUp installs the server's addresses into AdConfig before AkSDK.init, so the SDK's ad,
 * statistics and template requests all go to it. The listener proxies from recorder write into the
 * shared events list and loaded field, which each test reads. App time moves only through await
 * and idle, which run the main looper in steps and also sleep briefly so work on other threads can
 * progress.
 */
package com.qihoo.ak.view.splash.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.listener.SplashLinkedListener;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.ak.ad.type.AdType;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.AdFactory;
import com.qihoo.ak.utils.AkDirs;
import com.qihoo.ak.video.player.VideoPlayerView;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.banner.BannerContentView;
import com.qihoo.ak.view.splash.skip.SkipButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import adserver.AdServer;

/**
 * Splash ads of the stand-in server shown from SplashData.show: countdown, skip, each interaction
 * style, the template picked for the content image, the video splash, the linked splash, and the
 * template refresh that AkSDK.init starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private AdServer server;
    /**
     * Names of the recorded listener callbacks in arrival order; a copy-on-write list, so the test
     * can read it while callbacks are being added.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Argument of the latest onRequestSuccess; tests set it back to null before another load so
     * the wait in load cannot be satisfied by the previous ad.
     */
    private Object loaded;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        // Installing before init matters: init starts the template fetch, which must already use
        // the loopback template URL.
        server.install();
        AkSDK.init(RuntimeEnvironment.getApplication(), AkConfig.builder().build());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the initialized flag so the next test's setUp starts from an uninitialised
        // AdConfig.
        AdConfig.INSTANCE.initialized.set(false);
    }

    @Test
    public void imageSplashCountsDownAndCloses() throws Exception {
        load("splash-image").show(activity);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        assertNotNull(server.await("/track/imp", 2000));
        // One second of main-looper time after the impression: the skip label must then end in
        // "4s".
        idle(1000);
        assertEquals("\u8df3\u8fc74s", find(find(root(), SkipButton.class), TextView.class).getText().toString());
        // With no skip or click the ad closes by itself, so exactly show and close are recorded.
        await(200, 50, () -> events.contains("onAdClose"), events::toString);
        assertEquals("[onAdShow, onAdClose]", events.toString());
    }

    @Test
    public void skipReachesListenerAndTracker() throws Exception {
        load("splash-image").show(activity);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        // performClick runs the listener synchronously, so the events can be compared without
        // waiting.
        find(root(), SkipButton.class).performClick();
        assertEquals("[onAdShow, onAdSkip]", events.toString());
        assertNotNull(server.await("/track/ad_close", 2000));
    }

    @Test
    public void buttonClick() throws Exception {
        load("splash-image").show(activity);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        // The interaction button is the clickable view whose class is exactly View, not a
        // subclass.
        for (View view : children(root())) {
            if (view.getClass() == View.class && view.hasOnClickListeners()) {
                view.performClick();
            }
        }
        assertEquals("[onAdShow, onAdClick]", events.toString());
        // The click made by performClick has no touch, and the click tracker must then carry dx
        // "-999".
        assertEquals("-999", server.await("/track/clk", 2000).query.get("dx"));
    }

    @Test
    public void swipeInAContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        load("splash-swipe").show(container);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        AkRootView root = (AkRootView) container.getChildAt(0);
        // A drag of 100 px (300 to 200) must not count as a swipe; going on to 100 (200 px in all)
        // must.
        touch(root, MotionEvent.ACTION_DOWN, 300);
        touch(root, MotionEvent.ACTION_MOVE, 200);
        assertTrue(events.toString(), !events.contains("onAdClick"));
        touch(root, MotionEvent.ACTION_MOVE, 100);
        assertTrue(events.toString(), events.contains("onAdClick"));
        // The reported dy is the y of the ACTION_DOWN, 300.
        assertEquals("300", server.await("/track/clk", 2000).query.get("dy"));
    }

    @Test
    public void shakeAndTwist() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(sensors);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadow.addSensor(gyro);
        shadow.addSensor(accel);
        load("splash-shake").show(activity);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        // Gyroscope readings at 1 s and 2 s with real pauses between them must not trigger the
        // shake ad; only the linear acceleration of 10 at 3 s does.
        shadow.sendSensorEventToListeners(event(gyro, 1, 0));
        Thread.sleep(550);
        shadow.sendSensorEventToListeners(event(gyro, 2, 1));
        Thread.sleep(550);
        assertTrue(events.toString(), !events.contains("onAdClick"));
        shadow.sendSensorEventToListeners(event(accel, 3, 10));
        assertTrue(events.toString(), events.contains("onAdClick"));

        // Reset so the shake ad's events and loaded value do not satisfy the twist ad's waits.
        events.clear();
        loaded = null;
        load("splash-twist").show(activity);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        // For the twist ad, two gyroscope readings one second apart are enough for a click.
        shadow.sendSensorEventToListeners(event(gyro, 10, 0));
        Thread.sleep(550);
        shadow.sendSensorEventToListeners(event(gyro, 11, 1));
        assertTrue(events.toString(), events.contains("onAdClick"));
    }

    @Test
    public void templateByContentImage() throws Exception {
        // Expected template ids: 1005 for the normal image, 1009 for the tall one, 1008 for a
        // splash without an image.
        assertEquals(1005, template("splash-image"));
        assertEquals(1009, template("splash-tall"));
        assertEquals(1008, template("splash-noimage"));
    }

    @Test
    public void videoSplashCountsDownWithBanner() throws Exception {
        // Gives the host package an application icon drawable before the video splash and its
        // banner are built.
        Shadows.shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), new ColorDrawable());
        load("splash-video").show(activity);
        VideoPlayerView player = find(root(), VideoPlayerView.class);
        // The player is driven by hand: onStart with a 3000 ms video, then progress at 1000 ms
        // leaves 2 s on the skip label, and progress at 3000 ms ends the ad.
        player.getPlayerListener().onStart(3000);
        idle(100);
        assertTrue(events.toString(), events.contains("onAdShow"));
        assertNotNull(server.await("/track/v_imp", 2000));
        TextView title = find(find(root(), BannerContentView.class), TextView.class);
        assertEquals("Stand-in splash-video", title.getText().toString());
        player.getPlayerListener().onProgress(1000, 3000);
        idle(100);
        assertEquals("\u8df3\u8fc72s", find(find(root(), SkipButton.class), TextView.class).getText().toString());
        player.getPlayerListener().onProgress(3000, 3000);
        assertTrue(events.toString(), events.contains("onAdClose"));
    }

    @Test
    public void linkedSplashShowsAndClicks() throws Exception {
        // A plain splash load of the same space comes first; loaded is then cleared, so the wait
        // below ends only on the linked ad's own onRequestSuccess.
        load("splash-tall");
        loaded = null;
        SplashLinkedAd ad = AdFactory.create(AdType.SPLASH_LINKED, "splash-tall");
        ad.setAdLoadCallback(recorder(SplashLinkedListener.class));
        ad.loadAd();
        await(300, 20, () -> loaded != null, events::toString);
        SplashLinkedData data = (SplashLinkedData) loaded;
        data.setEventListener(recorder(SplashLinkedEventListener.class));
        ViewGroup view = (ViewGroup) data.getView(activity);
        activity.setContentView(view);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        assertNotNull(server.await("/track/imp", 2000));
        // The first child of the linked view is its clickable area.
        view.getChildAt(0).performClick();
        assertEquals("[onAdShow, onAdClick]", events.toString());
        assertNotNull(server.await("/track/clk", 2000));
    }

    @Test
    public void templatesFetchedAndRefetchedAfterTwoHours() throws Exception {
        // AkSDK.init in setUp fetches the templates once and records hot_start_time in
        // preferences.
        assertNotNull(server.await("/files/splash_templates.json", 3000));
        SharedPreferences prefs = activity.getSharedPreferences("ak_sdk_360_preferences", 0);
        await(100, 30, () -> prefs.getLong("hot_start_time", 0) != 0, null);
        assertTrue(new File(AkDirs.getSharedDir(), "splash_templates.json").length() > 1000);
        controller.stop();
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        idle(300);
        // A new activity start within the two-hour window does not fetch again.
        assertEquals(1, server.hits("/files/splash_templates.json").size());
        next.stop();
        // Moves hot_start_time back 7201 s, one second past two hours, so the next activity start
        // must fetch a second time.
        prefs.edit().putLong("hot_start_time", System.currentTimeMillis() - 7201 * 1000L).commit();
        Robolectric.buildActivity(Activity.class).setup();
        await(100, 30, () -> server.hits("/files/splash_templates.json").size() >= 2, null);
        assertEquals(2, server.hits("/files/splash_templates.json").size());
    }

    private int template(String space) throws Exception {
        events.clear();
        loaded = null;
        // A fresh activity for each space, so each lookup finds only that splash's content view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        load(space).show(host);
        await(200, 50, () -> events.contains("onAdShow"), events::toString);
        // Reads the template id that the large content view picked for this ad.
        return find(host.findViewById(android.R.id.content), SplashAdLargeContentView.class).mCurrentTemplate.templateId;
    }

    private static android.hardware.SensorEvent event(Sensor sensor, long seconds, float value) {
        // Seconds become nanoseconds (3 gives 3000000000); the value goes on the x axis only.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(seconds * 1000000000L)
                .setValues(new float[]{value, 0, 0}).build();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x is fixed at 10, and no meta keys are set.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private View root() {
        return activity.findViewById(android.R.id.content);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, parent before children, so the first match in that order wins; none found
        // fails the test with the type's name.
        for (View view : children(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Every descendant of root in depth-first order, root excluded; a view that is not a ViewGroup
     * gives an empty list.
     */
    private static List<View> children(View root) {
        List<View> all = new java.util.ArrayList<>();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                all.add(child);
                all.addAll(children(child));
            }
        }
        return all;
    }

    /** A splash loaded from the stand-in; a video is downloaded by the first load and used by the next. */
    private SplashData load(String space) throws Exception {
        // At most two attempts: the first may fail, for example while a video is still
        // downloading.
        for (int attempt = 0; ; attempt++) {
            SplashAd ad = AkSDK.getSplashAd(space);
            ad.setAdLoadCallback(recorder(SplashAdListener.class));
            ad.loadAd();
            // Up to 300 steps of 20 ms (6 s of app time) for either outcome, without asserting.
            await(300, 20, () -> loaded != null || events.contains("onRequestFailed"), null);
            // A success, or any result of the second attempt, ends the loop; the second attempt
            // must succeed.
            if (loaded != null || attempt > 0) {
                await(300, 20, () -> loaded != null, events::toString);
                return (SplashData) loaded;
            }
            // Drops the failed attempt's onRequestFailed so tests see only the retry's events.
            events.clear();
            Thread.sleep(500);
        }
    }

    private <T> T recorder(Class<T> type) {
        // A dynamic proxy for any listener interface: onRequestSuccess stores its first argument,
        // other interface methods record their name, and Object methods are not recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onRequestSuccess")) {
                loaded = args[0];
            } else if (method.getDeclaringClass() != Object.class) {
                events.add(method.getName());
            }
            return null;
        }));
    }

    /**
     * Lets app time pass in steps of ms, at most the given number, until the condition holds; given a
     * message, it must hold then.
     */
    private static void await(int steps, long ms, BooleanSupplier condition, Supplier<String> message) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds costs no
        // idle time.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            idle(ms);
        }
        // Without a message the wait may end with the condition false; load relies on that.
        if (message != null) {
            assertTrue(message.get(), condition.getAsBoolean());
        }
    }

    private static void idle(long ms) throws InterruptedException {
        // Advances the main looper's clock by ms and runs the tasks due in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // A short real sleep as well, for work on other threads: 50 ms gives 11 ms, and 1000 ms
        // gives 21 ms.
        Thread.sleep(Math.min(ms, 100) / 5 + 1);
    }
}
