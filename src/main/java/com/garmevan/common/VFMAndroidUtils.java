/*
 * Keeps a shared static SQLite handle and a helper that looks up string resources.
 */
package com.garmevan.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

/**
 * 工具类
 * 
 */
public class VFMAndroidUtils {
	public static SQLiteDatabase sqliteDatabase = null;

	// 根据id获取字符串
	public static String getStringById(Activity activity, int id) {
		// A throwaway TextView resolves the string resource; an unknown id makes setText throw
		// Resources.NotFoundException.
		TextView textView = new TextView(activity);
		textView.setText(id);
		return textView.getText().toString();
	}

}
