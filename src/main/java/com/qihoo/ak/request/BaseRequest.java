/*
 * Supplies the shared request skeleton and result factories. getRequestProperty builds an
 * HttpRequest from the subclass's getUrl and getParams, logs the body as text and applies the
 * subclass timeouts; subclasses can override it to post-process that request. Each failure helper
 * creates a DeepLinkResult marked FAILURE with a code and message, filled in through
 * getMethodResult.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.log.AppLogger;

import java.util.List;

public abstract class BaseRequest implements Request {

    @Override
    public HttpRequest getRequestProperty() {
        HttpRequest httpRequest = new HttpRequest(getUrl(), getParams());
        // Decodes the body with the default charset just for logging; getParams must not return
        // null here.
        AppLogger.debug(new String(httpRequest.getParams()));
        httpRequest.setReadTimeout(getReadTimeout());
        httpRequest.setConnectTimeout(getConnectTimeout());

        return httpRequest;
    }

    /**
     * Mutates and returns the object passed in, and leaves its status untouched, so the caller
     * decides between success and failure.
     */
    protected DeepLinkResult<List<AdInfo>> getMethodResult(
            DeepLinkResult<List<AdInfo>> result,
            int code,
            String msg,
            List<AdInfo> data) {
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    protected DeepLinkResult<List<AdInfo>> getResNoResult(int code, String msg) {
        DeepLinkResult<List<AdInfo>> result = new DeepLinkResult<>();
        result.status = DeepLinkResult.ResultStatus.FAILURE;
        return this.getMethodResult(result, code, msg, null);
    }

    protected DeepLinkResult<List<AdInfo>> getJSONExResult(int code) {
        DeepLinkResult<List<AdInfo>> result = new DeepLinkResult<>();
        result.status = DeepLinkResult.ResultStatus.FAILURE;
        return this.getMethodResult(result, code, "JSON解析错误", null);
    }

    protected DeepLinkResult<List<AdInfo>> getEmptyExResult(int code) {
        DeepLinkResult<List<AdInfo>> result = new DeepLinkResult<>();
        result.status = DeepLinkResult.ResultStatus.FAILURE;
        return this.getMethodResult(result, code, "广告数据为空", null);
    }

    protected DeepLinkResult<List<AdInfo>> getDecryptExpResult(Throwable e) {
        DeepLinkResult<List<AdInfo>> result = new DeepLinkResult<>();
        result.status = DeepLinkResult.ResultStatus.FAILURE;
        // The message includes the exception's message, which can be the text "null" when it has
        // none.
        return this.getMethodResult(result, ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getCode(), "decrypt failed: " + e.getMessage(), null);
    }

    public abstract int getConnectTimeout();

    public abstract byte[] getParams();

    public abstract int getReadTimeout();

}
