/*
 * Wraps the framework's DbHelper for UserInfo rows in the yzw.db database at version 1. The
 * constructor opens the database and ensures the table exists before any other method can run.
 * Each method passes its SQL fragment and arguments straight to the helper.
 */
package com.telvivo.yzw.bean;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.android.framework.db.DbHelper;

import java.util.List;

public class UserInfoDao {
	private DbHelper helper;

	public UserInfoDao(Context context) {
		// init is called before checkOrCreateTable so the table check runs against the opened
		// yzw.db.
		helper = new DbHelper(context);
		helper.init("yzw.db", 1);
		helper.checkOrCreateTable(UserInfo.class);
	}

	public void add(UserInfo d) {
		helper.save(d);
	}

	/**
	 * Takes any table name and a raw where clause, so it is not limited to the userInfo table.
	 */
	public void delete(String table, String whereClause, String[] whereArgs) {
		helper.getDb().delete(table, whereClause, whereArgs);
	}

	public void update(UserInfo d) {
		this.helper.update(d);
	}

	public UserInfo search(String sql, Object... selectionArgs) {
		return helper.queryFrist(UserInfo.class, sql, selectionArgs);
	}

	public boolean isExist(String sql, Object... selectionArgs) {
		// Returns false both when no row matches and when the matched row's userId is "".
		UserInfo d = helper.queryFrist(UserInfo.class, sql, selectionArgs);
		if (d == null) {
			return false;
		} else {
			return TextUtils.isEmpty(d.getUserId()) ? false : true;
		}
	}

	/**
	 * Unlike search, this and searchCount take a single String argument, not varargs.
	 */
	public List<UserInfo> searchList(String sql, String selectionArgs) {
		return helper.queryList(UserInfo.class, sql, selectionArgs);
	}

	public long searchCount(String sql, String selectionArgs) {
		return helper.queryCount(UserInfo.class, sql, selectionArgs);
	}
}
