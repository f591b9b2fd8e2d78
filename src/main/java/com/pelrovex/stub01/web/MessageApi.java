/*
 * Holds one base URL and returns only the response body: from a GET with params appended to the
 * URL, or from a POST with params as the form body.
 */
package com.pelrovex.stub01.web;

public class MessageApi {

    private String httpUrl;

    public MessageApi(String url) {
        this.httpUrl = url;
    }

    /**
     * get方式请求
     * @param params 携带的参数
     * @return 响应内容
     * @throws ApiException
     */
    public String getSplashResponseByGet(String params) throws ApiException {

        // params is appended as-is, so it must already carry any '?' and be URL-encoded. A
        // non-success status still returns the error body.
        return ApiUtils.doGet(httpUrl + params).getBody();
    }

    public String getSplashResponseByPost(String params) throws ApiException {

        return ApiUtils.doPost(httpUrl, params).getBody();
    }
}
