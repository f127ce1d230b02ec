/*
 * Shows a list of videos. onCreate loads the layout, finds the list view and starts a background
 * task. The task asks the SDK client for a video list with arguments 1 and 10. Back on the UI
 * thread, it binds the result to the list through a new adapter.
 */
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.zalletra.main.R;

import java.util.ArrayList;

public class VideoListActivity extends Activity{
	private static final String TAG = "VideoList";
	private ListView list;
	private VideoAdapter adapter;
	private ArrayList<Video> videos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
		
		videos = new ArrayList<Video>();
		list = (ListView) findViewById(R.id.videolist);
		
		LoadVideoList load = new LoadVideoList();
		load.execute();
	}
	
	class LoadVideoList extends AsyncTask<String,String,String>{
		@Override
		protected String doInBackground(String... arg0) {
			// Runs off the UI thread and replaces the empty list created in onCreate, so the
			// adapter is built from the fetched videos.
			videos = PolyvSDKClient.getInstance().getVideoList(1, 10);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter = new VideoAdapter(VideoListActivity.this, videos);
			list.setAdapter(adapter);
		}
	}




	
}
