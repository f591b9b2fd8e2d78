/*
 * A mutable holder that callers fill before handing it to an HttpTask, which reads every field
 * only when its call() runs, so changes made before the task executes take effect. A null or empty
 * params means no body is written; a null cookie means no Cookie header is sent.
 */
package com.qihoo.ak.http;

/**
 * What an HttpTask sends: the URL, an optional body, the cookie and the timeouts (ms).
 */
public final class HttpRequest {
    private String url;
    private byte[] params;
    private String cookie;
    /**
     * Both timeouts start at 0, which HttpURLConnection treats as waiting without limit; each
     * caller shown sets them explicitly, for example 5000 for statistics and tracking and 10000
     * for uploads.
     */
    private int readTimeout;
    private int connectTimeout;

    public HttpRequest(String url, byte[] params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getParams() {
        return params;
    }

    public void setParams(byte[] params) {
        this.params = params;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
