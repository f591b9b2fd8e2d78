/*
 * Wraps a banner ad adapter so the developer deals with one object. The constructor hands the
 * adapter four listener bridges, each built around this wrapper, and the getters read their values
 * straight from the adapter. Show, click, creative-click and close events come back through
 * EventListenerAdapter into the EventListener proxy. Receive and leave-app events come back
 * through SpecialFunListenerAdapter into the SpecialFunListener proxy. Both proxies forward to the
 * single interaction listener given to setBannerInteractionListener.
 */
package com.ak.torch.core.ad.banner;

import android.view.View;

import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.listener.EventListenerAdapter;
import com.ak.torch.core.listener.SpecialFunListenerAdapter;
import com.ak.torch.core.listener.VideoEventBridge;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;

/**
 * 横幅广告(IAdapter --- ITorchAd)
 * <p>
 * 横幅广告公共配置
 */
@SuppressWarnings("WeakerAccess")
public class TorchBannerAd {

    /**
     * Source of every value returned here; the constructor calls its setters straight away, so a
     * null adapter throws NullPointerException at construction.
     */
    private final IBannerAdapter mBannerAdapter;

    /**
     * Created once, so setBannerInteractionListener can swap its target later without touching the
     * adapter's listeners again.
     */
    private final EventListener mEventListener;

    /**
     * Second proxy, for the receive and leave-app events, which arrive through a separate bridge
     * from the show, click and close events.
     */
    private final SpecialFunListener mSpecialFunListener;

    @SuppressWarnings("unchecked")
    public TorchBannerAd(IBannerAdapter adapter) {
        mBannerAdapter = adapter;//Torch横幅

        // The event bridge gets the proxy as its device listener before it is handed to the
        // adapter, so the proxy is in place before the adapter holds the bridge.
        EventListenerAdapter listenerAdapter = new EventListenerAdapter(this);
        mEventListener = new EventListener();
        listenerAdapter.setDeviceListener(mEventListener);
        mBannerAdapter.setEventListener(listenerAdapter);

        // This class sets no video listener on the VideoEventBridge, so until one is set its
        // posted tasks find it null and do nothing.
        mBannerAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
        mBannerAdapter.setVideoListener(new VideoEventBridge<>(this));

        // Wired the same way as the event bridge above, but feeding the special-function proxy.
        SpecialFunListenerAdapter funListenerAdapter = new SpecialFunListenerAdapter(this);
        mSpecialFunListener = new SpecialFunListener();
        funListenerAdapter.setDeviceListener(mSpecialFunListener);
        mBannerAdapter.setTorchCoreSpecialFunListener(funListenerAdapter);
    }

    /**
     * 广告事件回调事件监听
     *
     * @param interactionListener 广告事件回调事件监听
     */
    public void setBannerInteractionListener(TorchBannerInteractionListener interactionListener) {
        // Both proxies need the listener, since their events come through different bridges.
        // Passing null silences both, because every proxy method checks for null first.
        mEventListener.setEventListener(interactionListener);
        mSpecialFunListener.setEventListener(interactionListener);
    }

    /**
     * 获取广告来源平台图标
     *
     * @return 广告来源平台图标
     */
    public String getAdSourceIcon() {
        return mBannerAdapter.getAdSourceIcon();
    }

    /**
     * 获取广告来源平台ID
     *
     * @return 广告来源平台ID
     */
    public int getAdSourceId() {
        return mBannerAdapter.getAdSourceId();
    }

    /**
     * 获取广告来源平台名称
     *
     * @return 广告来源平台名称
     */
    public String getAdSourceName() {
        return mBannerAdapter.getAdSourceName();
    }

    /**
     * 获取广告来源平台的广告位ID
     *
     * @return 广告来源平台的广告位ID
     */
    public String getAdSourceSpaceId() {
        return mBannerAdapter.getAdSourceSpaceId();
    }

    /**
     * 获取横幅广告展示容器
     *
     * @return 横幅广告展示容器
     */
    public View getBannerView() {
        return mBannerAdapter.getView();
    }

    /**
     * 获取广告系统Key
     *
     * @return 广告系统Key
     */
    public String getKey() {
        return mBannerAdapter.getKey();
    }

    /**
     * 获取广告位ID
     *
     * @return 广告位ID
     */
    public String getTorchAdSpaceId() {
        return mBannerAdapter.getTorchAdSpaceId();
    }

    /**
     * 系统特殊功能事件监听代理
     */
    private static final class SpecialFunListener implements TorchCoreSpecialFunListener<TorchBannerAd> {

        /**
         * Null until setEventListener runs; while null, receive and leave-app events are dropped.
         */
        private TorchBannerInteractionListener mBannerInteractionListener;

        public final void setEventListener(TorchBannerInteractionListener bannerInteractionListener) {
            this.mBannerInteractionListener = bannerInteractionListener;
        }

        /**
         * The developer listener's onAdReceive takes no ad argument, so the ad passed in here is
         * not forwarded.
         */
        @Override
        public final void onAdReceive(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onAdReceive();
            }
        }

        @Override
        public final void onLeaveApp(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onLeaveApp(ad);
            }
        }
    }

    /**
     * Proxy for the events EventListenerAdapter delivers; each method drops the event when no
     * developer listener is set.
     */
    private static final class EventListener implements TorchEventListener<TorchBannerAd> {

        private TorchBannerInteractionListener mBannerInteractionListener;

        public final void setEventListener(TorchBannerInteractionListener bannerInteractionListener) {
            this.mBannerInteractionListener = bannerInteractionListener;
        }

        @Override
        public final void onAdShow(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onAdShow(ad);
            }
        }

        @Override
        public final void onAdClick(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onAdClick(ad);
            }
        }

        @Override
        public final void onAdCreativeClick(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onAdClick(ad);//让onAdClick和onAdCreativeClick都走一个方法
            }
        }

        @Override
        public final void onAdClose(TorchBannerAd ad) {
            if (mBannerInteractionListener != null) {
                mBannerInteractionListener.onAdClose(ad);
            }
        }
    }
}
