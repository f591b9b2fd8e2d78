/*
 * Wraps an express ad adapter. The constructor hands the adapter video, download, event and render
 * bridges built around this wrapper. render then creates a root view, connects the bridges to the
 * developer listener and asks the adapter to draw. A successful render adds the adapter's
 * container to that root view and passes the root view on; when the root view reports itself
 * shown, an impression is recorded through the event bridge. Show, click and close events are
 * posted to the UI thread before reaching the listener, and getAdView returns null until render
 * has run.
 */
package com.ak.torch.core.ad.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.listener.EventListenerAdapter;
import com.ak.torch.core.listener.RenderBridge;
import com.ak.torch.core.listener.VideoEventBridge;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.concurrent.Callable;

/**
 * 模板广告(IAdapter --- ITorchAd)
 * <p>
 * 模板广告公共配置
 */
@SuppressWarnings("WeakerAccess")
public class TorchExpressAd {

    /**
     * Kept as a field because render both gives it the event proxy and uses it to record
     * impressions.
     */
    @SuppressWarnings("Convert2Diamond")
    final EventListenerAdapter<TorchExpressAd, IExpressAdapter> mCoreEventListener;

    /**
     * render gives this bridge a fresh device listener on each call, replacing the previous one.
     */
    private final RenderBridge<TorchExpressAd, IExpressAdapter> mCoreRenderListener;
    final IExpressAdapter mAdapter;
    /**
     * Read when each event fires, not when render runs, so the listener can be set before or after
     * render; while it is null, events are dropped.
     */
    TorchExpressInteractionListener mExpressListener;

    /**
     * Replaced by every render call and null before the first one, which is what getAdView returns
     * until then.
     */
    TorchNativeRootView mRootView;

    public TorchExpressAd(IExpressAdapter mAdapter) {
        this.mAdapter = mAdapter;

        // No video listener is set on this bridge here, so its posted tasks do nothing until one
        // is set.
        VideoEventBridge listener = new VideoEventBridge(this);

        mCoreEventListener = new EventListenerAdapter<>(this);

        DownloadListenerAdapter downloadAdapter = new DownloadListenerAdapter<>(this);

        mCoreRenderListener = new RenderBridge<>(this);

        mAdapter.setVideoListener(listener);

        mAdapter.setDownloadListener(downloadAdapter);

        mAdapter.setEventListener(mCoreEventListener);

        mAdapter.setRenderListener(mCoreRenderListener);
    }

    /**
     * Listeners are wired before mAdapter.render so that callbacks raised from that call find the
     * proxies in place. bindAd comes last. Calling render again builds a new root view and new
     * proxies.
     */
    public void render(Activity activity) {
        mRootView = new TorchNativeRootView(activity);
        // The impression is tied to the root view being shown, not to a successful render; the
        // view going away records nothing.
        mRootView.setShowListener(new onAdVisibleChangedListener() {
            @Override
            public void onAdRootViewShow(View adView) {
                mCoreEventListener.recordImpression(mAdapter);
            }

            @Override
            public void onAdRootViewGone(View adView) {
            }
        });

        mCoreRenderListener.setDeviceListener(new TorchCoreRenderListener<TorchExpressAd>() {
            @Override
            public void onAdRenderSuccess(TorchExpressAd ad, View adContainer) {
                // The adapter's container goes inside the root view, so the view whose visibility
                // triggers impressions is the one handed to the developer. This class does not
                // post this callback to the UI thread, unlike the interaction events.
                mRootView.addView(adContainer);

                if (mExpressListener != null) {
                    mExpressListener.onAdRenderSuccess(TorchExpressAd.this, mRootView);
                }
            }

            @Override
            public void onAdRenderFailed(TorchExpressAd ad, int errorCode, String errorMsg) {
                if (mExpressListener != null) {
                    mExpressListener.onAdRenderFailed(errorCode, errorMsg);
                }
            }
        });

        // Each interaction event is posted to the UI thread through Task.callonUIThread, and
        // nothing is posted when no listener is set.
        mCoreEventListener.setDeviceListener(new TorchEventListener<TorchExpressAd>() {

            @Override
            public void onAdShow(TorchExpressAd ad) {
                if (mExpressListener != null) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mExpressListener.onAdShow(TorchExpressAd.this);
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onAdClick(TorchExpressAd ad) {
                if (mExpressListener != null) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mExpressListener.onAdClick(TorchExpressAd.this);
                            return null;
                        }
                    });
                }
            }

            // Creative clicks are reported to the developer as ordinary clicks, the same mapping
            // TorchBannerAd uses.
            @Override
            public void onAdCreativeClick(TorchExpressAd ad) {
                if (mExpressListener != null) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mExpressListener.onAdClick(TorchExpressAd.this);
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onAdClose(TorchExpressAd ad) {
                if (mExpressListener != null) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mExpressListener.onAdClose(TorchExpressAd.this);
                            return null;
                        }
                    });
                }
            }

        });

        // Rendering is requested only after the render and event proxies are both installed.
        mAdapter.render(activity);

        // bindAd runs after the adapter's render call, with the show listener already set on the
        // root view.
        mRootView.bindAd(activity);
    }

    /**
     * 广告事件回调事件监听
     *
     * @param interactionListener 广告事件回调事件监听
     */
    public void setAdInteractionListener(TorchExpressInteractionListener interactionListener) {
        // Can be called at any time, because the proxies read this field when each event arrives.
        this.mExpressListener = interactionListener;
    }

    /**
     * 获取广告来源平台图标
     *
     * @return 广告来源平台图标
     */
    public String getAdSourceIcon() {
        return mAdapter.getAdSourceIcon();
    }

    /**
     * 获取广告来源平台ID
     *
     * @return 广告来源平台ID
     */
    public int getAdSourceId() {
        return mAdapter.getAdSourceId();
    }

    /**
     * 获取广告来源平台名称
     *
     * @return 广告来源平台名称
     */
    public String getAdSourceName() {
        return mAdapter.getAdSourceName();
    }

    /**
     * 获取广告来源平台的广告位ID
     *
     * @return 广告来源平台的广告位ID
     */
    public String getAdSourceSpaceId() {
        return mAdapter.getAdSourceSpaceId();
    }

    /**
     * Returns the root view from the latest render, or null if render has not been called; after a
     * successful render it contains the adapter's container.
     */
    public View getAdView() {
        return mRootView;
    }

    /**
     * 获取广告系统Key
     *
     * @return 广告系统Key
     */
    public String getKey() {
        return mAdapter.getKey();
    }

    /**
     * 获取广告位ID
     *
     * @return 广告位ID
     */
    public String getTorchAdSpaceId() {
        return mAdapter.getTorchAdSpaceId();
    }

}
