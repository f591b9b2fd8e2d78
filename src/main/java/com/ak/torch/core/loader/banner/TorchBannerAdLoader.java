/*
 * Banner loader: adds setAdWith and setRefreshTime to the common loader calls.
 */
package com.ak.torch.core.loader.banner;

import com.ak.torch.core.services.adplaforms.loader.IAdLoader;

public interface TorchBannerAdLoader extends IAdLoader {
    void setAdWith(int withPx);

    void setRefreshTime(int time);
}
