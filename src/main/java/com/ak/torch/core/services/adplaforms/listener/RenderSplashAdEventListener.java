/*
 * Callbacks through which the app hears that a splash ad was shown, clicked, closed or failed to
 * render.
 */
package com.ak.torch.core.services.adplaforms.listener;

import android.view.View;

/**
 * The app's splash events.
 */
public interface RenderSplashAdEventListener {
    void onAdShowed(View view);

    void onAdClick(View view);

    void onAdClose();

    void onRenderFailure(int errCode, String errMsg);
}
