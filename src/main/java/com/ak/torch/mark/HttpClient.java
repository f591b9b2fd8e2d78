package com.ak.torch.mark;

import com.ak.torch.base.threadpool.task.Task;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Posts tracking JSON; post() does it in the background.
 */
public final class HttpClient {
    /**
     * The tracker's base address in the code; the system property "torch.tracker" replaces it,
     * e.g. http://127.0.0.1:8090 for a tracker on this machine.
     */
    private static final String TRACKER = "https://sdk.tracker.example";

    private HttpClient() {
    }

    public static String trackerBase() {
        return System.getProperty("torch.tracker", TRACKER);
    }

    static void post(final String url, final String body, final String tag, final ReportCallback callback) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    callback.onResult(tag, postNow(url, body), null);
                } catch (Exception e) {
                    callback.onResult(tag, -1, e);
                }
                return null;
            }
        });
    }

    /**
     * Posts on the calling thread and returns the HTTP status.
     */
    public static int postNow(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
