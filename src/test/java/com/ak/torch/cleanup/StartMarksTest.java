package com.ak.torch.cleanup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.core.manager.AkSystem;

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
            // the posts of mark 151 once the record holds one more than expected, or a second has passed
            assertEquals(2, tracker.countPosts("type=151", 3, 1000)); // the mark and its stat record, once

            marker.delete(); // as on a new day, with a day of 300 ms
            AppStartTask shortDay = new AppStartTask(300);
            shortDay.hookRun();
            shortDay.hookRun();
            assertEquals(4, tracker.countPosts("type=151", 5, 1000));
            Thread.sleep(400);
            shortDay.hookRun();
            assertEquals(6, tracker.countPosts("type=151", 7, 1000));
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
