/*
 * Settings screen that keeps the PTZ step, decoder type and storage paths in statics, so other
 * code reads them without an instance. The seek bar stores its zero-based progress in ptzStep, and
 * GetPtzStep adds one. For example, the initial 6 reads as 7.
 */
package com.garmevan.common;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmevan.common.activity.BaseActivity;

public class V_Setting extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private AlertDialog alertDlg;

	// 保存全局变量
	static final String SAVEFILE = "SETTING";
	private static int ptzStep = 6;

	public static int Dec_Type = 0;

	/**
	 * Absolute path under external storage; imagesPathshow is the same folder written relative,
	 * for display.
	 */
	public static String imagesPath = Environment
			.getExternalStorageDirectory().toString()
			+ "/vfm/images/";

	public static String imagesPathshow = "vfm/images/";

	public static String rcordPath = Environment
			.getExternalStorageDirectory().toString()
			+ "/vfm/record/";

	public static String rcordPathshow = "vfm/record/";

	public static int GetPtzStep() {
		return ptzStep + 1;
	}

	Spinner _decType;
	SeekBar _skStep;
	EditText _etRecPath, _etImagePath;
	TextView _tvStep;

	boolean _bInit = false;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Changes are ignored until _bInit is true, so progress set during setup does not
		// overwrite ptzStep.
		if (_bInit) {
			ptzStep = progress;
			_tvStep.setText("" + (progress + 1));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar s) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar s) {
	}

	public void show() {
		// alertDlg must have been created first, otherwise this throws NullPointerException.
		alertDlg.show();
	}
}
