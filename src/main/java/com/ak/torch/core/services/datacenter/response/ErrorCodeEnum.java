/*
 * Wraps the base config's error codes in an enum; its single constant maps to the unknown error
 * code.
 */
package com.ak.torch.core.services.datacenter.response;

import com.ak.torch.base.config.ErrorCode;

/**
 * Error codes a Response carries.
 */
public enum ErrorCodeEnum {
    UNKNOWN(ErrorCode.UNKNOWN_ERROR);

    private final int code;

    ErrorCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
