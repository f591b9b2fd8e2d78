package com.qihoo.ak.cache;

import com.qihoo.ak.ad.data.AdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads kept by key (an ad space id, or AdUtils.buildKey) for the parts that act on them later:
 * the linked splash, the landing page, the download dialog and the download handlers.
 */
public final class AdFactory {

    private static final Map<String, AdInfo> ADS = new ConcurrentHashMap<>();

    public static void saveAd(String key, AdInfo adInfo) {
        if (key != null && adInfo != null) {
            ADS.put(key, adInfo);
        }
    }

    public static AdInfo getAd(String key) {
        return key == null ? null : ADS.get(key);
    }

    public static void clearAd(String key) {
        if (key != null) {
            ADS.remove(key);
        }
    }
}
