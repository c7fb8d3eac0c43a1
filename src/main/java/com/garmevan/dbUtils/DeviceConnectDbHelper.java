/*
 * Defines the SQLite file deviceBean.db at schema version 4 with one table of saved device logins.
 * Its column names are exposed as static strings that DeviceDao uses to build queries and
 * ContentValues.
 */
package com.garmevan.dbUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceConnectDbHelper extends SQLiteOpenHelper {
    public static String TABLE_NAME="deviceconnect";
    public static String DEVICE_NAME="devicename";
    public static String DEVICE_IP="ip";
    public static String DEVICE_PORT="port";
    public static String USER_NAME="username";
    public static String PASSWORD="pwd";
    public static String ISNVR = ("isNVR");
    public DeviceConnectDbHelper( Context context) {
        super(context, "deviceBean.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, port and flag included, is text. The AUTOINCREMENT id makes SQLite keep
        // the last id in sqlite_sequence, and DeviceDao resets that entry after clearing the
        // table.
        db.execSQL("create table IF NOT EXISTS "+TABLE_NAME+" (id integer primary key autoincrement ,devicename varchar(30),ip varchar(30),port varchar(30),username varchar(30),pwd varchar(30),isNVR varchar(30))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean deleteDatabase(Context context) {
        // Removes the whole deviceBean.db file through the context, not just the table, and
        // returns whatever Context.deleteDatabase reports.
        return context.deleteDatabase(getDatabaseName());
    }
}
