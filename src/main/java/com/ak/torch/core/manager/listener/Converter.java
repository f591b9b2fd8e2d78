package com.ak.torch.core.manager.listener;

import android.support.annotation.NonNull;

import com.ak.torch.core.base.BaseService;

/**
 * Adjusts a found service for the loader that asks for it; the returned object replaces it.
 */
public interface Converter<T extends BaseService> {
    @NonNull
    T converter(@NonNull T service);
}
