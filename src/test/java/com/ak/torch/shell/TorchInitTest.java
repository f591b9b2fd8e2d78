package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.util.TorchIdUtil;

import org.json.JSONObject;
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
            assertEquals(TorchIdUtil.getTorchKeyWithPrefix("second"), SDKConfig.APPKEY);
            assertTrue(SDKConfig.isDebugModel);

            // The foreground listener of the one-time setup is registered once: one hot start mark
            // (the mark and its stat record).
            Robolectric.buildActivity(Activity.class).setup();
            int hotStarts = 0;
            for (JSONObject post : tracker.records(3, 1000)) {
                hotStarts += "type=152".equals(post.getString("query")) ? 1 : 0;
            }
            assertEquals(2, hotStarts);
        } finally {
            System.clearProperty("torch.tracker");
            tracker.stop();
        }
    }
}
