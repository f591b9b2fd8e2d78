/*
 * Requests one splash ad and turns the SDK's callbacks into mediation events. onInit must run
 * first, storing the request info, the listener and any test-ad settings. request() then chains an
 * init task with a load continuation, whose load results come back here. A successful load wraps
 * the data in a SplashAdapter, and later show, click, close and skip callbacks are relayed through
 * that adapter.
 */
package com.ak.torch.plaksdk.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.response.SplashData;

@AJService
public final class SplashRequester extends AbstractRenderSplashRequesterServiceImpl implements SplashAdListener {

    private AdRequestListener<AbstractRenderSplashAdapterImpl> adRequestListener;
    private SplashAdapter adapter;
    ReqInfo reqInfo;
    int testAdNum;
    int testAdType;
    String testAdSize = "";

    @Override
    public final void SetContext(Context context) {
    }

    @Override
    public final void setAdOrientation(int orientation) {

    }

    @Override
    protected final int getAdSourceId() {
        return 1;
    }

    @Override
    public final void onRequestSuccess(@NonNull SplashData splashData) {
        // The adapter is only built when a listener exists, so without one the show, click and
        // close callbacks below find no adapter and do nothing.
        if (adRequestListener != null) {
            adapter = new SplashAdapter(reqInfo, splashData);
            adRequestListener.onRequestSuccess(adapter);
        }

    }

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo,
                                @NonNull AdRequestListener<AbstractRenderSplashAdapterImpl> adRequestListener) {
        this.reqInfo = reqInfo;
        this.adRequestListener = adRequestListener;
        // Without test-ad info the defaults stay: zero for the count and type, an empty size
        // string.
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (testAdInfo != null) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void request() {
        AkLogUtils.debug("AkRenderSplashAdRequesterServiceImpl need request");
        // continueWith runs the load continuation after the init task, so loading only starts once
        // initialisation was attempted.
        Task.callonUIThread(new SplashInitTask(this)).continueWith(new SplashLoadContinuation(this));
    }

    @Override
    public final void onRequestFailed(int code, @NonNull String msg) {
        if (adRequestListener != null) {
            adRequestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public final void onAdShow(View view) {

        if (adapter != null) {
            adapter.reportShow();
        }
    }

    @Override
    public final void onAdClick(View view) {
        if (adapter != null) {
            adapter.reportClick();
        }
    }

    @Override
    public final void onAdClose(View view) {
        if (adapter != null) {
            adapter.reportClose();
        }
    }

    @Override
    public final void onAdSkip(@Nullable View view) {
        // A skip is reported to the adapter exactly like a close.
        if (adapter != null) {
            adapter.reportClose();
        }
    }
}
