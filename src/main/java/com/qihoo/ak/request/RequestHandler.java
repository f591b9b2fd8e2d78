/*
 * Runs one request from start to finish. start asks the Request for its HttpRequest, picks a POST
 * task for method 2 or a GET task for method 1, and hands it to the shared HttpTaskScheduler with
 * this handler as callback. Replies pass through Request.convert and are relayed to the listener
 * as a success with ads or a failure with code and message.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.http.GetHttpTask;
import com.qihoo.ak.http.HttpCallback;
import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.http.HttpTask;
import com.qihoo.ak.http.HttpTaskScheduler;
import com.qihoo.ak.http.PostHttpTask;

import java.util.List;

public final class RequestHandler implements HttpCallback {

    private Request request;
    private RequestListener listener;

    public RequestHandler(Request request, RequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public final void start() {
        HttpRequest httpRequest = request.getRequestProperty();
        // A null request property, for example when encryption failed, is reported at once as
        // REQUEST_ERROR. The listener may be null here.
        if (httpRequest == null) {
            if (listener != null) {
                listener.onRequestFailed(request, ErrorCode.REQUEST_ERROR.getCode(), "requestProperty is null");
            }
        } else {
            HttpTask httpTask = null;
            if (request.getReqMethod() == 2) {
                httpTask = new PostHttpTask(httpRequest);
            } else if (request.getReqMethod() == 1) {
                httpTask = new GetHttpTask(httpRequest);
            }

            // Any other method value creates no task, so nothing is sent and the listener is never
            // called.
            if (httpTask != null) {
                httpTask.setCallback(this);
                HttpTaskScheduler.getInstance().execute(httpTask);
            }
        }
    }

    @Override
    public final void onSuccess(int statusCode, byte[] result) {
        final ConvertResult convertResult = request.convert(result);
        final DeepLinkResult<List<AdInfo>> deepLinkResult = convertResult.result;
        // Only SUCCESS routes to onRequestSucceed; every other status passes convert's code and
        // message on as a failure.
        if (deepLinkResult.status == DeepLinkResult.ResultStatus.SUCCESS) {
            listener.onRequestSucceed(request, deepLinkResult.data);
        } else {
            listener.onRequestFailed(request, deepLinkResult.code, deepLinkResult.msg);
        }
    }

    @Override
    public final void onFailure(int statusCode) {
        // The code is REQUEST_ERROR's code plus the HTTP status, so a 404 reports that base code +
        // 404.
        listener.onRequestFailed(request, ErrorCode.REQUEST_ERROR.getCode()+statusCode, "http request stateCode:" + statusCode);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgress(int statusCode) {
    }

    @Override
    public final void onError(Throwable throwable, String msg) {
        listener.onRequestFailed(request, ErrorCode.REQUEST_ERROR.getCode(), msg);
    }
}
