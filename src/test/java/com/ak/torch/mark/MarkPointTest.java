/*
 * Checks that marks created through AkSystem's MarkPointService are posted to a local tracker with
 * the expected fields. It also checks that the service's crash handler logs an uncaught exception
 * before passing it on. Before each test the SDK is initialised, the tracker is started and its
 * base URL is put in the torch.tracker system property, and after each test the tracker is
 * stopped. byTarget groups the tracker's records by path and query, so the assertions can pick
 * each post by its position.
 */
package com.ak.torch.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.encrypt.AkMD5Utils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.markpoint.MarkPointService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.TrackerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MarkPointTest {
    private TrackerStandIn tracker;

    @Before
    public void startTracker() throws Exception {
        AkSystem.init(22);
        tracker = TrackerStandIn.start(File.createTempFile("tracker", ".jsonl"));
        // Set during setup, ahead of every createMark call in the tests.
        System.setProperty("torch.tracker", tracker.baseUrl());
    }

    @After
    public void stopTracker() {
        tracker.stop();
    }

    /** Posts by "path?query"; per target the mark's JSON comes first, then PointReporter's smaller record. */
    static Map<String, List<JSONObject>> byTarget(List<JSONObject> records) {
        Map<String, List<JSONObject>> map = new HashMap<>();
        for (JSONObject record : records) {
            String target = record.optString("path") + "?" + record.optString("query");
            if (!map.containsKey(target)) {
                map.put(target, new ArrayList<JSONObject>());
            }
            map.get(target).add(record.optJSONObject("body"));
        }
        for (List<JSONObject> posts : map.values()) {
            // Sorts by descending key count, so a 14-key mark body comes ahead of a 3-key stat
            // body; the sort is stable, so bodies of equal size keep their arrival order.
            Collections.sort(posts, (a, b) -> b.length() - a.length());
        }
        return map;
    }

    @Test
    public void tkBeanAndPlainMarksReachTheTrackerWithTheirFields() throws Exception {
        MarkPointService service = AkSystem.getMarkPointService();
        // Per the assertions below, the arguments become adappkey, agspaceid, adspaceid, plid,
        // displaytype, testIdpro, zjs, an unchecked k, and clktype.
        TkBean bean = new TkBean("app1", "torch_s1", "ad1", 18, 2, new JSONArray("[5]"), 120, "k", 1);
        bean.setAdContent(new JSONObject("{\"title\":\"t\"}")).setReqId("r1").setIndex(3).setStartReqTime(1000).setReqSuccessTime(1500);
        service.createMark(bean, 10).send();
        service.createMark(bean, 81).send();
        service.createMark(151).send();

        // Six records are expected: two for each of the three marks, with the type 81 mark's two
        // going to different paths.
        Map<String, List<JSONObject>> posts = byTarget(tracker.records(6, 5000));
        JSONObject show = posts.get("/aggregate?type=10").get(0);
        assertEquals("ad1", show.getString("adspaceid"));
        assertEquals("torch_s1", show.getString("agspaceid"));
        assertEquals("app1", show.getString("adappkey"));
        assertEquals(18, show.getInt("plid"));
        assertEquals("r1", show.getString("reqid"));
        assertEquals(2, show.getInt("displaytype"));
        assertEquals(120, show.getInt("zjs"));
        assertEquals(5, show.getJSONArray("testIdpro").getInt(0));
        // adid is derived from the ad content: it is the MD5 of its title, here of t.
        assertEquals(AkMD5Utils.getStringMD5("t"), show.getString("adid"));
        assertEquals(3, show.getInt("index"));
        assertEquals(1, show.getInt("clktype"));
        // reqcosttime is the success time minus the start time: 1500 - 1000 = 500.
        assertEquals(500, show.getLong("reqcosttime"));
        assertEquals("t", show.getJSONObject("adres").getString("title"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), show.getString("apppkg"));
        // The second, smaller post to the same target carries only a subset of the fields,
        // including the derived cost.
        JSONObject showStat = posts.get("/aggregate?type=10").get(1);
        assertEquals("ad1", showStat.getString("adspaceid"));
        assertEquals(18, showStat.getInt("plid"));
        assertEquals(500, showStat.getLong("reqcosttime"));

        assertEquals(81, posts.get("/videotrace?type=81").get(0).getInt("type"));
        assertEquals(81, posts.get("/aggregate?type=81").get(0).getInt("type"));

        List<JSONObject> start = posts.get("/aggregate?type=151");
        assertEquals(151, start.get(0).getInt("type"));
        assertEquals(7, start.get(0).getInt("channelid"));
        // A mark made from just a type carries no ad fields, and its smaller post holds the type
        // alone.
        assertFalse(start.get(0).has("adspaceid"));
        assertEquals("{\"type\":151}", start.get(1).toString());
    }

    @Test
    public void crashIsRecordedThenHandedToThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before injectCrashHandler, so the SDK's handler has it as the previous handler
        // to call.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        final RuntimeException crash = new IllegalStateException("crash 42");
        try {
            AkSystem.getMarkPointService().injectCrashHandler();
            Thread thread = new Thread(() -> {
                throw crash;
            }, "worker");
            thread.start();
            thread.join();
        } finally {
            // Restores the original default handler so that later tests in the process are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, handedOn.size());
        // The exact exception object is passed on, once, not a copy or a wrapper.
        assertSame(crash, handedOn.get(0));
        File[] logs = new File(SDKPath.getCrashLogDir()).listFiles();
        // Reads the last file that listFiles returns for the crash log directory.
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        assertTrue(log, log.contains("thread: worker") && log.contains("IllegalStateException: crash 42"));
    }
}
