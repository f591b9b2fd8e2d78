/*
 * Declares three source-retention annotations for use as int-def markers. Only NetType declares
 * values, the connection kinds 0 to 5, and the private constructor blocks instantiation.
 */
package com.ak.torch.base.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Int-def annotations for ad types, click actions and network types.
 */
public final class TorchConstants {
    private TorchConstants() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetType {
        int UNKNOWN = 0;
        int WIFI = 1;
        int MOBILE_2G = 2;
        int MOBILE_3G = 3;
        int MOBILE_4G = 4;
        int MOBILE_5G = 5;
    }
}
