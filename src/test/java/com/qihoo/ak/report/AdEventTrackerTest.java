/*
 * Checks that AdEventTracker.reportTouch fills the click tracking URL's placeholders: the down and
 * up coordinates with its first four numbers, and __TS__ with a time at least that of the moment
 * before the call, in milliseconds. The URL points at a local AdServer, which records the query of
 * the hit.
 */
package com.qihoo.ak.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.ak.ad.data.AdInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    @Test
    public void clickTrackingUrlGetsItsMacrosFilled() throws Exception {
        AdServer server = AdServer.start();
        try {
            AdInfo ad = new AdInfo();
            ad.tkClk = new JSONArray().put(server.url("/track/clk?dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__&ts=__TS__"));
            long before = System.currentTimeMillis();

            // 10, 20, 30 and -999 fill dx, dy, ux and uy; a negative value is kept as it is, and
            // the two trailing -1 values have no placeholder in this URL.
            AdEventTracker.reportTouch(ad, 10, 20, 30, -999, -1, -1);

            Map<String, String> query = server.await("/track/clk", 5000).query;
            assertEquals("10", query.get("dx"));
            assertEquals("20", query.get("dy"));
            assertEquals("30", query.get("ux"));
            assertEquals("-999", query.get("uy"));
            // Comparing with System.currentTimeMillis shows that the timestamp is epoch
            // milliseconds.
            assertTrue(Long.parseLong(query.get("ts")) >= before);
        } finally {
            server.stop();
        }
    }
}
