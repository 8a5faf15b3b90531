/*
 * Keeps a SQLite table, log_records, of typed, timestamped entries. insertRecord encrypts appid,
 * ciperequipmentid and serialnumber through EncryptionUtil before storing them. query selects rows
 * by risk_type, and deleteRecord clears the table. Every call first runs closeDB and then reopens
 * the database. Finish reading a returned Cursor before calling this helper again, because that
 * call closes the database the Cursor came from.
 */
package com.renlelio.SecureCredential.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SpiteLogHelper extends SQLiteOpenHelper {
	//数据库版本
	private static final int DATABASE_VERSION = 4;

	private static final String DATABASE_NAME = "spitelog.db";

	private final String TAG = "SpiteLogHelper";

	/**
	 * Holds the most recently opened handle; each operation closes it and replaces it.
	 */
	private SQLiteDatabase db = null;

	private Context context;

	public SpiteLogHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = context;

	}

	public SpiteLogHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,

			int version) {

		super(context, name, factory, version);

		this.context = context;

	}


	@Override

	public void onCreate(SQLiteDatabase db) {	

		//创建记录表

		db.execSQL("CREATE TABLE [log_records] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[risk_type] VARCHAR(100) NOT NULL," //类型

				+ "[procetime] VARCHAR(100) NOT NULL," //时间

				+ "[appid] VARCHAR(100) NOT NULL,"

				+ "[ciperequipmentid] VARCHAR(100) NOT NULL,"

				+ "[serialnumber] VARCHAR(100) NOT NULL"

				+ ");");
	}


	/**
	 * Runs a raw query with no bind arguments. On any exception it closes, reopens and retries
	 * once; a second failure propagates to the caller.
	 */
	public Cursor execSQL(String sql){
		 closeDB();
		 Cursor cursor=null;
		 try {
			  db = getReadableDatabase();
			 GetLog.ShowLog(TAG,"赋值新数据库","D");
			  cursor=db.rawQuery(sql, null);
			 GetLog.ShowLog(TAG,"查询完毕","D");
		} catch (Exception e) {
			e.printStackTrace();
			closeDB();
			db = getReadableDatabase();
			GetLog.ShowLog(TAG,"异常后赋值新数据库","D");
			cursor=db.rawQuery(sql, null);
			GetLog.ShowLog(TAG,"异常后查询完毕","D");
		}
		return cursor;
	}



	@Override

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		//释放所有数据

		db.execSQL("drop table if exists [log_records]");

		//创建记录表

		db.execSQL("CREATE TABLE [log_records] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"    
				+ "[risk_type] VARCHAR(100) NOT NULL,"//类型

				+ "[procetime] VARCHAR(100) NOT NULL,"//时间

				+ "[appid] VARCHAR(100) NOT NULL,"

				+ "[ciperequipmentid] VARCHAR(100) NOT NULL,"

				+ "[serialnumber] VARCHAR(100) NOT NULL"//这里不使用  unique

				+ ")");

	}


	public void insertRecord(String risk_type,String procetime,String appid,String ciperequipmentid,String serialnumber) {

		//密钥
		String secretKey =EncryptionUtil.secretKey;

		String enc_appid="";
		String enc_ciperequipmentid="";
		String enc_serialnumber="";

		// Null or empty fields are stored as empty strings without encryption. risk_type and
		// procetime are always stored in plain text.
		if(null!=appid&&!"".equals(appid)) {
			enc_appid=EncryptionUtil.getSymmAlgorithmSYMSM4(context, secretKey.getBytes(), appid);
		}

		if(null!=ciperequipmentid&&!"".equals(ciperequipmentid)) {
			enc_ciperequipmentid=EncryptionUtil.getSymmAlgorithmSYMSM4(context, secretKey.getBytes(), ciperequipmentid);
		}
		if(null!=serialnumber&&!"".equals(serialnumber)) {
			enc_serialnumber=EncryptionUtil.getSymmAlgorithmSYMSM4(context, secretKey.getBytes(), serialnumber);
		}

		String sql="insert into log_records(risk_type,procetime,appid,ciperequipmentid,serialnumber) values(?,?,?,?,?);";
		try{
			this.closeDB();
			db = this.getWritableDatabase();
			// String.valueOf turns a null risk_type or procetime into the text "null", so the NOT
			// NULL constraint does not reject it.
			db.execSQL(sql, new Object[]{String.valueOf(risk_type), String.valueOf(procetime),
					String.valueOf(enc_appid), String.valueOf(enc_ciperequipmentid), String.valueOf(enc_serialnumber)});
			this.closeDB();
			GetLog.ShowLog(TAG,"插入成功","D");
		}catch (SQLException e) {
			GetLog.ShowLog("error", e.getMessage(),"D");
		}
	}

	public void deleteRecord() {

		String sql="delete from log_records" ;
		this.closeDB();
		db = this.getWritableDatabase();
		db.execSQL(sql);
		this.closeDB();
		GetLog.ShowLog(TAG,"删除成功","D");
	}

	public Cursor query(String risk_type) {
		this.closeDB();
		// procetime is VARCHAR, so the sort is textual, not chronological.
		String sql = "select * from log_records where risk_type = ? order by procetime asc";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(risk_type)});
		GetLog.ShowLog(TAG,"查询成功","D");
		return cursor;
	}

	/**
	 * Also closes the helper itself. When db is null only that step runs, so the method can be
	 * called before anything has been opened.
	 */
	public void closeDB(){
		if (db!=null){
			db.close();
			GetLog.ShowLog(TAG,"关闭了旧数据库","D");
		}
		this.close();
		GetLog.ShowLog(TAG,"关闭旧数据库完毕","D");
	}

}
