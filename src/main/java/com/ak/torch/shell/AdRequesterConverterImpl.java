package com.ak.torch.shell;

import android.support.annotation.NonNull;

import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

/**
 * The "default" converter init adds for every requester; it hands the requester on as it is.
 */
final class AdRequesterConverterImpl implements Converter<IAdRequester> {
    @NonNull
    @Override
    public IAdRequester converter(@NonNull IAdRequester service) {
        return service;
    }
}
