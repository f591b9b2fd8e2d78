/*
 * Reward requester yielding one IRewardVideoAdapter; takes a screen orientation and a loader
 * listener typed on that adapter, used through setRewardCacheListener.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

public interface RewardAdRequesterService extends IAdRequesterAndParams<IRewardVideoAdapter> {
    void setOrientation(int orientation);

    void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener);
}
