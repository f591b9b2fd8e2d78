/*
 * This is the load step of an interstitial request, chained after InterstitialInitCallable. It
 * fails through reportFailure, with the requester's tag as the message prefix, when initialisation
 * did not take, when the ad-source space id is empty, or when the activity given through
 * setContext is gone. Otherwise it creates the interstitial manager and starts loading it with the
 * requester as listener.
 */
package com.ak.torch.plubixsdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.manager.UBiXAdManager;

final class InterstitialLoadContinuation implements TaskCallable<Void, Object> {
    private UbixInterstitialRequester requester;

    InterstitialLoadContinuation(UbixInterstitialRequester UbixInterstitialRequester) {
        requester = UbixInterstitialRequester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            final String adSourceSpaceId = requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId();
            if (TextUtils.isEmpty(adSourceSpaceId)) {
                requester.reportFailure(requester.tag + "  req pl space id null");
                return null;
            }
            // A missing reference, meaning setContext was never called, is treated the same as a
            // collected activity.
            Activity activity = requester.activityRef != null ? requester.activityRef.get() : null;
            if (activity == null) {
                requester.reportFailure(requester.tag + "  req activity is null");
                return null;
            }
            // The load is keyed by the platform space id, not the ad-source space id checked
            // above.
            final String plSpaceId = requester.reqInfo.getPlSpace().plSpaceId;
            // The manager is assigned to the requester before loading starts, because
            // onAdLoadSucceed builds the adapter from this field.
            requester.interstitialManager = UBiXAdManager.createInterstitialAd();
            // The activity is only checked for presence above; the load itself is given the
            // application context.
            requester.interstitialManager.loadInterstitialAd(ApplicationHelper.getAppContext(), plSpaceId, requester);
            requester.interstitialManager.loadAd();
        } else {
            requester.reportFailure(requester.tag + " init failed");
        }
        return null;
    }
}
