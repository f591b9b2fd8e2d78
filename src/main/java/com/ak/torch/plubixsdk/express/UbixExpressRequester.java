/*
 * Mediation service that requests UBiX native express ads and reports them to the core as
 * adapters. onInit stores the request info and the result listener. request then runs
 * ExpressInitCallable and after it ExpressLoadContinuation, which reads reqInfo and sets
 * expressManager, so onInit has to come first. The SDK answers through onAdLoadSucceed or
 * onAdLoadFailed here. Each outcome reaches the stored listener only when that listener is
 * non-null.
 */
package com.ak.torch.plubixsdk.express;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.nativee.express.NativeExpressAd;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressAdListener;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressManager;

import java.util.ArrayList;
import java.util.List;

@AJService
public final class UbixExpressRequester extends AbstractExpressAdRequesterServiceImpl implements UBiXNativeExpressAdListener {
    /**
     * Package-visible so ExpressLoadContinuation can create the manager and store it here.
     */
    UBiXNativeExpressManager expressManager;
    private AdRequestListener<List<AbstractExpressAdapterImpl>> requestListener;
    private ExpressAdSize adSize;
    /**
     * Package-visible because ExpressLoadContinuation reads the space ids from it; set only in
     * onInit.
     */
    ReqInfo reqInfo;

    @Override
    public final void request() {
        // Initialisation is queued through the UI-thread task helper, and the load is chained
        // after it with continueWith, so loading starts only once the init step has finished.
        Task.callonUIThread(new ExpressInitCallable(this)).continueWith(new ExpressLoadContinuation(this));
    }

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<List<AbstractExpressAdapterImpl>> listener) {
        requestListener = listener;
        this.reqInfo = reqInfo;
    }

    @Override
    public final void setExpressAdSize(ExpressAdSize size) {
        adSize = size;
    }

    @Override
    protected final int getAdSourceId() {
        return 18;
    }

    final void reportFailure(String msg) {
        // Failures found here share the fixed code 11180002; SDK failures instead pass their own
        // code through onAdLoadFailed.
        if (requestListener != null) requestListener.onRequestFailed(11180002, msg);
    }

    @Override
    public final void onAdLoadSucceed(List<NativeExpressAd> list) {
        // A null or empty list is reported as a failure, not as an empty success.
        if (list == null || list.size() == 0) {
            reportFailure("UbixSdkExpressAdRequesterServiceImpl req suc list no ad");
            return;
        }
        AkLogUtils.debug("UbixSdkExpressAdRequest onAdLoadSucceed");
        final List<AbstractExpressAdapterImpl> adapters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NativeExpressAd ad = list.get(i);
            // Each ad is wrapped with its list position, so a batch of three ads gives adapters
            // with indexes 0, 1 and 2.
            adapters.add(new UbixExpressAdapter(reqInfo, ad, i));
        }
        if (requestListener != null) requestListener.onRequestSuccess(adapters);
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        AkLogUtils.debug("UbixSdkExpressAdRequest onAdLoadFailed");
        if (requestListener != null)
            requestListener.onRequestFailed(adError.getErrorCode(), adError.getErrorMessage());
    }
}
