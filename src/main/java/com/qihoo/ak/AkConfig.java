package com.qihoo.ak;

import com.qihoo.ak.factory.permission.IPermissionAdapter;

/**
 * The settings AkSDK.init takes, built with AkConfig.builder()...build().
 */
public final class AkConfig {
    final boolean debug;
    final boolean testAd;
    final IPermissionAdapter permissionAdapter;
    final boolean openNotify;
    final boolean showActivityWhenLocked;
    final String wxAppId;

    private AkConfig(Builder builder) {
        debug = builder.debug;
        testAd = builder.testAd;
        permissionAdapter = builder.permissionAdapter;
        openNotify = builder.openNotify;
        showActivityWhenLocked = builder.showActivityWhenLocked;
        wxAppId = builder.wxAppId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean debug;
        private boolean testAd;
        private IPermissionAdapter permissionAdapter;
        private boolean openNotify = true;
        private boolean showActivityWhenLocked;
        private String wxAppId;

        /**
         * Logging on or off.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Requests go to the test ad server and ask for test ads.
         */
        public Builder setTestAd(boolean testAd) {
            this.testAd = testAd;
            return this;
        }

        /**
         * What the host allows: OAID, location, Wi-Fi state, hashed IMEI.
         */
        public Builder setPermissionAdapter(IPermissionAdapter permissionAdapter) {
            this.permissionAdapter = permissionAdapter;
            return this;
        }

        /**
         * Download notifications on or off.
         */
        public Builder setOpenNotify(boolean openNotify) {
            this.openNotify = openNotify;
            return this;
        }

        /**
         * The landing page also shows over the lock screen.
         */
        public Builder setShowActivityWhenLocked(boolean showActivityWhenLocked) {
            this.showActivityWhenLocked = showActivityWhenLocked;
            return this;
        }

        /**
         * The host's WeChat app id; with it, an ad's mini program opens in WeChat.
         */
        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public AkConfig build() {
            return new AkConfig(this);
        }
    }
}
