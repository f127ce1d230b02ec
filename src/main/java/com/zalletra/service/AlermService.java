/*
 * Reminder service that loads the saved hour, minute, sound and vibration settings from StoreUtils
 * on each start, then polls the clock through a Handler every 500 ms. When the time matches the
 * saved hour and minute at second zero, run() posts a notification that opens
 * MyClassScheduleActivity. Clearing the handler queue in onStartCommand and onDestroy keeps a
 * single polling chain alive.
 */
package com.zalletra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import com.zalletra.main.MyClassScheduleActivity;
import com.zalletra.main.R;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;

import java.util.Calendar;

public class AlermService extends Service {
	private String mHours;
private String mMins;
private static Boolean isOpenSing=false;
private static Boolean isZhendong=false;
private Vibrator vibrator;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mHours = StoreUtils.getProperty(getApplicationContext(), "mHours");
		mMins = StoreUtils.getProperty(getApplicationContext(), "mMins");
		isOpenSing= StoreUtils.getIschecked(getApplicationContext(),"isOpenSing");
		LogUtil.e("isOpening",isOpenSing+"");
		isZhendong=StoreUtils.getIschecked(getApplicationContext(),"isZhendong");
		LogUtil.e("isOpening11",isZhendong+"");
		// With nothing saved the reminder falls back to 19:00. Stored values must have no leading
		// zero ("7", not "07"), because handleMessage compares them with String.valueOf of the
		// current hour and minute.
		if (mHours == null||mHours.equals("")) {
			mHours = "19";
		}
		if (mMins == null||mMins.equals("")) {
			mMins = "0";
		}
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(1);


		LogUtil.e("Service Started", "Service Started");



		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	// 每 500ms 检查一次是否到达提醒时间
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int min = c.get(Calendar.MINUTE);
				int second = c.get(Calendar.SECOND);

				// Example: saved "19" and "0" match at 19:00:00; with 500 ms polling that second
				// may be sampled twice, and each post uses id 1, so the second notification
				// replaces the first.
				if (String.valueOf(hour).equals(mHours)&& String.valueOf(min).equals(mMins) && second == 0) {
					run();
				}
				
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(1, 500);
				
				break;
			}
		}
	};
	private  void run(){
		Intent intent = new Intent(getApplicationContext(),MyClassScheduleActivity.class);
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),0,intent,0);
		// 创建一个通知实例
		Notification notify = new Notification();
		notify.icon=R.drawable.icon;
		notify.tickerText="经典导读开课啦";
		notify.when=System.currentTimeMillis();
		if(isZhendong){
			notify.defaults=Notification.DEFAULT_VIBRATE;
		}
		if(isOpenSing){
			notify.defaults= Notification.DEFAULT_SOUND;
		}
		// The assignments overwrite rather than combine: vibration alone gives DEFAULT_VIBRATE,
		// sound alone DEFAULT_SOUND, and only both together reach this branch for DEFAULT_ALL.
		if (isOpenSing&&isZhendong){
			notify.defaults=Notification.DEFAULT_ALL;
		}
		notify.setLatestEventInfo(getApplicationContext(),"经典导读","点击查看",pi);
		NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(1,notify);

	}
}
