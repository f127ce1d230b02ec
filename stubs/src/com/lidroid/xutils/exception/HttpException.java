// Stand-in for the xUtils 2 HTTP client: the exception handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    /** An answer with an HTTP status of 300 or more. */
    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status, or 0 when no answer came (connection or I/O error). */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
