// Stand-in for JPush's JPushInterface (push): nothing is registered with a push server and no
// push arrives. The stopped/resumed state is kept in memory for tests to query; setAlias
// reports success (code 0) to its callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {

    private static boolean pushStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String newAlias,
                                final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, Collections.<String>emptySet());
                }
            });
        }
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /** Test hook: whether push is stopped. */
    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
