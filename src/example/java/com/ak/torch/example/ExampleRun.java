package com.ak.torch.example;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import adserver.AdServer;
import standin.TrackerStandIn;

/**
 * Starts the example under Robolectric: -Dexample.args="TYPES... NETWORK" (default every type from
 * UBiX), then lets 6 s of app time pass and checks each type was loaded and shown. Plays the user
 * too: taps what the ads show, sends the app to the background and back; the marks go to the
 * stand-in tracker, whose record is printed. The own network's reward page plays to its end and
 * Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        TrackerStandIn tracker = TrackerStandIn.start(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tracker.jsonl"));
        System.setProperty("torch.tracker", tracker.baseUrl());
        System.setProperty("ak.apicheck", tracker.baseUrl() + "/apicheck");
        AdServer adServer = AdServer.start(); // the own network's ad server ("ak")
        adServer.install();
        // The device's part for the stand-in server's clip: its media decoder knows it (1 s, as the ads give it).
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(1000, 0);
            clip.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return clip;
        });
        String[] args = System.getProperty("example.args", "all ubix").trim().split("\\s+");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class).putExtra("args", args);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        ExampleActivity activity = controller.get();
        pass(6);
        surfaces(activity.getWindow().getDecorView());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity(); // the own network's reward page
        if (started != null) {
            Activity page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            surfaces(page.getWindow().getDecorView());
            pass(6);
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            pass(1);
        }
        tap(activity.getWindow().getDecorView());
        controller.pause().stop();
        controller.restart().start().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        for (String type : activity.types) {
            assertTrue(type + " loaded", activity.log.stream().anyMatch(line -> line.startsWith(type + " loaded")));
            assertTrue(type + " shown", activity.log.stream().anyMatch(line -> line.startsWith(type + " onAdShow")));
        }
        Set<String> marks = new TreeSet<>();
        for (JSONObject post : tracker.records(Integer.MAX_VALUE, 3000)) {
            marks.add(post.optString("path") + "?" + post.optString("query"));
        }
        System.out.println("[example] the tracker got " + marks);
        tracker.stop();
        adServer.stop();
        for (String type : new String[]{"0", "10", "151", "152"}) { // request, show, start, hot start
            assertTrue(type, marks.contains("/aggregate?type=" + type));
        }
        // a click or close that reached the app has its mark too
        assertTrue("21", !activity.log.stream().anyMatch(line -> line.contains(" onAdClick")) || marks.contains("/aggregate?type=21"));
        assertTrue("31", !activity.log.stream().anyMatch(line -> line.contains(" onAdClose")) || marks.contains("/aggregate?type=31"));
    }

    /** Lets the seconds of app time pass in steps, so the SDK's own threads (the views' exposure checks) see them too. */
    private static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Gives each video view the surface that a device's window would. */
    private static void surfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 405);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Taps every view that listens for clicks. */
    private static void tap(View view) {
        if (view.hasOnClickListeners()) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tap(((ViewGroup) view).getChildAt(i));
        }
    }
}
