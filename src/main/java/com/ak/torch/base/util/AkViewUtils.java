package com.ak.torch.base.util;

import com.ak.torch.base.context.ApplicationHelper;

public final class AkViewUtils {
    private AkViewUtils() {
    }

    public static int dp2px(int dp) {
        return Math.round(dp * ApplicationHelper.getAppContext().getResources().getDisplayMetrics().density);
    }
}
