/*
 * Minimal task runner: execute calls preTask on the calling thread, runs doInBack on a new thread,
 * then messages the Handler so postTask runs on the Handler's thread.
 */
package com.zalletra.task;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTask {
	
	public abstract void doInBack();
	
	public abstract void postTask();
	
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			postTask();
		}
		
	};
	
	public abstract void preTask();
	
	public void execute(){
		preTask();
		new Thread(){
			public void run(){
				doInBack();
				handler.sendEmptyMessage(0);
			};
		}.start();
	}
}
