/*
 * Banner requester yielding one IBannerAdapter, configured with width, refresh time and the
 * Activity on top of the common parameters.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

public interface BannerAdRequesterService extends IAdRequesterAndParams<IBannerAdapter> {
    void setAdWith(int width);

    void setRefreshTime(int refreshTime);

    void setActivity(Activity activity);
}
