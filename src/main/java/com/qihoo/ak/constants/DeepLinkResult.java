package com.qihoo.ak.constants;

/**
 * The outcome of a request or a deep link: a status, a code, a message and the data.
 */
public final class DeepLinkResult<T> {

    public enum ResultStatus {
        SUCCESS, FAILURE
    }

    public ResultStatus status = ResultStatus.SUCCESS;
    public int code;
    public String msg;
    public T data;
}
