/*
 * Runs one request synchronously inside call(), which the scheduler invokes on a background
 * thread. The HTTP method comes from the subclass constructor, and the callback must be set before
 * execution, because call() reads it once the exchange has finished. Only a 200 response has its
 * body read into memory. Any other status reaches onFailure without its body being read.
 */
package com.qihoo.ak.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * One HTTP exchange. A request that carries a body sends it (HttpURLConnection sends a body as a
 * POST). Status 200 hands the body to onSuccess, another status goes to onFailure, an exception
 * to onError.
 */
public abstract class HttpTask implements Callable<Object> {

    private final HttpRequest request;
    private final String method;
    /**
     * May stay null; the task then still runs, and its outcome is simply dropped.
     */
    private HttpCallback callback;

    protected HttpTask(HttpRequest request, String method) {
        this.request = request;
        this.method = method;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object call() {
        // Assigned only inside the try block; every path that skips the assignment goes through
        // the catch, which returns, so the later checks always see a real status.
        int status;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            if (request.getCookie() != null) {
                connection.setRequestProperty("Cookie", request.getCookie());
            }
            byte[] body = request.getParams();
            // Writing the body only when it has bytes keeps a GET with a null or empty body free
            // of an output stream.
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        result.write(buffer, 0, n);
                    }
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(e, "http request error: " + e);
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callbacks run after the finally has disconnected and outside the catch, so an
        // exception thrown by onSuccess or onFailure is not turned into onError; it leaves call()
        // instead.
        if (callback != null) {
            if (status == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(status, result.toByteArray());
            } else {
                callback.onFailure(status);
            }
        }
        // The Callable result is always null; outcomes travel only through the callback.
        return null;
    }
}
