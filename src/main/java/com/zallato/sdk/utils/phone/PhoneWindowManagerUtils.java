/*
 * Singleton that reports the default display's height in pixels, reading it through the window
 * service of the Context passed to the latest getInstance call.
 */
package com.zallato.sdk.utils.phone;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PhoneWindowManagerUtils {

	private static PhoneWindowManagerUtils instance;

	private Context context;

	private PhoneWindowManagerUtils() {
	}

	public static synchronized PhoneWindowManagerUtils getInstance(Context context) {
		if (instance == null)
			instance = new PhoneWindowManagerUtils();
		// Each call replaces the stored Context, so the most recent caller's Context is the one
		// queried.
		instance.context = context;
		return instance;
	}

	/**窗体的高度，单位像素*/
	public int getWindowHeight() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
