/*
 * Stores saved login entries in a SQLite table, using the database handle held statically in
 * VFMAndroidUtils. The constructor creates the table when it is missing. The other methods insert,
 * update, read and delete rows by user name or id, converting between rows and UserBean objects.
 */
package com.garmevan.login.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.login.model.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录信息，数据库操作类
 * */
public class LoginDao {

	private static final String TableName = "user";
	/**
	 * Read once when the object is built, so later changes to the static handle are not seen by
	 * this instance.
	 */
	SQLiteDatabase db = VFMAndroidUtils.sqliteDatabase;
	private ContentValues cv = null;

	// 存放用户登录信息 创建表
	public LoginDao() {
		// The table is created only when a database handle already existed at construction time.
		if (db != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TableName + " (" + "id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + "username"
					+ " VARCHAR, " + "password" + " VARCHAR," + "servername"
					+ " VARCHAR" + ")");
		}
	}

	// 插入数据
	public boolean insert(UserBean bean) {

		cv = new ContentValues();
		cv.put("username", bean.getUserName());
		cv.put("password", bean.getPassWord());
		// A bean without a server bean stores an empty string, so this path never writes null to
		// the column.
		cv.put("servername", bean.getServerBean() == null ? "" : bean
				.getServerBean().getServerName());
		// The result of db.insert is not checked; true is returned in every case.
		db.insert(TableName, null, cv);
		return true;
	};

	// 更新数据
	public boolean updateByName(UserBean UserName) {
		cv = new ContentValues();
		cv.put("username", UserName.getUserName());
		cv.put("password", UserName.getPassWord());
		cv.put("servername", UserName.getServerBean() == null ? "":UserName.getServerBean().getServerName());
		// Rows are matched by user name, so every row with that name gets the new password and
		// server name.
		db.update(TableName, cv, "username" + " = ?", new String[] { UserName.getUserName()});
		return true;
	}

	// 查询所有数据
	public List<UserBean> selectAll() {
		Cursor c = db.rawQuery("SELECT * FROM " + TableName, null);
		List<UserBean> list = new ArrayList<UserBean>();
		while (c.moveToNext()) {
			UserBean bean = new UserBean();
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setUserName(c.getString(c.getColumnIndex("username")));
			bean.setPassWord(c.getString(c.getColumnIndex("password")));
			bean.setServerName((c.getString(c.getColumnIndex("servername"))));
			list.add(bean);
		}
		c.close();
		return list;
	}

	// 删除数据
	public boolean deleteById(Integer id) {
		db.delete(TableName, "id" + " = ?", new String[] { id.toString() });
		return true;
	}

	// 删除数据
	public boolean deleteByName(String name) {
		db.delete(TableName, "username" + " = ?", new String[] { name });
		return true;
	}

	// 查询单条数据by name
	public UserBean selectByName(String name) {
		Cursor c = db.rawQuery("SELECT * FROM " + TableName
				+ " WHERE username=?", new String[] { name });
		UserBean bean = new UserBean();
		// If several rows match, the fields of the last one remain. If none match, a new bean with
		// no fields set is returned, not null.
		while (c.moveToNext()) {
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setUserName(c.getString(c.getColumnIndex("username")));
			bean.setPassWord(c.getString(c.getColumnIndex("password")));
			bean.setServerName(c.getString(c.getColumnIndex("servername")));
		}
		c.close();
		return bean;
	}
}
