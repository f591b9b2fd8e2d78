package com.ak.torch.core.services.specialfun;

import com.ak.torch.core.base.BaseService;
import com.qihoo.ak.oaid.OnOaidUpdateListener;

/**
 * Optional service (tag "oaid_init") that fetches the OAID for the SDK when the app allows it.
 */
public interface OaidService extends BaseService {
    void initOaid(OnOaidUpdateListener listener);
}
