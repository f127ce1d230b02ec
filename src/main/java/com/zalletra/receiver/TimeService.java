/*
 * Registers a minute-tick receiver for as long as the service lives. On each tick it restarts
 * AlermService when the stored isSet flag is false. START_STICKY asks the system to recreate the
 * service after it is killed, which registers the receiver again.
 */
package com.zalletra.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zalletra.service.AlermService;
import com.zalletra.utils.StoreUtils;

/**
 * 每分钟（系统时间走动 ACTION_TIME_TICK，只能动态注册）看一次上课提醒：
 * 提醒开着（isSet 为 false，见 MyClassScheduleActivity）时把 AlermService 重新拉起来，
 * 它被系统杀掉后也能按时提醒。
 */
public class TimeService extends Service {
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!StoreUtils.getIschecked(context, "isSet")) {
                startService(new Intent(context, AlermService.class));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate, not onStartCommand, keeps repeated starts from adding duplicate
        // receivers; onDestroy removes it.
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    public IBinder onBind(Intent i) {
        return null;
    }
}
