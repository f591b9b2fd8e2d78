/*
 * Ad view contract for attaching to a RelativeLayout and showing warning, error and tip messages.
 */
package com.qihoo.ak.ad.base.view;

import android.widget.RelativeLayout;

public interface AdViewCallback {
    void showWarning(String message);

    void attachTo(RelativeLayout container);

    void showError(String message);

    void showTip(String message);
}
