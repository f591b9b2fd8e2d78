/*
 * IAdSuccessList callback typed to UnifiedData, for unified ad loads.
 */
package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccessList;
import com.qihoo.ak.ad.response.UnifiedData;

public interface UnifiedAdListener extends IAdSuccessList<UnifiedData> {
}
