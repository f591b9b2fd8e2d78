/*
 * Ad formats, each with a key string and an integer priority. SPLASH and SPLASH_LINKED share the
 * key splashAd, and UNIFIED, INTERSTITIAL and EXPRESS share priority 3.
 */
package com.qihoo.ak.ad.type;

public enum AdType {

    /**
     * 启动页
     */
    SPLASH("splashAd", 7),

    /**
     * 启动页连链
     */
    SPLASH_LINKED("splashAd", -1),

    /**
     * 原生广告
     */
    UNIFIED("unified", 3),

    /**
     * 激励广告
     */
    REWARD("reward", 8),

    /**
     * 插屏广告
     */
    INTERSTITIAL("interstitial", 3),

    /**
     * 模板广告
     */
    EXPRESS("express", 3)

    ;


    private String key;

    private int priority;

    AdType(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }

    public static AdType[] getAll() {
        // values() already returns a new array, so the clone is a second copy that callers may
        // change freely.
        return values().clone();
    }

    public final int getPriority() {
        return priority;
    }
}
