package com.ak.torch.mark.crash;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Once built, an uncaught exception is written to a file under SDKPath.getCrashLogDir() and then
 * handed on to the handler that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(SDKPath.getCrashLogDir());
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + AkTimeUtils.getCurrentTimeMillis() + ".log")))) {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            }
        } catch (Throwable ignore) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
