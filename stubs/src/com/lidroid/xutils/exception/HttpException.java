// Stand-in for the xUtils 2 HTTP client: the exception handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    /** An answer with an HTTP status of 300 or more (the status is not kept: nothing reads it). */
    public HttpException(int exceptionCode, String message) {
        super(message);
    }
}
