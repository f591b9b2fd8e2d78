/*
 * Consumer run against the express event listener when render throws. It first reports
 * EXPRESS_RENDER_FAILED's code and message for the ad through StatReporter, then calls
 * onRenderFailed with the same pair. The received object is cast, so it must be an
 * ExpressEventListener.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressRenderFailure implements WeakRefUtils.Consumer {

    @Override
    public final void accept(Object obj) {
        ExpressEventListener listener = (ExpressEventListener) obj;
        StatReporter.reportAdError(expressData.mAkSourceAd, ErrorCode.EXPRESS_RENDER_FAILED.getCode(),
                ErrorCode.EXPRESS_RENDER_FAILED.getMessage());
        listener.onRenderFailed(ErrorCode.EXPRESS_RENDER_FAILED.getCode(),
                ErrorCode.EXPRESS_RENDER_FAILED.getMessage());
    }

    ExpressRenderFailure(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    private ExpressDataImpl expressData;
}
