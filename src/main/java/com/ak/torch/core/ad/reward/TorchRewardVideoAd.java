/*
 * Wraps a reward video adapter and turns its raw callbacks into tracking marks, self-check reports
 * and calls on the caller's reward listener. The constructor installs a download wrapper and one
 * anonymous callback on the adapter. Most callbacks send a mark built from the adapter's
 * getTkBean(), then, if a listener is set, post the matching listener call through
 * Task.callonUIThread. The listener is read when each callback fires, so setRewardAdListener can
 * be called after construction and still receive later events. show and the getters forward to the
 * adapter.
 */
package com.ak.torch.core.ad.reward;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.listener.DownloadListenerAdapter;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.markpoint.MarkPointService;

import java.util.concurrent.Callable;

public class TorchRewardVideoAd {
    /**
     * Set on the first onAdShowed and never cleared, so it picks mark code 10 for the first
     * showing and 11 for every later one.
     */
    boolean isAdShowed = false;
    private DownloadListenerAdapter<TorchRewardVideoAd, IRewardVideoAdapter> mCoreDownloadListener;
    /**
     * May stay null. In that case hasListener() makes each callback skip the listener call, while
     * marks and self-check reports still go out.
     */
    TorchAdRewardListener mRewardListener;
    final IRewardVideoAdapter mRewardVideoAdapter;
    MarkPointService mMarkPointService;

    public TorchRewardVideoAd(final IRewardVideoAdapter rewardVideoAdFace) {
        this.mRewardVideoAdapter = rewardVideoAdFace;

        // Looked up once. Every callback below calls createMark on it without a null check, so the
        // service must be available when the ad is built.
        mMarkPointService = AkSystem.getService(MarkPointService.class);

        mCoreDownloadListener = new DownloadListenerAdapter<>(this);
        mRewardVideoAdapter.setDownloadListener(mCoreDownloadListener);
        mRewardVideoAdapter.setRewardAdListener(new AkRewardListener() {
            @Override
            public void onAdShowed(@Nullable final View adView) {
                // Example: the first onAdShowed sends 10 and sets the flag; a second onAdShowed on
                // the same ad sends 11.
                if (isAdShowed) {
                    mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 11).send();
                } else {
                    isAdShowed = true;
                    mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 10).send();
                }
                if (hasListener()) {
                    // The listener call is posted through Task.callonUIThread instead of being run
                    // inline; every listener call in this class uses the same pattern.
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            mRewardListener.onAdShow();
                            return null;
                        }
                    });
                }

                // The self_check service is optional: it is looked up by name on each event and
                // skipped when absent. When present it must be an ICheckService or the cast fails.
                // It receives the Torch space id, the source space id, the source id and a fixed
                // event label.
                BaseService baseService = AkSystem.getService("self_check");
                if (baseService != null) {
                    ((ICheckService) baseService).check_AdEvent(mRewardVideoAdapter.getTorchAdSpaceId(),
                            mRewardVideoAdapter.getAdSourceSpaceId(), mRewardVideoAdapter.getAdSourceId(), "展示");
                }
            }

            @Override
            public void onAdClick(@Nullable View adView, @Nullable Point downPoint, @Nullable Point upPoint) {
                // A click sends code 21 on every call, with no first/repeat distinction.
                mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 21).send();
                if (hasListener()) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            mRewardListener.onAdClick();
                            return null;
                        }
                    });
                }

                BaseService baseService = AkSystem.getService("self_check");
                if (baseService != null) {
                    ((ICheckService) baseService).check_AdEvent(mRewardVideoAdapter.getTorchAdSpaceId(),
                            mRewardVideoAdapter.getAdSourceSpaceId(), mRewardVideoAdapter.getAdSourceId(), "点击");
                }
            }

            @Override
            public void onAdClosed() {
                mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 31).send();
                if (hasListener()) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            mRewardListener.onAdClose();
                            return null;
                        }
                    });
                }

                BaseService baseService = AkSystem.getService("self_check");
                if (baseService != null) {
                    ((ICheckService) baseService).check_AdEvent(mRewardVideoAdapter.getTorchAdSpaceId(),
                            mRewardVideoAdapter.getAdSourceSpaceId(), mRewardVideoAdapter.getAdSourceId(), "关闭");
                }
            }

            @Override
            public void onReward() {
                // A reward sends no mark and no self-check report; only the listener is told.
                if (hasListener()) {
                    Task.callonUIThread(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            mRewardListener.onReward();
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onVideoChanged(@Nullable View videoView, @VideoStatus int mVideoStatus, int errorCode) {
                // Statuses 80 to 84 are forwarded unchanged as mark codes. Status 85 is forwarded
                // too and is the only status that also triggers onVideoComplete. Any other status
                // is ignored.
                switch (mVideoStatus) {
                    case 80:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 80).send();
                        break;
                    case 81:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 81).send();
                        break;
                    case 82:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 82).send();
                        break;
                    case 83:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 83).send();
                        break;
                    case 84:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 84).send();
                        break;
                    case 85:
                        mMarkPointService.createMark(mRewardVideoAdapter.getTkBean(), 85).send();
                        if (hasListener()) {
                            Task.callonUIThread(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    mRewardListener.onVideoComplete();
                                    return null;
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void updateVideoProgress(int progress) {

            }
        });
    }

    public void setRewardAdListener(TorchAdRewardListener rewardAdListener) {
        this.mRewardListener = rewardAdListener;
    }

    public void show(Activity activity) {
        // Does not touch isAdShowed or send marks itself; those happen only in the callbacks
        // above, once the adapter reports the showing.
        mRewardVideoAdapter.onAdShow(activity);
    }

    final boolean hasListener() {
        return mRewardListener != null;
    }

    public String getAdSourceIcon() {
        return mRewardVideoAdapter.getAdSourceIcon();
    }

    public int getAdSourceId() {
        return mRewardVideoAdapter.getAdSourceId();
    }

    public String getAdSourceName() {
        return mRewardVideoAdapter.getAdSourceName();
    }

    public String getAdSourceSpaceId() {
        return mRewardVideoAdapter.getAdSourceSpaceId();
    }

    public String getKey() {
        return mRewardVideoAdapter.getKey();
    }

    public String getTorchAdSpaceId() {
        return mRewardVideoAdapter.getTorchAdSpaceId();
    }

    /**
     * Readiness is decided by the adapter alone; this class keeps no loaded state of its own.
     */
    public boolean isReady() {
        return mRewardVideoAdapter.isReady();
    }
}
