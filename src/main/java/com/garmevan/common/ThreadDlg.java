/*
 * Holds a dialog title and message as a plain value pair.
 */
package com.garmevan.common;

class ThreadDlg {
	public ThreadDlg(String strTitle, String strMsg) {
		_strTitle = strTitle;
		_strMsg = strMsg;
	}

	String _strTitle;
	String _strMsg;
}
