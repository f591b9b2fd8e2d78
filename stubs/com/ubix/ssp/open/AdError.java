// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
