// Stand-in for the xUtils 2 HTTP client: the callback of HttpUtils.send and download.
// Every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress of the body being sent (isUploading) or received; total is -1 when unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
