/*
 * Pairs a Dialog with a flag for whether to show it.
 */
package com.garmevan.common;

import android.app.Dialog;

class ThreadUI {
	public ThreadUI(Dialog dlg, boolean bShow) {
		_dlg = dlg;
		_bShow = bShow;
	}

	Dialog _dlg;
	boolean _bShow;
}
