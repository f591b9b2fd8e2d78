/*
 * Reward video adapter: isReady tells whether it can be shown, onAdShow takes the Activity, and
 * reward events go to the AkRewardListener.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;

public interface IRewardVideoAdapter extends IBaseAdAdapter<IRewardVideoAdapter> {
    void onAdShow(Activity activity);

    boolean isReady();

    void setRewardAdListener(@NonNull AkRewardListener listener);
}
