package com.ak.torch.distribution;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.c.request.AdRequestCallback;
import com.ak.torch.c.request.AdRequester;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

import java.util.ArrayList;

/**
 * Requests the ad source spaces of one position through AdRequester and reports exactly one
 * PlRequestResult. Source results are handled on the main thread, where the strategy runs; after
 * the end or a cancel nothing more is reported.
 */
public abstract class PlGroupRequester<T> {
    final ArrayList<Strategy.PlSpace> spaces;
    final int position;
    private ReqInfo reqInfo;
    private PlRequestListener<T> listener;
    private final StringBuilder messages = new StringBuilder();
    private volatile boolean ended;

    PlGroupRequester(ArrayList<Strategy.PlSpace> spaces, int position) {
        this.spaces = spaces;
        this.position = position;
    }

    public final void request(ReqInfo reqInfo, PlRequestListener<T> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
        start();
    }

    public void cancel() {
        ended = true;
    }

    abstract void start();

    abstract void onSpaceSuccess(Strategy.PlSpace space, AdResult result, IAdRequester requester);

    abstract void onSpaceFailed(Strategy.PlSpace space);

    final void requestSpace(Strategy.PlSpace space) {
        new AdRequester().requestAd(space, reqInfo, new AdRequestCallback() {
            @Override
            public void onRequestSuccess(final Strategy.PlSpace space, final Object response, final int cpm, final IAdRequesterAndParams params) {
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ended) {
                            // A result nobody takes any more: its service is released.
                            params.cancel();
                            return;
                        }
                        onSpaceSuccess(space, new AdResult((T) response, cpm), params);
                    }
                });
            }

            @Override
            public void onRequestFailed(final Strategy.PlSpace space, ReqInfo info, final int errCode, final String errMsg) {
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ended) {
                            return;
                        }
                        if (messages.length() > 0) {
                            messages.append(';');
                        }
                        messages.append(space.plSpaceId).append(':').append(errCode).append(':').append(errMsg);
                        onSpaceFailed(space);
                    }
                });
            }
        });
    }

    /**
     * Status 1 is a success; a failure carries the last space and the messages of all spaces.
     */
    final void end(int status, Strategy.PlSpace space, AdResult result, IAdRequester requester) {
        if (ended) {
            return;
        }
        ended = true;
        listener.onRequestEnd(new PlRequestResult<>(status, space, result, messages.toString(), requester));
    }

    /**
     * The ad(s) of a space and the price (cpm) AdRequester worked out for them.
     */
    public class AdResult {
        public final T ad;
        public final int price;

        AdResult(T ad, int price) {
            this.ad = ad;
            this.price = price;
        }
    }
}
