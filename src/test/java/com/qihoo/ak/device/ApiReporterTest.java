/*
 * Checks when ApiReporter posts and what it posts. After init nothing arrives within 990 ms of
 * main-looper time, and a device record arrives once 1000 ms have passed. Then an activity moving
 * to the foreground and back out produces "active" records with status "1" and "0". The address is
 * read from the ak.apicheck system property, set in setUp before init runs.
 */
package com.qihoo.ak.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import adserver.AdServer;

/** The device reporter posts, to the address its setting gives, a device record and then a record per foreground change. */
@RunWith(RobolectricTestRunner.class)
public class ApiReporterTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        // Set before init, since init is where the reporter gets its target from this setting.
        System.setProperty("ak.apicheck", server.url("/apicheck"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDeviceRecordASecondAfterInitThenOnePerForegroundChange() throws Exception {
        ApiReporter.init(RuntimeEnvironment.getApplication(), "app-key", "oaid-1", false);
        // 990 ms of looper time plus 200 ms of real time for any post already under way must still
        // leave the server empty; 10 more ms then reach the one-second mark.
        idle(990);
        Thread.sleep(200);
        assertTrue(server.hits("/apicheck").isEmpty());
        idle(10);
        JSONObject device = record(0);
        assertEquals("device", device.getString("type"));
        // The body field is itself a JSON string, so it is parsed a second time.
        JSONObject body = new JSONObject(device.getString("body"));
        assertEquals("app-key", body.getString("Appid"));
        assertEquals("oaid-1", body.getString("oaid"));

        // setup takes the activity to resumed, which must give status "1"; pause and stop then
        // give "0".
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        JSONObject foreground = record(1);
        assertEquals("active", foreground.getString("type"));
        assertEquals("1", new JSONObject(foreground.getString("body")).getString("status"));
        activity.pause().stop();
        assertEquals("0", new JSONObject(record(2).getString("body")).getString("status"));
    }

    private static void idle(int millis) {
        // Moves the paused main looper's clock forward, running the tasks that fall due within
        // that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The n-th record the stand-in received, waiting for it. */
    private JSONObject record(int n) throws Exception {
        // The hit at index n among all /apicheck hits, waiting up to 5 seconds for it.
        AdServer.Hit hit = server.await("/apicheck", any -> true, n, 5000);
        assertNotNull("no record " + n, hit);
        return new JSONObject(new String(hit.body, StandardCharsets.UTF_8));
    }
}
