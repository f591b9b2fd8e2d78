/*
 * Copies the current process's log lines that contain "_TORCH_" into a timestamped file under the
 * log cache directory, at most once per process. init flips an atomic flag so that only the first
 * call starts a background thread. collect runs on that thread, dumps the log with logcat and
 * filters it line by line into the file.
 */
package com.ak.torch.mark;

import android.os.Process;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once per process, copies the SDK's lines of this process's log into a file under
 * SDKPath.getLogCacheDir(), which the cache clean empties after five days.
 */
final class LogCollector {
    private static final AtomicBoolean started = new AtomicBoolean();

    private LogCollector() {
    }

    static void init() {
        // Only one caller sees false here, so repeated or concurrent calls start no second thread.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                collect();
            }
        }, "torch-log-collector").start();
    }

    private static void collect() {
        try {
            // The -d option dumps the buffered log and exits, so the read loop ends instead of
            // following the log.
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + Process.myPid()});
            File dir = new File(SDKPath.getLogCacheDir());
            dir.mkdirs();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                 PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "log_" + AkTimeUtils.getCurrentTimeMillis() + ".txt")))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains("_TORCH_")) {
                        out.println(line);
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as a missing logcat or an unwritable directory are only logged;
            // because the flag stays set, no later init retries.
            AkLogUtils.debug("log collect: " + e);
        }
    }
}
