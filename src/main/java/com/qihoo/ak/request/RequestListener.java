/*
 * Receives the final outcome of a request: parsed ads, or an error code with a message.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.data.AdInfo;

import java.util.List;

public interface RequestListener {

    void onRequestSucceed(Request request, List<AdInfo> adInfos);

    void onRequestFailed(Request request, int errorCode, String msg);
}
