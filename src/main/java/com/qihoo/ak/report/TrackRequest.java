/*
 * Built with create, filled with addUrls and fired with send, which queues one independent GET per
 * non-empty URL. The same instance is the callback for all of its tasks, so the callbacks can run
 * concurrently on background threads. They only read the final event field and log failures; a
 * successful response body is ignored.
 */
package com.qihoo.ak.report;

import android.text.TextUtils;

import com.qihoo.ak.http.GetHttpTask;
import com.qihoo.ak.http.HttpCallback;
import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.http.HttpTask;
import com.qihoo.ak.http.HttpTaskScheduler;
import com.qihoo.ak.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls an ad's tracking URLs for one event (a GET each, in the background); the event code
 * only labels the log.
 */
public final class TrackRequest implements HttpCallback {

    private final int event;
    /**
     * addUrls copies entries into this list, and send reads it, so URLs added after send are not
     * requested unless send is called again.
     */
    private final List<String> urls = new ArrayList<>();

    private TrackRequest(int event) {
        this.event = event;
    }

    public static TrackRequest create(int event) {
        return new TrackRequest(event);
    }

    /**
     * A null list is ignored, so chaining after a missing tracking list still works.
     */
    public TrackRequest addUrls(List<String> urls) {
        if (urls != null) {
            this.urls.addAll(urls);
        }
        return this;
    }

    public void send() {
        for (String url : urls) {
            // Null and empty entries are skipped. A list with no usable URL sends nothing and
            // produces no log.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            HttpRequest request = new HttpRequest(url, null);
            request.setConnectTimeout(5000);
            request.setReadTimeout(5000);
            HttpTask task = new GetHttpTask(request);
            task.setCallback(this);
            HttpTaskScheduler.getInstance().execute(task);
        }
    }

    @Override
    public void onSuccess(int statusCode, byte[] body) {
    }

    /**
     * Reached for any non-200 status, including redirects that HttpURLConnection did not follow.
     */
    @Override
    public void onFailure(int statusCode) {
        AppLogger.debug("track " + event + " failed: " + statusCode);
    }

    @Override
    public void onProgress(int statusCode) {
    }

    @Override
    public void onError(Throwable throwable, String msg) {
        AppLogger.debug("track " + event + " failed: " + msg);
    }
}
