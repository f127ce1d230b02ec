// Stand-in for Baidu Mobile Stat's StatService (analytics): every call is accepted and nothing
// is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }

    public static void setAppChannel(Context context, String channel, boolean withPreference) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setOn(Context context, int exceptionLog) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }
}
