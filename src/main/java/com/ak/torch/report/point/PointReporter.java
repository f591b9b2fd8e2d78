/*
 * Posts stat records to the tracker's aggregate endpoint on one background thread, so callers
 * never wait on the network. create() must run before send(), because send uses the executor that
 * create() sets. Records are posted one at a time, in the order they were sent.
 */
package com.ak.torch.report.point;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.mark.HttpClient;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stat channel beside the tracking JSON: create() starts its sender thread, and each record
 * goes as JSON where the marks go.
 */
public final class PointReporter {
    private static volatile ExecutorService executor;

    private PointReporter() {
    }

    public static boolean isCreated() {
        return executor != null;
    }

    public static synchronized void create() {
        // The check runs under the class lock, so concurrent calls still create only one executor.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static void send(final Map<String, Object> record) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object type = record.get("type");
                try {
                    AkLogUtils.debug("point " + type + " answered " + HttpClient.postNow(HttpClient.trackerBase() + "/aggregate?type=" + type, new JSONObject(record).toString()));
                } catch (Exception e) {
                    // A failed post is only logged, and the record is not retried.
                    AkLogUtils.debug("point " + type + " failed: " + e);
                }
            }
        });
    }
}
