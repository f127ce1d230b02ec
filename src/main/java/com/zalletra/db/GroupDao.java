/*
 * Stores group members in the groups table of test.db, opened through MyHxGroupDbHelper, and reads
 * them back. saveGroupList replaces one group's rows, GetGroupUser finds one member by hxId, and
 * getGroupList loads every row into a map keyed by hxId. The methods are synchronized on this
 * instance, so separate GroupDao objects do not exclude each other.
 */
package com.zalletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.hx.domain.GroupUser;
import com.zalletra.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDao {
    MyHxGroupDbHelper helper = null;

	public GroupDao(Context cxt) {
		helper = new MyHxGroupDbHelper(cxt);
	}

	public static final String GROUP_TABLE_NAME = "groups";
	public static final String GROUP_COLUMN_NAME_ID = "hxId";
	public static final String GROUP_ID = "groupId";
	public static final String GROUP_COLUMN_NAME_NICK = "nickName";
	public static final String GROUP_COLUMN_NAME_AVATAR = "icon";
	/**
	 * 保存群成员list，先删除该群已有的记录
	 *
	 * @param group
	 */
	public synchronized void saveGroupList(List<GroupUser> group) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// An empty list returns before any delete, so passing no users never clears a group.
		if (!db.isOpen() || group.isEmpty()) {
			return;
		}

		// Only the first user's groupId selects the rows to delete, so the list must hold members
		// of a single group. For users a and b both in g1, g1's old rows are removed and two new
		// rows are inserted.
		db.delete(GROUP_TABLE_NAME, "groupId=?", new String[] {group.get(0).getGroupId()});
		for (GroupUser items : group) {
			ContentValues values = new ContentValues();
			LogUtil.e("asdasd", "NEWWWW");
			// A null groupId, nickName or icon is left out of the values, so that column stays
			// NULL in the new row.
			if (items.getGroupId() != null)
			values.put(GROUP_ID, items.getGroupId());
			values.put(GROUP_COLUMN_NAME_ID,items.getHxId());
			if (items.getNickName() != null)
			values.put(GROUP_COLUMN_NAME_NICK, items.getNickName());
			if (items.getIcon() != null)
			values.put(GROUP_COLUMN_NAME_AVATAR, items.getIcon());
			db.insert(GROUP_TABLE_NAME, null, values);

		}

	}
	public synchronized GroupUser GetGroupUser(String hxID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		GroupUser GroupUser = null;
		// Returns the first row with that hxId, or null when none matches, even though an hxId may
		// appear in several groups.
		Cursor cursor = db.rawQuery("select * from groups WHERE hxId = ?", new String[] { hxID });
		if (cursor != null && cursor.moveToFirst()) {
			GroupUser = new GroupUser();
			String groupid = cursor.getString(cursor.getColumnIndex(GROUP_ID));
			String userid = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_ID));
			String username = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_NICK));
			String useravatar = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_AVATAR));

			GroupUser.setGroupId(groupid);
			GroupUser.setHxId(userid);
			GroupUser.setNickName(username);
			GroupUser.setIcon(useravatar);

		}
		if (cursor != null) {
			cursor.close();
		}
		return GroupUser;
	}
	/**
	 * 获取群成员，以hxId为键
	 */
	public synchronized Map<String, GroupUser> getGroupList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Map<String, GroupUser> users = new HashMap<String, GroupUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from groups", null);
			LogUtil.e("asda", "select * from NEWWWWgroups");
			while (cursor.moveToNext()) {
				String groupId = cursor.getString(cursor.getColumnIndex(GROUP_ID));
				String hxId = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_ID));
				String nickName = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_NICK));
				String icon = cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME_AVATAR));

				GroupUser mUser = new GroupUser();
				mUser.setGroupId(groupId);
				mUser.setHxId(hxId);
				mUser.setNickName(nickName);
				mUser.setIcon(icon);

				// An hxId found in two groups keeps only the row read last, because put replaces
				// the earlier entry.
				users.put(hxId, mUser);
			}
			cursor.close();
		}
		return users;
	}
}
