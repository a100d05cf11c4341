/*
 * Stand-in for xUtils 2's HttpException: the failure handed to RequestCallBack.onFailure, either an
 * HTTP status with its reason or the I/O error that stopped the request.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int exceptionCode, String msg) {
        super(exceptionCode + " " + msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
