package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

/**
 * Render result of an express ad.
 */
public interface TorchCoreRenderListener<T> {
    void onAdRenderSuccess(T ad, View view);

    void onAdRenderFailed(T ad, int errCode, String errMsg);
}
