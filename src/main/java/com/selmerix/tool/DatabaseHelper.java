/*
 * Defines a local SQLite schema for chat messages and recent conversations and opens it through
 * SQLiteOpenHelper. The platform calls onCreate once, when the file is first made. It calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION. Table names are public so
 * other classes can query the same tables.
 */
package com.selmerix.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "com.selmerix.tool.DatabaseHelper";
	private static final String DB_NAME = "ChatNew.db";
	public static final String TABLE_NAME = "tasks";
	public static final String TABLE_CHAT = "chat_record";
	public static final String TABLE_RECENT = "recent_record";
	/**
	 * Raising this value makes the platform call onUpgrade with the old and new numbers on the
	 * next open.
	 */
	private static final int DATABASE_VERSION = 1;
	// Database creation sql statement
	private static final String SQL_CREATE_TABLE = "create table if not exists "
			+ TABLE_NAME
			+ " ( "
			+ "_id integer primary key autoincrement, "
			+ "   title varchar(30),"
			+ "   content varchar(200), "
			+ "   flagCompleted char(1) "
			+ "  )";

	// chat_record
	private static final String SQL_CREATE_TABLE_CHAT = "create table if not exists "
			+ TABLE_CHAT
			+ " ( "
			+ "_id integer primary key autoincrement, "
			+ "   chatid varchar(128), "
			+ "   toid varchar(128), "
			+ "   fromid varchar(128), "
			+ "   createTime INTEGER, "
			+ "   contentType INTEGER, "
			+ "   msgType INTEGER, "
			+ "   haveread INTEGER, "
			+ "   groupid varchar(128), "
			+ "   content varchar(1024), "
			+ "   filepath varchar(521), "
			+ "   duration INTEGER" + "   )";
	// recent_record
	private static final String SQL_CREATE_TABLE_RECENT = "create table if not exists "
			+ TABLE_RECENT
			+ " ( "
			+ "_id integer primary key autoincrement, "
			+ "   jid varchar(128), "
			+ "   lastDate INTEGER, "
			+ "   unReadCount INTEGER" + "   )";

	/**
	 * Only records the name and version. The file is opened or created on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		Log.v(TAG, "DatabaseHelper Contructor.");
	}

	/**
	 * Both statements use if not exists, so rerunning them against existing tables changes
	 * nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, SQL_CREATE_TABLE);
		// create recent record table
		db.execSQL(SQL_CREATE_TABLE_RECENT);
		// create chat record table
		db.execSQL(SQL_CREATE_TABLE_CHAT);
	}

	/**
	 * Runs only when DATABASE_VERSION rises, and here it leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
