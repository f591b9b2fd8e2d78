// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee;

import android.view.View;

public interface UBiXNativeInteractionListener {
    void onAdClicked(View view);

    void onAdExposed();

    void onAdClosed();
}
