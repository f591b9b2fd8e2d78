/*
 * Consumer run against the express event listener after render shows the view. It dispatches the
 * ad to StatReporter, then passes the owner's rendered view to onRenderSuccess.
 */
package com.qihoo.ak.ad.response.impl;

import android.view.View;

import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressRenderSuccess implements WeakRefUtils.Consumer {

    @Override
    public final void accept(Object obj) {
        ExpressEventListener listener = (ExpressEventListener) obj;
        StatReporter.dispatch(expressData.mAkSourceAd);
        listener.onRenderSuccess((View) expressData.mExpressView);
    }

    ExpressRenderSuccess(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    private ExpressDataImpl expressData;
}
