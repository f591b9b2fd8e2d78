package com.ak.torch.core.ad.express;

import android.view.View;

/**
 * The app's express ad events; the rendered view comes with onAdRenderSuccess.
 */
public interface TorchExpressInteractionListener {
    void onAdRenderSuccess(TorchExpressAd ad, View view);

    void onAdRenderFailed(int errCode, String errMsg);

    void onAdShow(TorchExpressAd ad);

    void onAdClick(TorchExpressAd ad);

    void onAdClose(TorchExpressAd ad);
}
