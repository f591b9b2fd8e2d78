package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;

/**
 * An ad source's requester service.
 */
public interface IAdRequester extends BaseService {
    void cancel();
}
