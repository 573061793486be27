package com.zallato.sdk;

import android.content.Context;

/**
 * Holds the Context that the game hands in; the pay page is started with it.
 */
public class YHSDK {

	private static YHSDK instance;

	private Context context;

	private YHSDK() {
	}

	public static synchronized YHSDK getInstance() {
		if (instance == null)
			instance = new YHSDK();
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
