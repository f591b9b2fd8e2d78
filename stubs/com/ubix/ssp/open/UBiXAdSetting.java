// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open;

public class UBiXAdSetting {
    final UBiXAdPrivacyManager privacyManager;

    UBiXAdSetting(UBiXAdPrivacyManager privacyManager) {
        this.privacyManager = privacyManager;
    }

    public static class Builder {
        private UBiXAdPrivacyManager privacyManager;

        public Builder() {
        }

        public Builder setPrivacyManager(UBiXAdPrivacyManager privacyManager) {
            this.privacyManager = privacyManager;
            return this;
        }

        public UBiXAdSetting build() {
            return new UBiXAdSetting(privacyManager);
        }
    }
}
