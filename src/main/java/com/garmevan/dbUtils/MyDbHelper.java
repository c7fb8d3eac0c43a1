/*
 * Defines a separate SQLite file, afjkBean.db at version 4, holding the warninfo table of device
 * warnings that WarnInfoDao reads and writes.
 */
package com.garmevan.dbUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {
    private String tag = "MyDBHelper.class";
    public MyDbHelper( Context context) {
        super(context, "afjkBean.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // deviceId is text, while type and time are integers. The autoincrement id is never read
        // back by WarnInfoDao.
        db.execSQL("create table IF NOT EXISTS warninfo (id integer primary key autoincrement ,deviceId varchar(30),type integer,time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(getDatabaseName());
    }
}
