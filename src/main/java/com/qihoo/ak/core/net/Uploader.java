package com.qihoo.ak.core.net;

import android.text.TextUtils;

import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.http.HttpTaskScheduler;
import com.qihoo.ak.http.PostHttpTask;
import com.qihoo.ak.log.AppLogger;

import java.nio.charset.StandardCharsets;

/**
 * Posts the device reporter's JSON envelopes in the background. The SDK names no address for
 * them: the system property "ak.apicheck" gives it (e.g. http://127.0.0.1:8091/apicheck); without
 * it nothing is sent.
 */
public final class Uploader {

    public void upload(String json) {
        String url = System.getProperty("ak.apicheck");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            AppLogger.debug("ApiCheck upload skipped, no address set");
            return;
        }
        HttpRequest request = new HttpRequest(url, json.getBytes(StandardCharsets.UTF_8));
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        HttpTaskScheduler.getInstance().execute(new PostHttpTask(request));
    }
}
