/*
 * Reads and writes saved device logins in the deviceconnect table through DeviceConnectDbHelper.
 * Each method opens the database from the helper, runs one statement or query, and closes it
 * before returning, so no connection is held between calls. Rows are matched by ip for deletion
 * and by devicename for update. findAll maps every row into a DeviceConnect.
 */
package com.garmevan.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {

    private DeviceConnectDbHelper myDbHelper;
    private Context context;
    /**
     * Shared field reused by deleteByIp and updateData; the other methods use local variables.
     */
    SQLiteDatabase database;
    public DeviceDao(Context context) {
        this.myDbHelper = new DeviceConnectDbHelper(context);
        this.context = context;
    }

    //添加一条数据
    public void addBean(String devicename,String ip,String port,String username, String pwd, String isNVR) {
        SQLiteDatabase database = this.myDbHelper.getWritableDatabase();
        // The insert is skipped without notice if the database did not open. Values are bound as
        // parameters, so quotes in names or passwords need no escaping.
        if (database != null && database.isOpen()) {
            String sql = "insert into "+DeviceConnectDbHelper.TABLE_NAME+"(devicename,ip,port,username,pwd,isNVR)values(?,?,?,?,?,?)";
            Object object[] = new Object[]{devicename,ip,port,username, pwd, isNVR};
            database.execSQL(sql, object);
            database.close();
        }
    }
    /**
     * Deletes every row with that ip, so two saved devices on the same address are removed
     * together. Returns true whatever was deleted.
     */
    public boolean deleteByIp(String ip) {
        database = this.myDbHelper.getWritableDatabase();
        if (database != null && database.isOpen()){
            database.delete(DeviceConnectDbHelper.TABLE_NAME,"ip = ?",new String[]{ip});
            database.close();
        }
        return true;
    }
    public void updateData(String devicename, String deviceip,String po,String username, String pwd, String isNVR){
        database = this.myDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DeviceConnectDbHelper.DEVICE_NAME,devicename);//devicename
        values.put(DeviceConnectDbHelper.DEVICE_IP,deviceip);//deviceIp
        values.put(DeviceConnectDbHelper.DEVICE_PORT,po);//端口
        values.put(DeviceConnectDbHelper.USER_NAME, username);
        values.put(DeviceConnectDbHelper.PASSWORD, pwd);
        values.put(DeviceConnectDbHelper.ISNVR, isNVR);
        // The row is found by the new devicename, which is also the value written. A renamed
        // device therefore matches no row and nothing changes: renaming cam1 to cam2 updates only
        // a row already named cam2.
        database.update(DeviceConnectDbHelper.TABLE_NAME,values, DeviceConnectDbHelper.DEVICE_NAME+" = ?",new String[]{devicename});
        database.close();
    }
    //查询所有数据
    public List<DeviceConnect> findAll() {
        List<DeviceConnect> list = new ArrayList<DeviceConnect>();
        SQLiteDatabase db = this.myDbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + DeviceConnectDbHelper.TABLE_NAME;
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // getString returns null for a NULL column, so DeviceConnect fields may be null.
                int devicenameIndex = cursor.getColumnIndex("devicename");
                int ipIndex = cursor.getColumnIndex("ip");
                int portIndex = cursor.getColumnIndex("port");
                int usernameIndex = cursor.getColumnIndex("username");
                int pwdIndex = cursor.getColumnIndex("pwd");
                int isNVRIndex = cursor.getColumnIndex("isNVR");

                String devicename = cursor.getString(devicenameIndex);
                String ip = cursor.getString(ipIndex);
                String port = cursor.getString(portIndex);
                String username = cursor.getString(usernameIndex);
                String pwd = cursor.getString(pwdIndex);
                String isNVR = cursor.getString(isNVRIndex);

                DeviceConnect deviceConnect = new DeviceConnect(devicename,ip,port,username,pwd,isNVR);
                list.add(deviceConnect);
            }
            cursor.close();

        }
        db.close();
        return list;
    }
    /**
     * 清除所有的表数据
     */
    public void clearFeedTable() {
        String sql = "DELETE FROM " + DeviceConnectDbHelper.TABLE_NAME + ";";
        SQLiteDatabase db = this.myDbHelper.getWritableDatabase();

        db.execSQL(sql);
        // Runs after the delete, and revertSeq sets the stored last id to 0, so the next insert
        // gets id 1 again.
        revertSeq();
        db.close();
    }

    /**
     * 将表中的seq置零
     */
    private void revertSeq() {
        // Touches only this table's sqlite_sequence entry. If no entry exists yet, the update
        // changes no row.
        String sql = "update sqlite_sequence set seq=0 where name='"+DeviceConnectDbHelper.TABLE_NAME+"'";
        SQLiteDatabase db = this.myDbHelper.getWritableDatabase();

        db.execSQL(sql);
        db.close();
    }

}
