/*
 * Consumes a back-key press only when the WebView has history to go back to, navigating back and
 * refreshing the controls. Every other key, action or exception returns false, so the event
 * continues to other handlers.
 */
package com.qihoo.ak.view.webview;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.ak.log.AppLogger;

/**
 * 监听返回键
 */
final class BackKeyListener implements View.OnKeyListener {

    private WebContainer container;

    @Override
    public final boolean onKey(View view, int code, KeyEvent event) {
        try {
            // Only ACTION_DOWN is handled; the matching ACTION_UP falls through and returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (code) {
                    // There is no break: when canGoBack is false, control leaves the switch and
                    // returns false, letting the back press reach the activity.
                    case KeyEvent.KEYCODE_BACK: {
                        /** 判断是否能回退 **/
                        if (container.webView.canGoBack()) {
                            /** 执行回退操作 **/
                            container.webView.goBack();
                            container.updateControls();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null webView, is logged and the key is treated as not
            // handled.
            AppLogger.printThrowable(e);
        }
        return false;
    }

    BackKeyListener(WebContainer c) {
        container = c;
    }
}
