// Stand-in for the WM ad SDK (com.wangmai, not served by any registry): only what the mediation adapters call.
package com.wangmai.appsdkdex;

import android.content.Context;

/**
 * The app's registration with the network (token, key, privacy controller); ads load only after
 * init().
 */
public class WMAdSdk {
    private static WMAdSdk current;
    private final Context context;
    private final Builder settings;

    private WMAdSdk(Context context, Builder settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
    }

    public void init() {
        current = this;
    }

    /**
     * For the SDK's ad classes: whether init() has run.
     */
    public static boolean isInit() {
        return current != null;
    }

    public static class Builder {
        private String token;
        private String key;
        private boolean crashIntercept;
        private WMCustomPrivateController privateController;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setkey(String key) {
            this.key = key;
            return this;
        }

        public Builder enableCrashIntercept(boolean crashIntercept) {
            this.crashIntercept = crashIntercept;
            return this;
        }

        public Builder setPrivateController(WMCustomPrivateController privateController) {
            this.privateController = privateController;
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk(context, this);
        }
    }
}
