/*
 * Stores server entries in a local SQLite table named "server", one row per ServerBean. Each row
 * is keyed by an auto-assigned integer id, and the name, address, port, connect type and web port
 * are stored as text columns. Constructing the DAO creates the table if it is absent, so any
 * method can run right after construction. Inserts write the new row id back into the bean, and
 * lookups and deletes match either by id or by exact name.
 */
package com.garmevan.servers.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.servers.model.ServerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器
 */
public class ServerDao{
	private static final String TableName = "server";
    /**
     * Field initializers run before the constructor body, so VFMAndroidUtils.sqliteDatabase must
     * already be open when any ServerDao is created. The reference is captured once and never
     * re-read.
     */
    SQLiteDatabase db = VFMAndroidUtils.sqliteDatabase;
    /**
     * Shared scratch holder; each write method replaces it with a fresh ContentValues before
     * filling it.
     */
    private ContentValues cv = null;
    
    public ServerDao(){
    	String TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TableName
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, ip VARCHAR," +
                "port VARCHAR,type VARCHAR,web VARCHAR)";
        db.execSQL(TABLE_SQL);
    }
    
    public boolean insert(ServerBean server) {
        cv = new ContentValues();
        cv.put("name", server.getServerName());
        cv.put("ip", server.getServerIp());
        cv.put("port", server.getServerPort());
        cv.put("type", server.getServerConnectType());
        cv.put("web", server.getWebSeverPort());
        // SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails. That value is
        // cast to int and stored as the bean's id, and the method returns true in both cases.
        server.setId((int) db.insert(TableName, null, cv));

        return true;
    }

    public boolean updateById(ServerBean server) {
        cv = new ContentValues();
        cv.put("name", server.getServerName());
        cv.put("ip", server.getServerIp());
        cv.put("port", server.getServerPort());
        cv.put("type", server.getServerConnectType());
        cv.put("web", server.getWebSeverPort());

        // Rows are matched on the bean's id, so the bean must carry an id set by insert or
        // selectAll, and getId() must be non-null. If no row matches, the table is left unchanged.
        db.update(TableName, cv, "id = ?", new String[] { server.getId().toString() });
        return true;
    }

    public List<ServerBean> selectAll() {
        Cursor c = db.rawQuery("SELECT * FROM " + TableName, null);
        List<ServerBean> serverList = new ArrayList<ServerBean>();
        // Columns are looked up by name, so this mapping does not depend on the column order
        // returned by SELECT *.
        while (c.moveToNext()) {
        	ServerBean server = new ServerBean();
            server.setId(c.getInt(c.getColumnIndex("id")));
            server.setServerName(c.getString(c.getColumnIndex("name")));
            server.setServerIp(c.getString(c.getColumnIndex("ip")));
            server.setServerPort(c.getString(c.getColumnIndex("port")));
            server.setServerConnectType(c.getString(c.getColumnIndex("type")));
            server.setWebSeverPort(c.getString(c.getColumnIndex("web")));
            serverList.add(server);
        }
        c.close();
        return serverList;
    }

    public ServerBean selectById(Integer id) {
        Cursor c = db.rawQuery("SELECT * FROM " + TableName + " WHERE id=?", new String[] { id.toString() });
        ServerBean server = new ServerBean();
        // The id is the primary key, so at most one row matches. With no match the loop never runs
        // and a blank ServerBean with no setters called is returned, never null.
        while (c.moveToNext()) {
            server.setId(c.getInt(c.getColumnIndex("id")));
            server.setServerName(c.getString(c.getColumnIndex("name")));
            server.setServerIp(c.getString(c.getColumnIndex("ip")));
            server.setServerPort(c.getString(c.getColumnIndex("port")));
            server.setServerConnectType(c.getString(c.getColumnIndex("type")));
            server.setWebSeverPort(c.getString(c.getColumnIndex("web")));
        }
        c.close();
        return server;
    }

    public boolean deleteById(Integer id) {
        db.delete(TableName, "id = ?", new String[] { id.toString() });
        return true;
    }

    public boolean deleteByName(String serverName) {
        // The name match is exact and case-sensitive, and every row with that name is removed.
        db.delete(TableName, "name = ?", new String[] { serverName });
        return true;
    }
}
