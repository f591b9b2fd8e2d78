/*
 * Request object for self-rendered unified ads, taking a listener, an AdInfoType and a load count.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.info.AdInfoType;

public interface UnifiedAd extends IRequest {

    void setAdLoadCallback(UnifiedAdListener callback);

    void setAdInfoType(AdInfoType adInfoType);

    void loadAd(int maxLoadCount);
}
