/*
 * Lazily created singleton that turns each setTesting call into one Android debug log line under
 * the YHLogger tag.
 */
package com.zallato.sdk;

import android.util.Log;

public class YHLogger {

	private static final String TAG = "YHLogger";

	private static YHLogger instance;

	private YHLogger() {
	}

	public static synchronized YHLogger getInstance() {
		if (instance == null)
			instance = new YHLogger();
		return instance;
	}

	/**写一行日志：代码、级别和信息*/
	public void setTesting(int code, int level, String message) {
		// For example, setTesting(4086, 2, "x") logs "[4086][2] x".
		Log.d(TAG, "[" + code + "][" + level + "] " + message);
	}
}
