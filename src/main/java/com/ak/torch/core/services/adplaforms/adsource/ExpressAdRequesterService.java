/*
 * Express requester that yields a list of IExpressAdapter, one request able to return several ads,
 * sized by an ExpressAdSize.
 */
package com.ak.torch.core.services.adplaforms.adsource;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

import java.util.List;

public interface ExpressAdRequesterService extends IAdRequesterAndParams<List<IExpressAdapter>> {
    void setExpressAdSize(ExpressAdSize size);
}
