/*
 * Extends the generic requester-and-params contract for IRenderSplashAdapter results with two
 * setters, one for an orientation value and one for an Android Context.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import android.content.Context;

import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

/**
 * 渲染开屏服务.
 */

public interface RenderSplashRequesterService extends IAdRequesterAndParams<IRenderSplashAdapter> {
    void setAdOrientation(int orientation);

    void SetContext(Context context);
}
