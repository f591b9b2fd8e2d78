/*
 * Drives the ad request path through TestAd, a minimal AbstractAd whose load reports through
 * onRequestSucceed or onRequestFailed and releases a latch. A successful load is checked against
 * the local AdServer for parsed ads, the request JSON and the start and success stats. A load
 * without init must fail with no request, and AkApiAdapterImpl.convert maps wrong keys, bad JSON,
 * errors and empty answers to codes. setUp marks the SDK initialized, a flag one test clears
 * again.
 */
package com.qihoo.ak.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.utils.AesKeyProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    private AdServer server;

    /** An ad object as the ad.ad.impl classes are, keeping what the request gives. */
    static final class TestAd extends AbstractAd {
        /**
         * Released once by whichever callback runs first; loadAd fails the test if neither runs
         * within 10 seconds.
         */
        final CountDownLatch done = new CountDownLatch(1);
        List<AdInfo> ads;
        int code;

        TestAd(String adSpaceId, int adType, int displayType) {
            super(adSpaceId, adType, displayType);
        }

        void loadAd(int count) throws InterruptedException {
            load(count);
            // Blocks the test thread until the request has finished, so the fields are set when
            // loadAd returns.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }

        @Override
        public void onRequestSucceed(Request request, List<AdInfo> adInfos) {
            super.onRequestSucceed(request, adInfos);
            ads = adInfos;
            done.countDown();
        }

        @Override
        public void onRequestFailed(Request request, int errorCode, String msg) {
            super.onRequestFailed(request, errorCode, msg);
            code = errorCode;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        // Marks the SDK initialized without a real init, so load goes on to send its request.
        AdConfig.INSTANCE.initialized.set(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadGetsParsedAdsFromTheServerAndReportsStats() throws Exception {
        // Four ads are asked for: the request's adnum, the parsed list and the n of the success
        // stat must all be 4, and display type 4 is carried into the ads.
        TestAd ad = new TestAd("express", 3, 4);
        ad.loadAd(4);

        assertEquals(4, ad.ads.size());
        AdInfo first = ad.ads.get(0);
        assertEquals("express-image", first.adId);
        assertEquals(4, first.displayType);
        assertEquals(server.url("/files/image.png"), first.nativeInfo.contentImg);
        assertEquals(3, ad.ads.get(2).nativeInfo.images.size());
        assertEquals(server.url("/files/video.mp4"), ad.ads.get(3).nativeInfo.video);

        // Index 0 is the first /adsdk request this server has received.
        JSONObject request = server.await("/adsdk", 0).request;
        assertEquals(4, request.getInt("pver"));
        assertEquals("express", request.getJSONArray("spaces").getJSONObject(0).getString("adspaceid"));
        assertEquals(4, request.getJSONArray("spaces").getJSONObject(0).getInt("adnum"));
        assertEquals("express", awaitEvent("start").query.get("spaceid"));
        assertEquals("4", awaitEvent("success").query.get("n"));
    }

    @Test
    public void loadWithoutInitFailsWithoutRequest() throws Exception {
        AdConfig.INSTANCE.initialized.set(false);
        TestAd ad = new TestAd("express", 3, 4);
        ad.loadAd(1);

        // 10000 is the failure code for a load before init, reported together with a fail stat.
        assertEquals(10000, ad.code);
        assertNotNull(awaitEvent("fail"));
        assertTrue(server.hits("/adsdk").isEmpty());
    }

    @Test
    public void answerDecryptionAndParseFailures() throws Exception {
        // getAesKey is the key this adapter decrypts answers with, and each case encrypts its
        // answer as the server would.
        AkApiAdapterImpl request = new AkApiAdapterImpl(AkApiAdapterImpl.builder().setDisplayType(4));
        byte[] key = request.getAesKey();

        // A key other than the adapter's gives 40002, as does truncated JSON. An errno of "5"
        // gives 40001, and an empty ads list gives 20000.
        assertEquals(40002, convert(request, AesKeyProvider.createKey(), "{\"errno\":0,\"ads\":[]}").code);
        assertEquals(40002, convert(request, key, "{\"errno\":0,").code);
        assertEquals(40001, convert(request, key, "{\"errno\":\"5\",\"ads\":[]}").code);
        assertEquals(20000, convert(request, key, "{\"errno\":0,\"ads\":[]}").code);
        // an ad without ad_info is dropped, which leaves none
        assertEquals(20000, convert(request, key, "{\"errno\":0,\"ads\":[{\"action\":{\"path\":\"x\"}}]}").code);
        // No data is returned when no ad is left.
        assertNull(convert(request, key, "{\"errno\":0,\"ads\":[]}").data);
    }

    private static com.qihoo.ak.constants.DeepLinkResult<List<AdInfo>> convert(AkApiAdapterImpl request, byte[] key, String json) throws Exception {
        return request.convert(AdServer.encryptAnswer(key, json)).result;
    }

    private AdServer.Hit awaitEvent(String event) throws InterruptedException {
        // The first /stat hit whose ev parameter equals the event, waiting up to 5 seconds.
        return server.await("/stat", hit -> event.equals(hit.query.get("ev")), 0, 5000);
    }
}
