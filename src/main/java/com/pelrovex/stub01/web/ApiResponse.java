/*
 * Holds the result of one HTTP call: the body text, a success flag, the status code and a header
 * list that is created on demand. ApiUtils builds one per request, first through the two-argument
 * constructor, then through setStatusCode and addHeader.
 */
package com.pelrovex.stub01.web;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse {

    private List<HttpHeader> headers;
    private String body;
    private boolean successful;
    private int statusCode;

    public ApiResponse() { }

    /**
     * The status code stays 0 until setStatusCode is called, and headers stay null until a header
     * is added or set.
     */
    public ApiResponse(String body, boolean successful) {
        this.body = body;
        this.successful = successful;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setHeaders(List<HttpHeader> headers) {
        this.headers = headers;
    }

    /**
     * The list is created on the first add, so a response that never gets a header keeps headers
     * null, and getHeaders then returns null rather than an empty list.
     */
    public void addHeader(HttpHeader httpHeader) {
        if(headers == null) {
            headers = new ArrayList<HttpHeader>();
        }

        headers.add(httpHeader);
    }

    /**
     * A linear scan that ignores case and returns the first match. It returns null when nothing
     * matches or no list exists; for example, "content-type" finds a stored "Content-Type".
     */
    public HttpHeader getHeader(String name) {
        if(headers == null) {
            return null;
        }

        for(HttpHeader header : headers) {
            if(header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }

        return null;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
