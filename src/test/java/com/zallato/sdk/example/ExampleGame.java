/*
 * Runnable example that plays the game's side under Robolectric. It registers a started Activity
 * as the YHSDK context and calls initPay with the url and type system properties. It then builds
 * WebViewActivity from the Intent that this call started, and prints the URL the page's WebView
 * last loaded and the latest toast text. It asserts nothing, so it only reports.
 */
package com.zallato.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallato.sdk.YHSDK;
import com.zallato.sdk.plugin.rabbit.YinHuDuPay_Papa;
import com.zallato.sdk.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A game opening the pay page, with Robolectric as the Android host:
 * mvn -q test -Dtest=ExampleGame -Durl=URL -Dtype=10001
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void openPayPage() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		YHSDK.getInstance().setContext(game);
		YinHuDuPay_Papa.getInstance().initPay(System.getProperty("url", ""),
				Integer.parseInt(System.getProperty("type", "10001")));

		Intent intent = shadowOf(game).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The page's content root must hold a layout whose second child is the WebView, or this
		// cast fails.
		ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("loaded: " + shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
