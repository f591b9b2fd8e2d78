/*
 * Interstitial requester yielding one IInterstitialAdapter; setContext takes the Activity.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

public interface InterstitialAdRequesterService extends IAdRequesterAndParams<IInterstitialAdapter> {
    void setContext(Activity activity);
}
