/*
 * Checks how OAIDUtil finds the device OAID. After AkSDK.init, the first ad request carries
 * MdidSdkHelper's answer, and that value is stored and sent again even after the helper's answer
 * changes. Each initOAID call reports through its callback. An empty helper answer falls back to
 * the stored OAID, then, for a brand set with ShadowBuild, to a bound OpenDeviceIdentifierService,
 * or to IdentifierManager for another brand. The helper values, the stored OAID and the init flag
 * are static, so tearDown resets them all.
 */
package com.qihoo.ak.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.miui.deviceid.IdentifierManager;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.utils.DeviceInfo;
import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class OAIDUtilTest {

    @After
    public void tearDown() {
        MdidSdkHelper.oaid = null;
        IdentifierManager.oaid = null;
        DeviceInfo.setOaid(null);
        AdConfig.INSTANCE.initialized.set(false);
    }

    @Test
    public void theFirstAdObjectGetsTheOaidWhichIsStoredSentAndReused() throws Exception {
        AdServer server = AdServer.start();
        try {
            server.install();
            // The helper's answer is set after init but before the first ad object is created.
            AkSDK.init(RuntimeEnvironment.getApplication(), AkConfig.builder().build());
            MdidSdkHelper.oaid = "msa-oaid";
            assertEquals("msa-oaid", requestedOaid(server));
            assertEquals("msa-oaid", OAIDUtil.getOAID());

            // A later change in the helper's answer must not reach the request: the value obtained
            // first is the one reused.
            MdidSdkHelper.oaid = "other";
            assertEquals("msa-oaid", requestedOaid(server));
        } finally {
            server.stop();
        }
    }

    /** Loads a splash from a new ad object and gives the OAID that its ad request carried. */
    private static String requestedOaid(AdServer server) throws Exception {
        // The hit count before loading is used as the await index, so the hit returned is this
        // load's own request.
        int before = server.hits("/adsdk").size();
        SplashAd ad = AkSDK.getSplashAd("splash-image");
        // Every callback of the proxy listener does nothing.
        ad.setAdLoadCallback((SplashAdListener) Proxy.newProxyInstance(SplashAdListener.class.getClassLoader(),
                new Class<?>[]{SplashAdListener.class}, (proxy, method, args) -> null));
        ad.loadAd();
        AdServer.Hit hit = server.await("/adsdk", any -> true, before, 5000);
        assertNotNull("no ad request", hit);
        // The request's parsed JSON carries the OAID under "oaid".
        return hit.request.getString("oaid");
    }

    @Test
    public void anEmptyMsaAnswerFallsBackToTheStoredOaidThenHuaweiThenXiaomi() {
        List<String> got = new ArrayList<>();
        MdidSdkHelper.oaid = "msa";
        IdentifierManager.oaid = "mi";
        ShadowBuild.setBrand("HONOR");
        // A non-empty helper answer is taken first.
        fetch(got);

        // An empty helper answer makes the stored OAID the result.
        MdidSdkHelper.oaid = "";
        OAIDUtil.setOAID("stored");
        fetch(got);

        // no Huawei id service binds: an empty answer
        OAIDUtil.setOAID("");
        fetch(got);

        Intent service = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // Binds the service intent to a Stub whose getOaid returns "hw", which the next fetch
        // reports.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName("com.huawei.hwid", "Ids"), new OpenDeviceIdentifierService.Stub() {
                    @Override
                    public String getOaid() {
                        return "hw";
                    }
                });
        fetch(got);

        // With this brand, the IdentifierManager value "mi" is the one reported.
        ShadowBuild.setBrand("Xiaomi");
        fetch(got);

        // a Xiaomi device without the id sends no update
        IdentifierManager.oaid = null;
        fetch(got);
        // Six fetches give five values, because the last fetch sends nothing.
        assertEquals(Arrays.asList("msa", "stored", "", "hw", "mi"), got);
    }

    private static void fetch(List<String> got) {
        // Running the main looper delivers callbacks posted to it before the list is checked.
        OAIDUtil.getInstance().initOAID(got::add);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
