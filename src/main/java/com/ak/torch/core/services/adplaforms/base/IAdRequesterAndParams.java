package com.ak.torch.core.services.adplaforms.base;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;

/**
 * A requester service: init with one request, then request().
 */
public interface IAdRequesterAndParams<T> extends IAdRequester {
    void init(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<T> listener);

    void request();
}
