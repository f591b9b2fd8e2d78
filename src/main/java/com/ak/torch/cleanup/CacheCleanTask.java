/*
 * Deletes stale SDK cache files once, 30 seconds after schedule registers it. hookRun ages out
 * entries in four cache directories by per-directory day limits, keeps only the five newest .apk
 * files in the pre-download directory, and then removes .dat files older than seven days from the
 * pre-cache directory. The filters and comparators it uses are package classes built with this
 * task as their owner.
 */
package com.ak.torch.cleanup;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.task.AkTask;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

public final class CacheCleanTask extends AkTask {
    static {
        Pattern.compile("^[0-9]*$");
    }

    private CacheCleanTask() {
        setDelayTime(30000);
    }

    public static void schedule() {
        AkTaskService.getInstance().register(new CacheCleanTask());
    }

    @Override
    protected final void hookRun() {
        // Limits are logs 5 days, pictures 10, ad beans 2 and apks 7; only direct entries are
        // checked, and File.delete removes a directory only when it is empty.
        clearOldFiles(SDKPath.getLogCacheDir(), 5);
        clearOldFiles(SDKPath.getPicCacheDir(), 10);
        clearOldFiles(SDKPath.getAdBeanCacheDir(), 2);
        clearOldFiles(SDKPath.getApkCacheDir(), 7);

        // 只保留最新的5个apk
        String preDownloadFolder = SDKPath.getPreDownloadCacheDir();
        // listFiles returns null when the folder is missing or unreadable, and the null check
        // skips the trimming in that case.
        File[] files = new File(preDownloadFolder).listFiles(new ApkFileFilter(this));
        if (files != null && files.length > 5) {
            // Sorting newest first puts the five files to keep at indices 0 to 4; with 8 files,
            // indices 5 to 7, the three oldest, are deleted.
            Arrays.sort(files, new NewestFirstComparator(this));
            for (int i = 5; i < files.length; ++i) {
                AkLogUtils.dev("delete: " + files[i].getName() + " date: " + new Date(files[i].lastModified()));
                files[i].delete();
            }
        }

        // 预加载清理
        cleanPreCache();
    }

    /**
     * 预加载缓存清理
     */
    private void cleanPreCache() {
        String preCacheFolder = SDKPath.getPreCacheDir();
        File[] files = new File(preCacheFolder).listFiles(new DatFileFilter(this));

        if (null != files) {
            AkLogUtils.dev(null + "loadCacheFile " + files.length);
            // The sort order does not change which files are removed, since every file is tested
            // against the same seven-day cutoff.
            Arrays.sort(files, new OldestFirstComparator(this));
        }

        if (null != files && files.length > 0) {
            // 清理7天以上的文件
            long now = AkTimeUtils.getCurrentTimeMillis();
            for (File file : files) {
                // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms; the L suffix makes the last
                // multiplication long.
                if (now - file.lastModified() > 7 * 24 * 60 * 60 * 1000L) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes each entry of dir whose last modification is more than maxDays days before now; a
     * missing directory gives null from listFiles and nothing happens.
     */
    private static void clearOldFiles(String dir, int maxDays) {
        File[] files = new File(dir).listFiles();
        if (null != files && files.length > 0) {
            // 清理maxDays天以上的文件
            long now = AkTimeUtils.getCurrentTimeMillis();
            // maxDays * 24 * 60 * 60 is int arithmetic and only the final 1000L widens to long; 10
            // days gives 864,000 s, then 864,000,000 ms.
            long maxMills = maxDays * 24 * 60 * 60 * 1000L;
            for (File file : files) {
                if (now - file.lastModified() > maxMills) {
                    file.delete();
                }
            }
        }
    }

}
