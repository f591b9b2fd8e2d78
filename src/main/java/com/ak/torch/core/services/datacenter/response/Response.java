/*
 * Holds the immutable outcome of an operation and is built only through its factories. A success
 * carries code 0 and an empty message, while a failure carries either a given code and message or
 * a throwable.
 */
package com.ak.torch.core.services.datacenter.response;

public final class Response {

    private final boolean isSuccess;
    private final int errCode;
    private final String errMsg;
    private final Throwable throwable;

    private Response(boolean isSuccess, int errCode, String errMsg, Throwable throwable) {
        this.isSuccess = isSuccess;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.throwable = throwable;
    }

    public static Response error(int errCode, String errMsg) {
        return new Response(false, errCode, errMsg, null);
    }

    public static Response error(Throwable throwable) {
        // A throwable-based failure takes the ErrorCodeEnum.UNKNOWN code and an empty message.
        return new Response(false, ErrorCodeEnum.UNKNOWN.getCode(), "", throwable);
    }

    public static Response success() {
        return new Response(true, 0, "", null);
    }


    public final int getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    public final boolean isSuccess() {
        return isSuccess;
    }
}
