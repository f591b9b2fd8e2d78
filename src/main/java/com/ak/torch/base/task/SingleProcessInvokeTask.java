package com.ak.torch.base.task;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Runs singleRun() at most once per period for its key, across processes: a file named by the key
 * in getDir() is locked while it is checked and holds the time until which the last run counts.
 */
public abstract class SingleProcessInvokeTask extends AkTask {
    private final String key;
    private final long period;

    public SingleProcessInvokeTask(String key, long period) {
        this.key = key;
        this.period = period;
    }

    @Override
    protected void hookRun() {
        File dir = new File(getDir());
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, key), "rw");
             FileLock lock = file.getChannel().tryLock()) {
            long now = AkTimeUtils.getCurrentTimeMillis();
            if (lock == null || (file.length() >= 8 && file.readLong() > now)) {
                return;
            }
            file.seek(0);
            file.writeLong(now + period);
        } catch (Exception e) {
            AkLogUtils.debug(e);
            return;
        }
        singleRun();
    }

    protected abstract void singleRun();

    protected abstract String getDir();
}
