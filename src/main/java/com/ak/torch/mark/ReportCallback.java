/*
 * Result handler for HttpClient.post: it logs the thrown error if there is one, otherwise the HTTP
 * status code.
 */
package com.ak.torch.mark;

import com.ak.torch.base.log.AkLogUtils;

/**
 * Logs how a tracking post ended.
 */
class ReportCallback {
    void onResult(String tag, int code, Throwable error) {
        if (error != null) {
            AkLogUtils.debug("report " + tag + " failed: " + error);
        } else {
            AkLogUtils.debug("report " + tag + " answered " + code);
        }
    }
}
