/*
 * Creates and upgrades the SQLite database holding the msg_info message table, whose rows are
 * keyed by a text id. Any version increase drops the table and recreates it, so stored messages
 * are discarded rather than migrated.
 */
package com.telvivo.yzw.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	//数据库版本
	private static final int DATABASE_VERSION = 1;
	//消息
	public static final String TABLE_MSGINFO = "msg_info";

	//消息表
	private static final String CREATE_MSGINFO_SQL = "CREATE TABLE "+TABLE_MSGINFO+" " +
			"(id text primary key, "+"content text, "+"isRead text, "+"pushTime text, "+
			"msgTitle text, "+"modelName text, "+"time DATETIME);";


	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Runs only when the database file does not yet exist.
		sqLiteDatabase.execSQL(CREATE_MSGINFO_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		if(newVersion > oldVersion) {
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MSGINFO);
			sqLiteDatabase.execSQL(CREATE_MSGINFO_SQL);
		}
	}

	/**
	 * Uses the default cursor factory and DATABASE_VERSION; raising that constant makes onUpgrade
	 * run on existing databases.
	 */
	public DBHelper(Context context, String name) {
		this(context, name, null, DATABASE_VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

}
