/*
 * Global constants and mutable static state shared across the app, plus small static helpers. It
 * holds integer message codes, click and platform flags, shared lists and play-mode defaults. The
 * helpers parse "y-m-d h:m:s" text into a six-slot int array (year, month, day, hour, minute,
 * second) and format it back. They also map record type and subtype codes to Chinese labels, turn
 * zero-terminated byte buffers into strings, and switch a ViewFlipper child with slide animations.
 * Every field is static and unsynchronized, so any caller can read or change it.
 */
package com.garmevan.common;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import vfm.views.R;

public class G {
	public static int WINDOW_NUM = 100;

	public static final int MSG_UPDATE_VIEW = 0x01;
	public static final int MSG_SHOW_LOGINDLG = 0x02;
	public static final int MSG_SELECTED_FUN = 0x03;

	public static final int MSG_PLAY = 0x04;
	public static final int MSG_PLAY_FILE = 0x05;
	public static final int MSG_PTZ_CONTROL = 0x06;
	public static final int MSG_LOGIN_SUCCESS = 0x07;
	public static final int MSG_DEV_DISCONNET = 0x08;
	public static final int MSG_OUT_TIME = 0x09;
	public static final int MSG_SERVER_DISCONNECT = 0x0a;
	public static final int MSG_SHOW_DEVICE_LIST = 0x0b;
	public static final int MSG_HIDE_DEVICE_LIST = 0x0c;
	public static final int MSG_APP_LOST_FOCUS = 0x0d;

	public static final int MSG_PLAYBACK_TYPE_NET = 0x0e;
	public static final int MSG_PLAYBACK_TYPE_LOCAL = 0x0f;
	public static final int MSG_PLAYBACK_TYPE_CHANGE = 0x10;
	public static final int MSG_SHOW_DIALOG = 0x11;
	public static final int MSG_HIDE_DIALOG = 0x12;
	public static final int MSG_ADD_OR_UPDATE_SERVER = 0x13;
	public static final int MSG_NO_ADD_OR_UPDATE_SERVER = 0x14;
	public static final int MSG_RECOVER_VIDEO = 0x15;
	public static final int MSG_RECOVER_VIDEO2 = 0x16;
	public static final int MSG_RECOVER_VIDEO3 = 0x17;
	public static final int MSG_RECOVER_VIDEO4 = 0x18;

	public static final int MSG_ONESCREEN_OPTION = 0x16;
	public static final int MSG_QUERY_VIDEO = 0x17;
	public static final int MSG_QUERY_ONCLICK = 0x18;
	public static final int MSG_Show = 0x19;
	public static final int MSG_PLAY_UPDATE_BAR = 0x1a;
	public static final int MSG_QUERY_VIDEO_AGAIN = 0x1b;
	public static final int MSG_PLAY_VIDEO_POS = 0x1c;
	public static final int MSG_DOWNLOAD_UPDATE_POS = 0x1d;
	public static final int MSG_DELETE_OBJECT = 0x1e;
	public static final int MSG_EDIT_OBJECT = 0x1f;
	public static final int MSG_DOWNLOAD_UPDATE_STATE = 0x20;
	public static final int MSG_UPDATE_TREE = 0x21;

	public static final int MSG_UPDATE_DEVLIST = 0x4B5;
	public static final int MSG_DOWNLOAD_FILE = 0x23;
	public static final int MSG_QUERY_VIDEO_RECOVER = 0x22;
	public static final int MSG_DEVICE_PLAY = 0x24;
	public static final int MSG_PLAY_BACK = 0x19;
	public static final int MSG_STOP_BACKVIDEO = 0x25;

	public static final int MSG_RECOVER_VIDEOnine_1 = 520;
	public static final int MSG_RECOVER_VIDEOnine_2 = 521;

	public static final int MSG_Share_Fail = 0x26;
	public static int ISPLAT = 0;
	public static int ISCLICKMAINVIDEO = 0;
	public static int ISCLICKMAINAUDIO = 0;
	public static int ISCLICKSECVIDEO = 0;
	public static int ISCLICKSECAUDIO = 0;

	public static int ISDEVICEWARNINFO = 0;

	public static List list = new ArrayList();

	public static List<String> listUser = new ArrayList<String>();

	public static boolean allowSwitchStream = true;
	public static int defaultSinglePlay = 0;
	public static int defaultMulitPlay = 1;

	public static int sum = 1;

	// 每次调用返回一个递增的id
	public static Long getdeId() {
		// The counter is incremented before it is read, so the first call returns 2 because sum
		// starts at 1. The string round trip yields the same value as the counter itself.
		sum++;
		String s = sum + "";
		s = s.trim();
		Long id = Long.valueOf(s);
		return id;
	}

	/**
	 * Needs exactly one space between the date and time parts, '-' inside the date and ':' inside
	 * the time. The date slots t[0..2] are written before the time part is checked, so a bad time
	 * part returns false with them already filled. A non-numeric field throws
	 * NumberFormatException instead of returning false.
	 */
	static public boolean StrToDate(String strDate, int t[]) {
		if (strDate == null)
			return false;
		String str[] = strDate.split(" ");
		if (str.length != 2)
			return false;
		if (t == null || t.length < 6)
			return false;
		String s0[] = str[0].split("-");
		if (s0.length != 3)
			return false;
		t[0] = Integer.valueOf(s0[0]);
		t[1] = Integer.valueOf(s0[1]);
		t[2] = Integer.valueOf(s0[2]);

		s0 = str[1].split(":");
		if (s0.length != 3)
			return false;
		t[3] = Integer.valueOf(s0[0]);
		t[4] = Integer.valueOf(s0[1]);
		t[5] = Integer.valueOf(s0[2]);
		return true;
	}

	static public String DateToString(int t[]) {
		// Nothing is zero-padded, so a month value of 3 prints as "3". t needs at least six
		// entries, or this throws ArrayIndexOutOfBoundsException.
		String str = t[0] + "-" + t[1] + "-" + t[2] + " " + t[3] + ":" + t[4]
				+ ":" + t[5];
		return str;
	}

	static public String GetTypeName(int type, int subtype) {
		String strTmp = "";
		// Type 0 is a recording and type 1 a picture, each with subtypes 1 to 4 (type 0 also has
		// 5). An unmatched subtype gives the generic label, and an unmatched type gives "".
		switch (type) {
		case 0:
			switch (subtype) {
			case 1:
				strTmp = "报警录像";
				break;
			case 2:
				strTmp = "动检录像";
				break;
			case 3:
				strTmp = "卡号录像";
				break;
			case 4:
				strTmp = "手动录像";
				break;
			case 5:
				strTmp = "子码流录像";
				break;
			default:
				// 没有录像
				strTmp = "录像";
				break;
			}
			break;
		case 1:
			switch (subtype) {
			case 1:
				strTmp = "报警抓图";
				break;
			case 2:
				strTmp = "动检抓图";
				break;
			case 3:
				strTmp = "卡号抓图";
				break;
			case 4:
				strTmp = "手动抓图";
				break;
			default:
				// 没有图片
				strTmp = "图片";
				break;
			}
			break;
		default:
			// 没有类型
			break;
		}
		return strTmp;
	}

	public static String ToString(byte[] data) {
		// Null or empty input returns "" before the ranged overload is reached.
		if (data == null || data.length < 1)
			return "";
		return ToString(data, 0, data.length);
	}

	public static String ToString(byte[] data, int start, int end) {
		if (data == null)
			return "";
		int i = start;
		// Scans from start toward the exclusive end and stops at the first zero byte. For
		// {65,66,0,67} with start 0 and end 4, it stops at i=2 and decodes 2 bytes with the
		// platform default charset.
		for (; i < end && data[i] != 0; i++);
		// Covers a zero byte at start, or end not greater than start.
		if (i - start <= 0)
			return "";
		return new String(data, start, i - start);
	}

	/*
	 * 
	 * 视图切换动画效果
	 */
	public static void ViewChange(Activity act, ViewFlipper vf, int index) {
		// Both animations are loaded on every call and set before setDisplayedChild, so this
		// switch uses them.
		Animation rInAnim = AnimationUtils.loadAnimation(act,
				R.anim.push_right_in);
		Animation rOutAnim = AnimationUtils.loadAnimation(act,
				R.anim.push_right_out);
		vf.setInAnimation(rInAnim);
		vf.setOutAnimation(rOutAnim);
		vf.setDisplayedChild(index);
	}
}
