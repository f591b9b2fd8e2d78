package com.ak.torch.base.testad;

import com.ak.torch.base.util.TorchIdUtil;

/**
 * Test mode: the app key and each ad type's space id are swapped for fixed test ids. The space ids
 * come in already prefixed and go out prefixed; the app key comes in and goes out raw.
 */
public enum TestAdUtils {
    INSTANCE;

    private static final String TEST_APP_KEY = "testappkey";

    private volatile boolean testAd;

    public void isTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public String appKey(String appKey) {
        return testAd ? TEST_APP_KEY : appKey;
    }

    public String unified(String spaceId) {
        return map(spaceId, "testunified");
    }

    public String express(String spaceId) {
        return map(spaceId, "testexpress");
    }

    public String reward(String spaceId) {
        return map(spaceId, "testreward");
    }

    public String splash(String spaceId) {
        return map(spaceId, "testsplash");
    }

    public String interstitial(String spaceId) {
        return map(spaceId, "testinterstitial");
    }

    public String banner(String spaceId) {
        return map(spaceId, "testbanner");
    }

    private String map(String spaceId, String testId) {
        return testAd ? TorchIdUtil.getTorchKeyWithPrefix(testId) : spaceId;
    }
}
