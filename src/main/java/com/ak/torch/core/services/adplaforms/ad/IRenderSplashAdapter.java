/*
 * Splash adapter: shows into an Activity or a given container, and reports events to the
 * RenderSplashAdEventListener it is given.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

public interface IRenderSplashAdapter extends IBaseAdAdapter<IRenderSplashAdapter> {
    void show(Activity activity);

    void show(ViewGroup container);

    void setRenderSplashListener(RenderSplashAdEventListener listener);
}
