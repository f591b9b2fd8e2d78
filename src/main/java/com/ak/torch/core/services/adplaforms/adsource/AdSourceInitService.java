package com.ak.torch.core.services.adplaforms.adsource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.core.base.BaseService;

/**
 * Initialises one ad source (network) and tells whether its SDK is in the app.
 */
public interface AdSourceInitService extends BaseService {
    void isDebug(boolean debug);

    boolean onInit(@NonNull Context appContext, @NonNull String appKey, String sourceJson);

    void onInit(@NonNull Context appContext, @NonNull String appKey, String sourceJson, InitCallback callback);

    boolean isInit();

    int getAdSourceId();

    @NonNull
    String getAdSourceName();

    String getModelVersion();

    boolean isIntegrated();

    /**
     * Callers override either onInitSuccess/onInitFailed or complete(), which both outcomes reach.
     */
    interface InitCallback {
        default void onInitSuccess() {
            complete();
        }

        default void onInitFailed(String msg) {
            complete();
        }

        default void complete() {
        }
    }
}
