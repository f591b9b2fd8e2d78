/*
 * Builder for one tracking event: each add method returns a MarkPoint, so the fields are filled by
 * chained calls that end with send.
 */
package com.ak.torch.core.services.markpoint;

import android.graphics.Point;
import android.view.View;

/**
 * One tracking event; the add* calls fill it, send() posts it.
 */
public interface MarkPoint {
    /**
     * Records one ad source request: the requested and returned counts, status, error, request
     * time and load id.
     */
    MarkPoint addRequestEvent(int reqtype, int reqnum, int resnum, int status, int errcode, String errmsg, long reqtime, String loadId);

    MarkPoint addTorchRequestEvent(int strategyType, long strategyCost, int status, int errcode, String errmsg, long costtime);

    MarkPoint addClick(View view, Point actionDownPoint, Point actionUpPoint);

    MarkPoint addDislikeLevel(int level);

    MarkPoint addInstalled(int status);

    MarkPoint addErrorMsg(int code, String msg);

    MarkPoint addTimeStamp(long time);

    void send();
}
