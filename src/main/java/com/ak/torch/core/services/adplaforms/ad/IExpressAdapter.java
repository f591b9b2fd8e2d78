/*
 * Express adapter: render takes the Activity and returns the ad View, and results also reach the
 * render listener, such as a RenderBridge.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;

public interface IExpressAdapter extends IBaseAdAdapter<IExpressAdapter> {
    void setRenderListener(@NonNull TorchCoreRenderListener<IExpressAdapter> listener);

    View render(Activity activity);
}
