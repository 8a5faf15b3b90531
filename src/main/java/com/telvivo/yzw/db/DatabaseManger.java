/*
 * Keeps one DBHelper for one database name at a time and runs inserts and table clears on its
 * writable database. Asking for another name closes the current helper and replaces the shared
 * instance, so callers that switch names must not keep using the old manager.
 */
package com.telvivo.yzw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * DBHelper的数据库操作，每个数据库名一个实例
 */
public class DatabaseManger {

    private static DatabaseManger instance;
    private final String mDbName;
    private final DBHelper mDbHelper;

    private DatabaseManger(Context context, String dbName) {
        mDbName = dbName;
        // Only the application context is held, so the manager does not keep a screen alive.
        mDbHelper = new DBHelper(context.getApplicationContext(), dbName);
    }

    public static synchronized DatabaseManger getInstance(Context context, String dbName) {
        if (instance == null || !instance.mDbName.equals(dbName)) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseManger(context, dbName);
        }
        return instance;
    }

    /**
     * 插入一行，主键相同时替换
     */
    public long insetData(String table, ContentValues values) {
        return mDbHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 清空表
     */
    public int clearAllData(String table) {
        return mDbHelper.getWritableDatabase().delete(table, null, null);
    }

    public void close() {
        mDbHelper.close();
    }
}
