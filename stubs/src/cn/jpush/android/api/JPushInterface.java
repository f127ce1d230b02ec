// Stand-in for JPush's JPushInterface (push): nothing is registered with a push server and no
// push arrives. The alias and the stopped/resumed state are kept in memory so they can be
// queried; setAlias reports success (code 0) to its callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean pushStopped;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, final String newAlias,
                                final TagAliasCallback callback) {
        alias = newAlias;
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

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** The alias last set with setAlias, or null. */
    public static String getAlias(Context context) {
        return alias;
    }
}
