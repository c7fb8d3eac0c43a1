/*
 * Sets up the process at start: opens "vfm.db" into the shared VFMAndroidUtils handle, loads the
 * fluency setting into RuntimeDataCenter.videoStrategy, reopens the handle whenever an activity is
 * created or started, and listens for connectivity changes. Its static helpers let any code post a
 * message to whichever Handler last registered under an integer key, and create a directory path
 * on demand.
 */
package com.garmevan.common;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.garmevan.login.checkNet.NetBroadcastReceiver;
import com.garmevan.systemSettings.dao.SystemSettingsDao;
import com.garmevan.systemSettings.model.SystemSettingsBean;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用入口：按布局id登记的Handler消息转发，共享数据库的打开
 */
public class APP extends Application {
	/**
	 * One Handler per key: a later RegHandler call for the same key replaces the earlier one, and
	 * no code in this class removes entries.
	 */
	private static final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The handle is opened here before any screen exists; reopenDatabase later restores it if
		// it was closed or cleared.
		VFMAndroidUtils.sqliteDatabase = openOrCreateDatabase("vfm.db", MODE_PRIVATE, null);
		SystemSettingsBean fluency = new SystemSettingsDao().selectByName(SystemSettingsDao.fluency);
		if (fluency != null) {
			// param1 must hold an integer string, or parseInt throws and onCreate fails; with no
			// fluency row the strategy keeps its existing value.
			RuntimeDataCenter.videoStrategy = Integer.parseInt(fluency.getParam1());
		}
		// VFMService.onDestroy closes and nulls the shared handle; screens opened afterwards get it
		// back before they build their DAOs.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				reopenDatabase();
			}

			public void onActivityStarted(Activity activity) {
				reopenDatabase();
			}

			public void onActivityResumed(Activity activity) {}

			public void onActivityPaused(Activity activity) {}

			public void onActivityStopped(Activity activity) {}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

			public void onActivityDestroyed(Activity activity) {}
		});
		registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Opens a new handle only when the shared one is null or closed, so an open handle is reused
	 * rather than replaced.
	 */
	private void reopenDatabase() {
		SQLiteDatabase db = VFMAndroidUtils.sqliteDatabase;
		if (db == null || !db.isOpen()) {
			VFMAndroidUtils.sqliteDatabase = openOrCreateDatabase("vfm.db", MODE_PRIVATE, null);
		}
	}

	public static void RegHandler(int key, Handler handler) {
		handlers.put(key, handler);
	}

	public static void SendMessage(int key, int what, Object obj) {
		// Fills in arg1 and arg2 as 0.
		SendMessage(key, what, 0, 0, obj);
	}

	public static void SendMessage(int key, int what, int arg1) {
		// Fills in arg2 as 0 and obj as null.
		SendMessage(key, what, arg1, 0, null);
	}

	public static void SendMessage(int key, int what, int arg1, int arg2, Object obj) {
		// With no Handler under the key, the message is dropped without any error.
		Handler handler = handlers.get(key);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
		}
	}

	public static boolean CreatePath(String dir) {
		File file = new File(dir);
		// True if the path already is a directory or mkdirs creates it along with any missing
		// parents; false if a plain file is in the way or creation fails.
		return file.isDirectory() || file.mkdirs();
	}
}
