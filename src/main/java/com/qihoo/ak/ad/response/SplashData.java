package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkShowType;

public interface SplashData {

    /**
     * Shows the splash over the Activity's content.
     */
    void show(Activity activity);

    /**
     * Shows the splash in the given container.
     */
    void show(ViewGroup viewGroup);

    @AkShowType
    int getShowType();

    @AkActionType
    int getActionType();

    String getLogo();

    String getAkSourceName();

    int getEcpm();
}
