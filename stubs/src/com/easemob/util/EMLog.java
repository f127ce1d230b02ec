// Stand-in for the Easemob chat SDK 2.x logger com.easemob.util.EMLog.
package com.easemob.util;

import android.util.Log;

/**
 * Writes chat log lines to the Android log.
 */
public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
