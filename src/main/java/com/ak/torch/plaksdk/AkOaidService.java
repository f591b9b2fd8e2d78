package com.ak.torch.plaksdk;

import android.support.annotation.NonNull;

import com.ak.torch.core.services.specialfun.OaidService;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.oaid.OAIDUtil;
import com.qihoo.ak.oaid.OnOaidUpdateListener;

/**
 * The "oaid_init" service: the own network's OAID lookup (MSA, then the brand's id service).
 */
@AJService
public final class AkOaidService implements OaidService {
    @NonNull
    @Override
    public String getTag() {
        return "oaid_init";
    }

    @Override
    public void initOaid(OnOaidUpdateListener listener) {
        OAIDUtil.getInstance().initOAID(listener);
    }
}
