package com.ak.torch.cleanup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.core.manager.AkSystem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import standin.TrackerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartMarksTest {

    /** The posts of mark 151 in the record, once it holds more than expected or a second has passed. */
    static int startPosts(TrackerStandIn tracker, int expected) throws Exception {
        int starts = 0;
        for (JSONObject post : tracker.records(expected + 1, 1000)) {
            starts += "type=151".equals(post.getString("query")) ? 1 : 0;
        }
        return starts;
    }

    @Test
    public void appStartIsMarkedOncePerPeriodWhateverTheRegistrations() throws Exception {
        AkSystem.init(22);
        File marker = new File(SDKPath.getInitProcessInfoDir(), "start_application");
        marker.delete();
        TrackerStandIn tracker = TrackerStandIn.start(File.createTempFile("tracker", ".jsonl"));
        System.setProperty("torch.tracker", tracker.baseUrl());
        try {
            AppStartTask.scheduleStart();
            new DelayedStartCallback().then(null);
            new DelayedStartCallback().then(null);
            assertEquals(2, startPosts(tracker, 2)); // the mark and its stat record, once

            marker.delete(); // as on a new day, with a day of 300 ms
            AppStartTask shortDay = new AppStartTask(300);
            shortDay.hookRun();
            shortDay.hookRun();
            assertEquals(4, startPosts(tracker, 4));
            Thread.sleep(400);
            shortDay.hookRun();
            assertEquals(6, startPosts(tracker, 6));
        } finally {
            System.clearProperty("torch.tracker");
            tracker.stop();
        }
    }

    @Test
    public void everyReturnToTheForegroundIsReported() {
        final AtomicInteger foregrounds = new AtomicInteger();
        ForegroundMonitor.register(RuntimeEnvironment.getApplication(), new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                foregrounds.incrementAndGet();
            }

            @Override
            public void onBackground() {
                foregrounds.addAndGet(100);
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertEquals(1, foregrounds.get());
        second.stop();
        Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(102, foregrounds.get());
    }
}
