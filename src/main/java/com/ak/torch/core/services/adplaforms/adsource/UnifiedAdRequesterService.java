/*
 * Requester service whose listener receives a list of unified adapters; besides init and request,
 * it takes a video option before requesting.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

import java.util.List;

public interface UnifiedAdRequesterService extends IAdRequesterAndParams<List<IUnifiedAdapter>> {
    void setVideoOption(TorchVideoOption videoOption);
}
