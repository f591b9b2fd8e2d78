/*
 * A singleton keeps every task in a map by id and runs each download on a fixed pool sized from
 * DownloadConfig.maxConcurrent, created on the first start. addTask reuses a task with the same
 * file name; start() marks it running and queues run(), which reports every state through post()
 * to both buses. pauseTask only changes the status, and the worker notices between reads.
 */
package com.qihoo.ak.utils.download;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.CollectionUtils;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.HashUtils;
import com.qihoo.ak.utils.download.task.DownloadRequest;
import com.qihoo.ak.utils.download.task.DownloadTask;
import com.qihoo.ak.utils.eventbus.Event;
import com.qihoo.ak.utils.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files over HTTP(S) into directory + fileName, resuming a partial file with a range
 * request. The partial file is fileName + ".tmp", renamed when the whole file is there. Each
 * state change is posted, on the main thread, as an Event whose intent is a DownloadEvent and
 * whose action is DownloadConfig.sourceType, and on DownloadEventBus.
 */
public final class DownloadManager extends EventBus {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    /**
     * Maps a task id to the thread currently downloading it; run() checks this each block, so only
     * the newest worker for an id writes.
     */
    private final ConcurrentHashMap<Integer, Thread> workers = new ConcurrentHashMap<>();
    private ExecutorService pool;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the download, or the one already known under the request's fileName.
     */
    public synchronized DownloadTask addTask(DownloadRequest request) {
        DownloadTask fresh = new DownloadTask(ids.incrementAndGet(), request);
        DownloadTask task = findTask(fresh.getFileName());
        if (task == null) {
            task = fresh;
            tasks.put(task.getId(), task);
            // Only a new task posts state 0 (ready); an existing one goes straight to start.
            post(task, 0, 0, 0, null);
        }
        // For an existing task, start() may do nothing: a running (2) or completed (5) task is
        // left as it is.
        start(task);
        return task;
    }

    public DownloadTask findTask(String fileName) {
        for (DownloadTask task : tasks.values()) {
            // Matching is by file name alone, so requests for different directories with the same
            // name share one task.
            if (task.getFileName() != null && task.getFileName().equals(fileName)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public void resumeTask(DownloadTask task) {
        DownloadTask known = getTask(task.getId());
        if (known != null) {
            start(known);
        }
    }

    /**
     * The running download stops at its next read and reports paused.
     */
    public void pauseTask(DownloadTask task) {
        DownloadTask known = getTask(task.getId());
        if (known != null && known.getStatus() == 2) {
            // Only a running task (2) is changed; paused, failed and finished tasks are left
            // alone.
            known.setStatus(3);
        }
    }

    private synchronized void start(DownloadTask task) {
        if (task.getStatus() == 2 || task.getStatus() == 5) {
            return;
        }
        // Set before queuing, so a second start or resume while the task waits in the queue is
        // ignored.
        task.setStatus(2);
        if (pool == null) {
            // Math.max keeps at least one thread when maxConcurrent is 0 or less; the size is read
            // only when the pool is first created.
            pool = Executors.newFixedThreadPool(Math.max(1, DownloadConfig.maxConcurrent));
        }
        pool.execute(() -> run(task));
    }

    private void run(DownloadTask task) {
        File file = new File(task.getDirectory() + task.getFileName());
        File part = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        workers.put(task.getId(), Thread.currentThread());
        try {
            // The length of a leftover .tmp file is the resume point; for example, 3 MB already on
            // disk makes the header "bytes=3145728-" and the first event 4 (resumed) instead of 1.
            long done = part.isFile() ? part.length() : 0;
            post(task, done > 0 ? 4 : 1, 0, 0, null);
            conn = (HttpURLConnection) new URL(task.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(task, code, "http " + code);
                return;
            }
            // A 200 means the server ignored the range and sent the whole file, so the count
            // restarts and the .tmp file is overwritten rather than appended to.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            // A 206's Content-Length covers only the remaining bytes, so adding done gives the
            // full size: 3 MB done plus 7 MB sent is 10 MB.
            long total = done + conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !FileUtils.ensureDir(dir)) {
                fail(task, -1, "no folder " + dir);
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(part, done > 0);
            byte[] buffer = new byte[8192];
            int read;
            int percent = -1;
            while ((read = in.read(buffer)) != -1) {
                // Another run() for this id has replaced this thread in workers, so this one stops
                // without posting.
                if (workers.get(task.getId()) != Thread.currentThread()) {
                    return;
                }
                if (task.getStatus() != 2) {
                    post(task, 3, percent, 0, null);
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                // Percent of the whole file; 5 MB of 10 MB gives 50. An event is posted only when
                // this whole number changes, so there are at most 101 progress events.
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                if (now != percent) {
                    percent = now;
                    post(task, 2, percent, 0, null);
                }
            }
            out.close();
            if (done < total) {
                fail(task, -1, "cut off at " + done + " of " + total);
                return;
            }
            if (!part.renameTo(file)) {
                fail(task, -1, "no rename to " + file);
                return;
            }
            task.setMd5(HashUtils.hash(file));
            task.setStatus(5);
            post(task, 5, 100, 0, null);
        } catch (Exception e) {
            AppLogger.printThrowable(e);
            fail(task, -1, String.valueOf(e.getMessage()));
        } finally {
            CollectionUtils.closeQuietly(in, out);
            // The two-argument remove drops the entry only while this thread still owns it, so a
            // newer worker's entry survives.
            workers.remove(task.getId(), Thread.currentThread());
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(DownloadTask task, int code, String message) {
        task.setStatus(6);
        post(task, 6, 0, code, message);
    }

    /**
     * Synchronized, so events from concurrent workers are dispatched one at a time, in the order
     * they arrive.
     */
    private synchronized void post(DownloadTask task, int state, int progress, int code, String message) {
        markDirty();
        DownloadEvent event = new DownloadEvent(task, state, progress, code, message);
        dispatch(new Event(event, DownloadConfig.sourceType), true);
        DownloadEventBus.getInstance().post(new DownloadStatusEvent(event));
    }
}
