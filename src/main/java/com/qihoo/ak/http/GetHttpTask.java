/*
 * HttpTask fixed to GET; StatReporter and TrackRequest send body-less requests through it.
 */
package com.qihoo.ak.http;

public final class GetHttpTask extends HttpTask {

    public GetHttpTask(HttpRequest request) {
        super(request, "GET");
    }
}
