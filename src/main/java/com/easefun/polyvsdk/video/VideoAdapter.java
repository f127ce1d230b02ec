/*
 * List adapter that shows each video's title and id in a recycled row, and opens IjkVideoActicity
 * with the "vid" and "title" extras when the row's play text is tapped.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easefun.polyvsdk.Video;
import com.zalletra.main.R;

import java.util.ArrayList;

/**
 * 视频列表的每一行：标题和视频id，点“播放”进入全屏播放。
 */
public class VideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Video> videos;

	public VideoAdapter(Context c, ArrayList<Video> v) {
		context = c;
		// A null list is replaced by an empty one, so getCount never fails.
		videos = v == null ? new ArrayList<Video>() : v;
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int i) {
		return videos.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup g) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_video, g, false);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.video_title);
			holder.vid = (TextView) v.findViewById(R.id.video_vid);
			holder.play = (TextView) v.findViewById(R.id.video_play);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final Video video = videos.get(i);
		holder.title.setText(video.getTitle());
		holder.vid.setText(video.getVid());
		// The listener is replaced on every bind, because a recycled row would otherwise still
		// open the video of its earlier position.
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, IjkVideoActicity.class);
				intent.putExtra("vid", video.getVid());
				intent.putExtra("title", video.getTitle());
				context.startActivity(intent);
			}
		});
		return v;
	}

	private static class ViewHolder {
		TextView title;
		TextView vid;
		TextView play;
	}
}
