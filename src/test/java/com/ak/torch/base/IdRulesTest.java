package com.ak.torch.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.base.util.TorchIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdRulesTest {

    @Test
    public void keyPrefixIsAddedOnceAndStripped() {
        String prefixed = TorchIdUtil.getTorchKeyWithPrefix("abc");
        assertEquals("torch_abc", prefixed);
        assertEquals(prefixed, TorchIdUtil.getTorchKeyWithPrefix(prefixed));
        assertEquals("abc", TorchIdUtil.getTorchKeyWithoutPrefix(prefixed));
        assertEquals("abc", TorchIdUtil.getTorchKeyWithoutPrefix("abc"));
        assertNull(TorchIdUtil.getTorchKeyWithPrefix(null));
        assertEquals("", TorchIdUtil.getTorchKeyWithoutPrefix(""));
        assertEquals("torch_s1", new TorchAdSpace(" s1 ").getTorchAdSpaceId());
    }

    @Test
    public void testModeMapsKeyAndSpacesOffModePassesThem() {
        String space = new TorchAdSpace("s1").getTorchAdSpaceId();
        assertEquals("k", TestAdUtils.INSTANCE.appKey("k"));
        assertEquals(space, TestAdUtils.INSTANCE.splash(space));

        TestAdUtils.INSTANCE.isTestAd(true);
        String key = TestAdUtils.INSTANCE.appKey("k");
        assertEquals(key, TorchIdUtil.getTorchKeyWithoutPrefix(key));
        String[] ids = {TestAdUtils.INSTANCE.unified(space), TestAdUtils.INSTANCE.express(space),
                TestAdUtils.INSTANCE.reward(space), TestAdUtils.INSTANCE.splash(space),
                TestAdUtils.INSTANCE.interstitial(space), TestAdUtils.INSTANCE.banner(space)};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], TorchIdUtil.getTorchKeyWithPrefix(ids[i]));
            for (int j = 0; j < i; j++) {
                org.junit.Assert.assertNotEquals(ids[j], ids[i]);
            }
        }
    }
}
