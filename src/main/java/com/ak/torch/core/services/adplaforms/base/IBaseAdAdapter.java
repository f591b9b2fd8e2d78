/*
 * Contract for one ad a source delivered: the getters tell where the ad came from, what it does
 * and what it is worth, and the setters attach the core bridges' listeners, each typed by T so
 * every event comes back carrying the adapter itself.
 */
package com.ak.torch.core.services.adplaforms.base;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

/**
 * One ad an ad source delivered; T is the adapter's own interface.
 */
public interface IBaseAdAdapter<T> {
    @NonNull
    TkBean getTkBean();

    String getTorchAdSpaceId();

    String getAdSourceSpaceId();

    int getAdSourceId();

    String getAdSourceIcon();

    String getAdSourceName();

    @NonNull
    String getKey();

    int getActionType();

    int getECPM();

    Object getAdSourceData();

    void setEventListener(TorchCoreEventListener<T> listener);

    void setDownloadListener(TorchCoreDownloadListener<T> listener);

    void setVideoListener(TorchCoreVideoListener<T> listener);
}
