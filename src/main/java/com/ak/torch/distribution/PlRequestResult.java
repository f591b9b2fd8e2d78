/*
 * Immutable outcome that a group requester's end() hands to its listener, carrying the status, the
 * space, the ad, the joined failure messages and the requester service.
 */
package com.ak.torch.distribution;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

/**
 * The end of one position group: status 1 with the chosen space's ad, or a failure whose message
 * tells each space's error.
 */
public final class PlRequestResult<T> {
    private final int status;
    private final Strategy.PlSpace plSpace;
    /**
     * Null on failure; on success it holds the ad together with its cpm price.
     */
    private final PlGroupRequester<T>.AdResult adResult;
    /**
     * Semicolon-joined "space:code:message" entries for the spaces that failed, e.g.
     * "a:3:timeout;b:5:empty"; a success can carry entries too when earlier spaces failed.
     */
    private final String message;
    /**
     * The chosen space's requester service, which the group did not cancel; null on failure.
     */
    private final IAdRequester adRequester;

    PlRequestResult(int status, Strategy.PlSpace plSpace, PlGroupRequester<T>.AdResult adResult, String message, IAdRequester adRequester) {
        this.status = status;
        this.plSpace = plSpace;
        this.adResult = adResult;
        this.message = message;
        this.adRequester = adRequester;
    }

    public int getStatus() {
        return status;
    }

    public Strategy.PlSpace getPlSpace() {
        return plSpace;
    }

    public PlGroupRequester<T>.AdResult getAdResult() {
        return adResult;
    }

    public String getMessage() {
        return message;
    }

    public IAdRequester getAdRequester() {
        return adRequester;
    }
}
