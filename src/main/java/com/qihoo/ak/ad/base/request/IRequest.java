package com.qihoo.ak.ad.base.request;

/**
 * Test-ad settings every ad object takes; they go into the request URL when the SDK runs in debug
 * mode.
 */
public interface IRequest {

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);
}
