/*
 * HttpTask fixed to POST; Uploader sends its JSON envelopes through it.
 */
package com.qihoo.ak.http;

public final class PostHttpTask extends HttpTask {

    public PostHttpTask(HttpRequest request) {
        super(request, "POST");
    }
}
