package com.ak.torch.core.services.adplaforms.base;

import android.content.Context;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.base.BaseService;

/**
 * The optional self-audit module (tag "self_check"); the app hands it in, none ships here.
 */
public interface ICheckService extends BaseService {
    void init(Context context);

    void check_Request(String torchSpaceId, String adSourceSpaceId, int adSourceId, boolean success, int adNum);

    void check_Strategy(String torchSpaceId, Strategy strategy, int displayType);

    void check_AdEvent(String torchSpaceId, String adSourceSpaceId, int adSourceId, String label);
}
