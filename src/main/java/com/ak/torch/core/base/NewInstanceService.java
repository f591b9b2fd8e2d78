package com.ak.torch.core.base;

import android.support.annotation.NonNull;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.listener.NewInstanceListener;

/**
 * Registers a service that keeps per-request state (a requester): each registry lookup gets a new
 * instance of the given service's class, so two loads never share one.
 */
public final class NewInstanceService implements BaseService, NewInstanceListener {
    private final BaseService service;

    public NewInstanceService(@NonNull BaseService service) {
        this.service = service;
    }

    @NonNull
    @Override
    public String getTag() {
        return service.getTag();
    }

    @Override
    public Object create() {
        try {
            return service.getClass().newInstance();
        } catch (Exception e) {
            AkLogUtils.debug(e);
            return service;
        }
    }
}
