/*
 * Interstitial adapter: show comes with or without an Activity.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;

public interface IInterstitialAdapter extends IBaseAdAdapter<IInterstitialAdapter> {
    void show(Activity activity);

    void show();
}
