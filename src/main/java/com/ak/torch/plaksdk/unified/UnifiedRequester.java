/*
 * Requests a batch of unified ads and hands them to the mediation layer as adapters. onInit must
 * run before request(), since the load continuation and both result callbacks read the request
 * info, test settings and listener stored there. request() chains an init task with a load
 * continuation, and the SDK returns the results here.
 */
package com.ak.torch.plaksdk.unified;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.response.UnifiedData;

import java.util.ArrayList;
import java.util.List;

@AJService
public final class UnifiedRequester extends AbstractUnifiedAdRequesterServiceImpl implements UnifiedAdListener {

    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> adRequestListener;
    /**
     * Set by setVideoOption and passed to every adapter built from a result; null is allowed,
     * since each adapter then falls back to default video settings.
     */
    private TorchVideoOption videoOption;
    ReqInfo reqInfo;
    int testAdNum;
    int testAdType;
    String testAdSize = "";

    @Override
    protected final int getAdSourceId() {
        return 1;
    }

    @Override
    protected final void onInit(@NonNull ReqInfo reqInfo,
                                @NonNull AdRequestListener<List<AbstractUnifiedAdapterImpl>> adRequestListener) {
        this.reqInfo = reqInfo;
        this.adRequestListener = adRequestListener;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        // Without test info, the count and type stay zero and the size stays empty.
        if (testAdInfo != null) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public final void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public final void request() {
        AkLogUtils.debug("AkUnifiedAdRequesterServiceImpl need request");
        Task.callonUIThread(new UnifiedInitTask(this)).continueWith(new UnifiedLoadContinuation(this));
    }

    @Override
    public final void onRequestSuccess(@NonNull List<UnifiedData> data) {
        List<AbstractUnifiedAdapterImpl> responses = new ArrayList<>();
        // Each adapter's index is its position in the SDK's list, so three items get indexes 0, 1
        // and 2; an empty list forwards an empty list.
        for (int i = 0; i < data.size(); i++) {
            responses.add(new UnifiedAdapter(reqInfo, data.get(i), videoOption, i));
        }
        adRequestListener.onRequestSuccess(responses);
    }

    @Override
    public final void onRequestFailed(int code, @NonNull String msg) {
        adRequestListener.onRequestFailed(code, msg);
    }

}
