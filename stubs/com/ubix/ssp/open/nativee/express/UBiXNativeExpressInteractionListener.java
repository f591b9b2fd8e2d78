// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee.express;

import android.view.View;

import com.ubix.ssp.open.AdError;

public interface UBiXNativeExpressInteractionListener {
    void onAdClicked(View view);

    void onAdExposed();

    void onAdRenderSucceed(View view);

    void onAdRenderFailed(AdError error);

    void onAdClosed();
}
