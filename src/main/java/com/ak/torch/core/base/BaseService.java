package com.ak.torch.core.base;

import android.support.annotation.NonNull;

/**
 * 服务基类: every service the registry holds is found by its tag or by its type.
 */
public interface BaseService {
    @NonNull
    String getTag();
}
