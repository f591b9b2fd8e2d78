/*
 * Mediation requester for UBiX native ads. onInit stores the request info and listener, and
 * request runs source init on the UI thread and then the load step. UBiX load results come back
 * here: successes are wrapped in adapters and failures are forwarded as a code and message.
 */
package com.ak.torch.plubixsdk.ubix;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.nativee.NativeAd;
import com.ubix.ssp.open.nativee.UBiXNativeAdListener;

import java.util.ArrayList;
import java.util.List;

@AJService
public final class UbixUnifiedRequester extends AbstractUnifiedAdRequesterServiceImpl implements UBiXNativeAdListener {
    /**
     * Package-private so that the load step can read the placement id from it.
     */
    ReqInfo reqInfo;
    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener;

    @Override
    public final void setVideoOption(TorchVideoOption torchVideoOption) {
    }

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<List<AbstractUnifiedAdapterImpl>> adRequestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = adRequestListener;
    }

    @Override
    public final void request() {
        // Init is scheduled on the UI thread first. The load callback continues after it and
        // checks again whether init succeeded.
        Task.callonUIThread(new UbixInitCallable(this)).continueWith(new UbixLoadCallback(this));
    }

    @Override
    public final void onAdLoadSucceed(List<NativeAd> list) {
        List<AbstractUnifiedAdapterImpl> adapters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each ad keeps its position in the loaded list as its index; for example, the third
            // ad gets index 2.
            adapters.add(new UbixNativeAdapter(reqInfo, list.get(i), i));
        }
        if (requestListener != null) {
            requestListener.onRequestSuccess(adapters);
        }
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        reportFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    /**
     * Shared failure path for UBiX load errors and for the load step's init failure. Does nothing
     * until onInit has set a listener.
     */
    final void reportFailure(int errCode, String errMsg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(errCode, errMsg);
        }
    }

    @Override
    protected final int getAdSourceId() {
        return 18;
    }
}
