/*
 * Receives an HttpTask's outcome, called on the task's background thread; onSuccess gets the whole
 * 200 body.
 */
package com.qihoo.ak.http;

public interface HttpCallback {

    void onSuccess(int statusCode, byte[] body);

    void onFailure(int statusCode);

    void onProgress(int statusCode);

    void onError(Throwable throwable, String msg);
}
