// Stand-in for the xUtils 2 HTTP client: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The body as a String for send(...), the written File for download(...). */
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
