/*
 * A checked exception that only wraps a cause.
 */
package com.pelrovex.stub01.web;

public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
