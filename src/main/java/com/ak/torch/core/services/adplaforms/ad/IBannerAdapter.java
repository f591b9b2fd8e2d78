/*
 * Banner adapter: exposes the network's banner View and takes a listener for banner-specific
 * callbacks.
 */
package com.ak.torch.core.services.adplaforms.ad;

import android.view.View;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;

public interface IBannerAdapter extends IBaseAdAdapter<IBannerAdapter> {
    View getView();

    void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> listener);
}
