/*
 * Wraps a render splash adapter. The constructor snapshots the key, source space id and platform
 * id, then attaches download and event wrappers. Each show overload first hands the caller's
 * splash listener to the adapter, then shows into an Activity or a ViewGroup. The other getters
 * query the adapter live.
 */
package com.ak.torch.core.ad.splash;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.listener.EventListenerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

public class TorchRenderSplashAd {
    private final IRenderSplashAdapter mIRenderSplashAdapter;
    private final String key;
    private final String adSourceSpaceId;
    private final int adPlId;

    public TorchRenderSplashAd(IRenderSplashAdapter splashAdapter) {
        this.mIRenderSplashAdapter = splashAdapter;
        this.key = mIRenderSplashAdapter.getKey();
        this.adSourceSpaceId = mIRenderSplashAdapter.getAdSourceSpaceId();
        // getTkBean() must be non-null during construction or this line throws. The three snapshot
        // values are not refreshed if the adapter's values change later.
        this.adPlId = mIRenderSplashAdapter.getTkBean().getPlatformId();

        // Both wrappers are created with this instance as the ad they report and are not stored,
        // so nothing here can reconfigure them.
        mIRenderSplashAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
        mIRenderSplashAdapter.setEventListener(new EventListenerAdapter<>(this));

    }

    /**
     * The splash listener is handed to the adapter before show, so a failure inside show reaches it.
     */
    public void show(@Nullable Activity activity, @Nullable RenderSplashAdEventListener listener) {
        mIRenderSplashAdapter.setRenderSplashListener(listener);
        mIRenderSplashAdapter.show(activity);
    }

    /**
     * Same ordering as the Activity overload, but the ad is placed into the given container. A
     * null listener is passed through unchanged.
     */
    public void show(@Nullable ViewGroup container, @Nullable RenderSplashAdEventListener listener) {
        mIRenderSplashAdapter.setRenderSplashListener(listener);
        mIRenderSplashAdapter.show(container);
    }

    @Deprecated
    public int getAdPlId() {
        return adPlId;
    }

    public String getAdSourceIcon() {
        return mIRenderSplashAdapter.getAdSourceIcon();
    }

    public int getAdSourceId() {
        return mIRenderSplashAdapter.getAdSourceId();
    }

    public String getAdSourceName() {
        return mIRenderSplashAdapter.getAdSourceName();
    }

    public String getAdSourceSpaceId() {
        return adSourceSpaceId;
    }

    @Deprecated
    public String getKey() {
        return key;
    }

    public String getTorchAdSpaceId() {
        return mIRenderSplashAdapter.getTorchAdSpaceId();
    }
}
