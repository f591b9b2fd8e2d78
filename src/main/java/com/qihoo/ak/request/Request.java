/*
 * The contract a request meets so RequestHandler can send it and parse its reply.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.http.HttpRequest;

public interface Request {

    String getUrl();

    int getReqMethod();

    HttpRequest getRequestProperty();

    ConvertResult convert(byte[] bytes);
}
