/*
 * Stores and lists warnings in the warninfo table of MyDbHelper's database. Every method opens the
 * database, runs one statement and closes it, so calls are independent. findAll returns each row
 * as a WarnInfoShowBean built from device id, type and time.
 */
package com.garmevan.dbUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WarnInfoDao {
    private MyDbHelper myDbHelper;

    private Context context;
    public WarnInfoDao(Context context) {
        this.myDbHelper = new MyDbHelper(context);
        this.context = context;
    }

    //添加一条数据
    public void addBean(String deviceId, int type, int time) {
        SQLiteDatabase database = this.myDbHelper.getWritableDatabase();
        if (database != null && database.isOpen()) {
            // Parameters are bound by position, so the array order must match the column list:
            // deviceId, type, time.
            String sql = "insert into warninfo(deviceId,type,time)values(?,?,?)";
            Object object[] = new Object[]{deviceId, type, time};
            database.execSQL(sql, object);
            database.close();
        }
    }
    //查询所有数据
    public List<WarnInfoShowBean> findAll() {
        List<WarnInfoShowBean> list = new ArrayList<WarnInfoShowBean>();
        SQLiteDatabase db = this.myDbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from warninfo";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int deviceIdIndex = cursor.getColumnIndex("deviceId");
                int typeIndex = cursor.getColumnIndex("type");
                int timeIndex = cursor.getColumnIndex("time");
                String deviceid = cursor.getString(deviceIdIndex);
                // type and time are read as int, matching the integer columns they were written
                // to.
                int type = cursor.getInt(typeIndex);
                int time = cursor.getInt(timeIndex);
                WarnInfoShowBean warnInfoShowBean = new WarnInfoShowBean(deviceid, type, time);
                list.add(warnInfoShowBean);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Removes every warning whose time equals the argument, so entries sharing a timestamp are
     * deleted together.
     */
    public void delete(int time) {
        SQLiteDatabase db = this.myDbHelper.getReadableDatabase();
        String sql = "delete from warninfo where time=?";
        db.execSQL(sql,new Object[]{time});
        db.close();
    }
    /**
     * 清除所有的表数据
     */
    public void clearFeedTable() {
        String sql = "DELETE FROM warninfo;";
        SQLiteDatabase db = this.myDbHelper.getWritableDatabase();

        db.execSQL(sql);
        // Called after the delete so that the next warning id restarts at 1.
        revertSeq();
        db.close();
    }

    /**
     * 将表中的seq置零
     */
    private void revertSeq() {
        // The table name is fixed in this string and must match the one created in MyDbHelper.
        String sql = "update sqlite_sequence set seq=0 where name='warninfo'";
        SQLiteDatabase db = this.myDbHelper.getWritableDatabase();

        db.execSQL(sql);
        db.close();
    }

}
