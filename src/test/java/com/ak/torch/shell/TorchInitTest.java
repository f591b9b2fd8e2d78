/*
 * Calls TorchAd.initSdk twice with different keys and debug settings, while a TrackerStandIn
 * records posts at the URL given through the torch.tracker system property. The second call's
 * settings are expected to win. The one-time setup, including its foreground listener, is expected
 * to run once, which shows in how many matching posts arrive after an activity comes to the
 * foreground.
 */
package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.util.TorchIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.TrackerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TorchInitTest {

    @Test
    public void aSecondInitRepeatsTheSettingsButNotTheOneTimeSetup() throws Exception {
        TrackerStandIn tracker = TrackerStandIn.start(File.createTempFile("tracker", ".jsonl"));
        System.setProperty("torch.tracker", tracker.baseUrl());
        try {
            TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), "first").build());
            TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), " second ").isDebugModel(true).build());
            // The app key " second " is expected to be trimmed before the prefix is added.
            assertEquals(TorchIdUtil.getTorchKeyWithPrefix("second"), SDKConfig.APPKEY);
            assertTrue(SDKConfig.isDebugModel);

            // The foreground listener of the one-time setup is registered once: one hot start mark
            // (the mark and its stat record).
            Robolectric.buildActivity(Activity.class).setup();
            // Exactly two matching posts are expected; a listener registered a second time would
            // produce more.
            assertEquals(2, tracker.countPosts("type=152", 3, 1000));
        } finally {
            // Stopping in finally keeps the tracker running for no longer than this test, even
            // when an assertion fails.
            tracker.stop();
        }
    }
}
