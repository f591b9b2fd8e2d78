package com.ak.torch.core.services.adplaforms.listener;

import android.support.annotation.NonNull;

/**
 * Result of one ad source request: the adapter(s), or one failure.
 */
public interface AdRequestListener<T> {
    void onRequestSuccess(@NonNull T response);

    void onRequestFailed(int errCode, @NonNull String errMsg);
}
