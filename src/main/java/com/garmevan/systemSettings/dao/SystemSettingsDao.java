/*
 * Stores named settings as rows of the systemSet SQLite table on the shared VFMAndroidUtils
 * database, each with up to three string parameters. The constructor creates the table if needed,
 * so a DAO must exist before any query. Callers use selectByName to choose between insert for a
 * new name and updateByName for an existing one.
 */
package com.garmevan.systemSettings.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.systemSettings.model.SystemSettingsBean;

public class SystemSettingsDao {

	private static final String TableName = "systemSet";
	
	/**
	 * 快流量
	 */
	public static final String fluency = "fluency";

	/**
	 * Read once when the DAO is built, so the shared database must already be set or the
	 * constructor's execSQL throws.
	 */
	SQLiteDatabase db = VFMAndroidUtils.sqliteDatabase;
	/**
	 * A fresh ContentValues replaces this on each write, so no values carry over between calls.
	 */
	private ContentValues cv = null;

	public SystemSettingsDao() {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TableName + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name VARCHAR, param1 VARCHAR,param2 VARCHAR,param3 VARCHAR)");
	}
	
	/**
	 * The schema does not make name unique, so this adds a row even when the name already exists.
	 */
	public boolean insert(SystemSettingsBean systemSettingsBean) {
		cv = new ContentValues();
		cv.put("name", systemSettingsBean.getName());
		cv.put("param1", systemSettingsBean.getParam1());
		cv.put("param2", systemSettingsBean.getParam2());
		cv.put("param3", systemSettingsBean.getParam3());
		db.insert(TableName, null, cv);
		return true;
	}
	
	public SystemSettingsBean selectByName(String name) {
		Cursor c = db.rawQuery("SELECT * FROM " + TableName + " WHERE name=?", new String[] { name });
		SystemSettingsBean systemSettingsBean = null;
		// If several rows share the name, the last row read wins, and if none match the method
		// returns null.
		while (c.moveToNext()) {
			systemSettingsBean = new SystemSettingsBean();
			systemSettingsBean.setId(c.getInt(c.getColumnIndex("id")));
			systemSettingsBean.setName(c.getString(c.getColumnIndex("name")));
			systemSettingsBean.setParam1(c.getString(c.getColumnIndex("param1")));
			systemSettingsBean.setParam2(c.getString(c.getColumnIndex("param2")));
			systemSettingsBean.setParam3(c.getString(c.getColumnIndex("param3")));
		}
		c.close();
		return systemSettingsBean;
	}

	public boolean updateByName(SystemSettingsBean systemSettingsBean) {
		cv = new ContentValues();
		cv.put("param1", systemSettingsBean.getParam1());
		cv.put("param2", systemSettingsBean.getParam2());
		cv.put("param3", systemSettingsBean.getParam3());
		// Every row with a matching name is updated, while id and name stay unchanged.
		db.update(TableName, cv, "name = ?", new String[] { systemSettingsBean.getName() });
		return true;
	}
}
