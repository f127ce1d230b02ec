// Stand-in for the Umeng community SDK's Listeners: callbacks of the community calls.
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public class Listeners {

    public interface CommListener {
        void onStart();

        void onComplete(Response response);
    }

    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }
}
