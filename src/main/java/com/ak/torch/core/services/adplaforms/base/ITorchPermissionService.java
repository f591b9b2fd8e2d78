package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;

/**
 * The app's answer on device ids (tag "torch_permission_settings").
 */
public interface ITorchPermissionService extends BaseService {
    String getDevOaid();

    boolean sdkCanGetOaid();
}
