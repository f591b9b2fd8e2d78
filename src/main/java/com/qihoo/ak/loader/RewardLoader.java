/*
 * Runs a blocking ResourceDownloader on a background thread and reports the result to the listener
 * on the main thread. The target path comes from UrlConverter.cachePath, the same path that
 * ResourceDownloader.isCached checks, so a later cache check for this URL and MD5 finds the file.
 * A file that is already present with the right MD5 succeeds without touching the network.
 */
package com.qihoo.ak.loader;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.cache.VideoCache;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.download.ResourceDownloader;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.url.UrlConverter;

/**
 * Caches a reward ad's video where its page plays it (the download folder, named by the URL's
 * hash) before the ad is reported ready.
 */
public final class RewardLoader {
    private final AdInfo ad;
    private final VideoCache.CacheCallback listener;

    public RewardLoader(AdInfo ad, VideoCache.CacheCallback listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public void load() {
        // The URL is read on the calling thread when load() is called, not when the background
        // task runs.
        final String url = ad.nativeInfo.video;
        ThreadExecutor.execute(() -> {
            final boolean cached = new ResourceDownloader(url,
                    UrlConverter.cachePath(url), ad.nativeInfo.videoMd5).download();
            AppContext.runOnMainThread(() -> {
                // Exactly one of the two listener methods is called for each load(); the listener
                // must be non-null.
                if (cached) {
                    listener.onCacheSuccess();
                } else {
                    listener.onCacheFailed(ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getCode(), ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getMessage());
                }
            });
            return null;
        });
    }
}
