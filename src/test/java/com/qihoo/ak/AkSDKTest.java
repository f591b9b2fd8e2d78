/*
 * Starts and installs the AdServer, initialises AkSDK with a default config, and then, for each of
 * five ad types, gets an ad object by ad space id, loads it and waits for the result. A dynamic
 * proxy implements whichever listener interface the ad takes and stores what it receives in the
 * shared result field. This lets one waiting helper serve every test. The assertions check the
 * show types, counts and fields returned for each ad space id, and the reward test also expects a
 * /stat request.
 */
package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.ad.response.InterstitialData;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.ad.response.SplashData;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.factory.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.List;

import adserver.AdServer;

/**
 * Each ad object from AkSDK loads from the stand-in ad server, and its load listener gets the
 * data objects.
 */
@RunWith(RobolectricTestRunner.class)
public class AkSDKTest {

    private AdServer server;
    /**
     * The proxy listener writes this field and await polls it; null means no callback has arrived
     * yet. JUnit creates a new test instance for each test, so the field starts null every time.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        AkSDK.init(RuntimeEnvironment.getApplication(), AkConfig.builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
        // AdConfig is a shared singleton that outlives this test instance, so its initialized flag
        // is cleared here so that it does not carry into the next test.
        AdConfig.INSTANCE.initialized.set(false);
    }

    @Test
    public void splashLoads() throws Exception {
        SplashAd ad = AkSDK.getSplashAd("splash-image");
        ad.setAdLoadCallback(listener(SplashAdListener.class));
        ad.loadAd();
        SplashData data = (SplashData) await();
        assertEquals(10, data.getShowType());
        assertEquals("Stand-in", data.getAkSourceName());
    }

    @Test
    public void unifiedLoads() throws Exception {
        UnifiedAd ad = AkSDK.getUnifiedAd("unified");
        ad.setAdLoadCallback(listener(UnifiedAdListener.class));
        ad.loadAd(2);
        List<?> list = (List<?>) await();
        assertEquals(2, list.size());
        UnifiedData multi = (UnifiedData) list.get(1);
        assertEquals(12, multi.getShowType());
        assertEquals(3, multi.getImageList().size());
    }

    @Test
    public void interstitialLoads() throws Exception {
        InterstitialAd ad = AkSDK.getInterstitialAd("interstitial");
        ad.setAdLoadCallback(listener(InterstitialAdListener.class));
        ad.loadAd();
        InterstitialData data = (InterstitialData) await();
        assertEquals(10, data.getShowType());
        assertEquals(0, data.getActionType());
    }

    @Test
    public void expressLoads() throws Exception {
        ExpressAd ad = AkSDK.getExpressAd("express");
        ad.setAdLoadCallback(listener(ExpressAdListener.class));
        ad.loadAd(4);
        List<?> list = (List<?>) await();
        assertEquals(4, list.size());
        int[] showTypes = new int[4];
        for (int i = 0; i < 4; i++) {
            showTypes[i] = ((ExpressData) list.get(i)).getShowType();
        }
        assertEquals("[10, 11, 12, 13]", java.util.Arrays.toString(showTypes));
    }

    @Test
    public void rewardLoads() throws Exception {
        RewardAd ad = AkSDK.getRewardAd("reward");
        ad.setAdLoadCallback(listener(RewardAdListener.class));
        ad.loadAd();
        RewardData data = (RewardData) await();
        assertEquals(13, data.getShowType());
        assertEquals(100, data.getEcpm());
        // The stat request is awaited on the server rather than checked at once, since it is not
        // tied to the load callback.
        assertNotNull(server.await("/stat", 1000));
    }

    /**
     * A load listener of that type keeping what it gets: the data object(s), or the failure code.
     */
    private <T> T listener(Class<T> type) {
        // The proxy answers every interface method. onRequestSuccess keeps its first argument, and
        // onRequestFailed keeps a "failed code msg" string. Any other method is ignored and
        // returns null, which suits void callbacks.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onRequestSuccess")) {
                result = args[0];
            } else if (method.getName().equals("onRequestFailed")) {
                result = "failed " + args[0] + " " + args[1];
            }
            return null;
        }));
    }

    private Object await() throws InterruptedException {
        // Runs for up to 500 rounds of 10 ms, about five seconds in all. Idling runs callbacks
        // already posted to the main looper, and sleeping gives other threads time to post theirs.
        for (int i = 0; i < 500 && result == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result);
        // A String result is the failure text, so the test fails with that text as its message.
        assertTrue(String.valueOf(result), !(result instanceof String));
        return result;
    }
}
