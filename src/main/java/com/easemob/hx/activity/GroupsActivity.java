/*
 * Lists the chat-SDK groups the user has joined and opens a group chat on tap. The static instance
 * points at the live screen from onCreate until onDestroy, and onResume is public so other code
 * can call it to reload the list.
 */
package com.easemob.hx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.adapter.GroupAdapter;
import com.zalletra.main.R;

/**
 * 群聊列表：自己加入的环信群，点击进入群聊。群组变化时（AllBookFragment）在前台的这个页面
 * 通过 instance.onResume() 重新读取列表。
 */
public class GroupsActivity extends Activity {
	public static GroupsActivity instance;
	private GroupAdapter groupAdapter;
	private View noGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_groups);
		instance = this;
		findViewById(R.id.main_top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noGroup = findViewById(R.id.tv_no_group);
		ListView groupListView = (ListView) findViewById(R.id.list);
		// Initial list; onResume replaces it right away and again on every return.
		groupAdapter = new GroupAdapter(this, EMGroupManager.getInstance().getAllGroups());
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入群聊
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				// Type 2 makes ChatActivity read "groupId" and load a group conversation.
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", groupAdapter.getItem(position).getGroupId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		groupAdapter.setGroups(EMGroupManager.getInstance().getAllGroups());
		// Shows the empty hint when no groups are loaded.
		noGroup.setVisibility(groupAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so callers stop reaching a destroyed screen through instance.
		instance = null;
	}
}
