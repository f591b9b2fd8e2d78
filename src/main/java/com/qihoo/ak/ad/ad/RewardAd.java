/*
 * Request object for a reward ad, taking a RewardAdListener and an orientation int, and started by
 * loadAd.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.listener.RewardAdListener;

public interface RewardAd extends IRequest {

    void setAdLoadCallback(RewardAdListener callback);

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    void setOrientation(int orientation);

    void loadAd();
}
