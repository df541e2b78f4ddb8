/*
 * Wraps one writable SQLite connection, opened in the constructor, and writes to the tasks table
 * through it. Callers own the connection and must call close when done, since calls made after
 * close throw.
 */
package com.selmerix.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

	private static final String TABLE_NAME = "tasks";

	private SQLiteDatabase database;

	/**
	 * NULL fills _id so SQLite assigns it. params must hold exactly three values, in column order.
	 */
	private static final String SQL_INSERT = "insert into " + TABLE_NAME
			+ " values (NULL, ?, ?, ?)";
	private static final String SQL_DROP_TABLE = "drop table if exists "
			+ TABLE_NAME;

	public DatabaseManager(Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		database = databaseHelper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	public void dropTable() {
		database.execSQL(SQL_DROP_TABLE);
	}

	public boolean insert(Object[] params) {
		database.execSQL(SQL_INSERT, params);
		return true;
	}

	public boolean insert(ContentValues contentValues) {
		// SQLiteDatabase.insert returns -1 on error, so false means the row was not written.
		return database.insert(TABLE_NAME, null, contentValues) != -1;
	}

	public boolean update(ContentValues contentValues, String whereClause,
			String[] whereArgs) {
		database.update(TABLE_NAME, contentValues, whereClause, whereArgs);
		return true;
	}

	public boolean delete(String whereClause, String[] whereArgs) {
		database.delete(TABLE_NAME, whereClause, whereArgs);
		return true;
	}
}
