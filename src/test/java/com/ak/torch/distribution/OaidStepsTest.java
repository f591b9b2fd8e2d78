/*
 * Runs DistributionStrategy.loadAd for a space without a strategy and checks, after each load,
 * which OAID AkDeviceUtils holds and whether the app's permission service was asked for one. The
 * static fields are shared state: the test sets devOaid and sdkCanGetOaid, AppPermissions returns
 * them and records each getDevOaid call in asked, and load clears asked and reads both back. The
 * steps run in order in one test, with the SDK initialised once at its start.
 */
package com.ak.torch.distribution;

import static org.junit.Assert.assertEquals;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.config.ConfCache;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.shell.AbstractTorchPermissionService;
import com.ak.torch.shell.TorchAd;
import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/** The mediation side's OAID at the start of a request, and who was asked for it. */
@RunWith(RobolectricTestRunner.class)
public class OaidStepsTest {
    static String devOaid;
    static boolean sdkCanGetOaid;
    /**
     * Insertion-ordered, so the result lists the askers in call order, and prints [] when nobody
     * was asked.
     */
    static final Set<String> asked = new LinkedHashSet<>();

    public static class AppPermissions extends AbstractTorchPermissionService {
        @Override
        public String getDevOaid() {
            asked.add("app");
            return devOaid;
        }

        @Override
        public boolean sdkCanGetOaid() {
            return sdkCanGetOaid;
        }
    }

    @Test
    public void deviceUtilsThenConfCacheThenTheAppsPermissionServiceThenTheOaidService() {
        MdidSdkHelper.oaid = "msa-id";
        sdkCanGetOaid = true;
        TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), "key")
                .registerTorchPermissionService(new AppPermissions()).build());

        AkDeviceUtils.setOAID("known");
        // An OAID already held by AkDeviceUtils is kept, and the app is not asked.
        assertEquals("known []", load());
        AkDeviceUtils.setOAID("");
        ConfCache.setOAID("stored");
        assertEquals("stored []", load());

        AkDeviceUtils.setOAID("");
        devOaid = "from-app";
        assertEquals("from-app [app]", load());

        AkDeviceUtils.setOAID("");
        devOaid = null;
        sdkCanGetOaid = false;
        // With no app OAID and the SDK not allowed to fetch one, the OAID stays empty even though
        // the app was asked.
        assertEquals(" [app]", load());
        sdkCanGetOaid = true;
        assertEquals("msa-id [app]", load());
        // The OAID fetched through MdidSdkHelper is also written to ConfCache.
        assertEquals("msa-id", ConfCache.getOAID());
    }

    /** Starts a request (for a space without strategy): the OAID known afterwards and who was asked. */
    private static String load() {
        asked.clear();
        ReqInfo reqInfo = new ReqInfo().setTorchAdSpaceInfo(new TorchAdSpace("none")).setDisplayType(3).setLoaderId("l");
        new DistributionStrategy<Object>().loadAd(reqInfo, new TorchAdLoaderListener<Object>() {
            @Override
            public void onAdLoadSuccess(Object ad) {
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
            }
        });
        // The OAID, a space, then the asked set, for example from-app [app].
        return AkDeviceUtils.getOAID() + " " + asked;
    }
}
