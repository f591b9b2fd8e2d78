package com.qihoo.ak.cache;

/**
 * Ad videos downloaded ahead of their show (RewardLoader, ResourceDownloader).
 */
public final class VideoCache {

    /**
     * The outcome of caching an ad's video, told on the main thread.
     */
    public interface CacheCallback {

        void onCacheSuccess();

        void onCacheFailed(int code, String message);
    }
}
