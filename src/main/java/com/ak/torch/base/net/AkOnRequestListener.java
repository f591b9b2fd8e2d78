package com.ak.torch.base.net;

/**
 * How an AkHttpBase request ended, or that it retries.
 */
public interface AkOnRequestListener {
    void OnRequestListenerSuccess(AkHttpBase request, int code, byte[] body);

    void OnRequestListenerRetry(AkHttpBase request, int retry, int maxRetry);

    void OnRequestListenerException(AkHttpBase request, Throwable throwable, String message);

    void OnRequestListenerFailed(AkHttpBase request, int code);
}
