/*
 * Registers two ad sources, one that reports itself integrated and one that does not, and then
 * runs AdSourceIntegrationChecker.inspectAdSources twice with SDKConfig.isDebugModel set. The test
 * expects integratedAdSourceIds to hold the integrated id exactly once despite the second pass,
 * and the other id not at all. It also expects both sources to receive the debug flag when their
 * init runs.
 */
package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdSourceIntegrationCheckerTest {

    /**
     * A minimal init service whose id and integration answer come from the constructor. Its init
     * stores the debug flag it is given and reports success at once, so callers see a completed
     * init without any other work.
     */
    static class Source extends AbstractAdSourceInitServiceImpl {
        final int id;
        final boolean integrated;
        boolean debug;

        Source(int id, boolean integrated) {
            this.id = id;
            this.integrated = integrated;
        }

        @Override
        protected void onAdSourceInit(@NonNull Context c, @NonNull String k, @NonNull String j, boolean isDebug, InitCallback cb) {
            debug = isDebug;
            cb.onInitSuccess();
        }

        @Override
        public int getAdSourceId() {
            return id;
        }

        @NonNull
        @Override
        public String getAdSourceName() {
            return "source" + id;
        }

        @Override
        public String getModelVersion() {
            return "1";
        }

        @Override
        public boolean isIntegrated() {
            return integrated;
        }
    }

    @Test
    public void onlyIntegratedSourcesAreRecordedOnceEachAndAllGetTheDebugFlag() {
        Source in = new Source(71, true);
        Source out = new Source(72, false);
        AkSystem.registerServices(Arrays.<BaseService>asList(in, out));
        // Both sources are expected to record this value, because their onInit calls below run
        // while it is true.
        SDKConfig.isDebugModel = true;

        AdSourceIntegrationChecker.inspectAdSources();
        // The repeated pass checks that inspecting again does not add the same id a second time.
        AdSourceIntegrationChecker.inspectAdSources();

        // The registered UBiX source (18) is integrated too; 72 is not.
        assertEquals(1, Collections.frequency(AdSourceIntegrationChecker.integratedAdSourceIds, 71));
        assertFalse(AdSourceIntegrationChecker.integratedAdSourceIds.contains(72));
        assertTrue(in.onInit(null, "k", "{}"));
        assertTrue(in.debug);
        // The excluded source is still initialised, here through the four-argument overload, and
        // it too is expected to see the debug flag.
        out.onInit(null, "k", "{}", null);
        assertTrue(out.debug);
    }
}
