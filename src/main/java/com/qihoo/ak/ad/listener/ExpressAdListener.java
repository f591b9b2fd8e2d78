/*
 * IAdSuccessList callback typed to ExpressData, for express ad loads.
 */
package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccessList;
import com.qihoo.ak.ad.response.ExpressData;

public interface ExpressAdListener extends IAdSuccessList<ExpressData> {
}
