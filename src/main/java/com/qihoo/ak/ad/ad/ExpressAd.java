/*
 * Request object for express ads, taking an ExpressAdListener, an ExpressAdSize and a load count
 * for loadAd.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.info.ExpressAdSize;

public interface ExpressAd extends IRequest {

    void setAdLoadCallback(ExpressAdListener callback);

    void setAdSize(ExpressAdSize adSize);

    void loadAd(int maxLoadCount);
}
