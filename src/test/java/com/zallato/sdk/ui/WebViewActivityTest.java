/*
 * Robolectric tests of the pay page as a game reaches it. Each test registers a fresh Activity as
 * the YHSDK context, calls initPay with a padded URL and an open type, and builds WebViewActivity
 * from the Intent that call started. The tests then drive the page's WebViewClient,
 * WebChromeClient, download listener, key handling and JavaScript bridge by hand through shadows.
 * They check the layout, the loaded URL, dialogs, toasts, started Intents and whether the page
 * finishes.
 */
package com.zallato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zallato.sdk.YHSDK;
import com.zallato.sdk.plugin.rabbit.YinHuDuPay_Papa;
import com.zallato.sdk.view.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private static final String URL = "https://pay.example/order?id=7";

	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// initPay is expected to start the page from this context, and the started Intent is read
		// back from this Activity's shadow.
		YHSDK.getInstance().setContext(game);
	}

	/**The game's two calls; the page is built from the Intent that initPay starts.*/
	private ActivityController<WebViewActivity> open(int type) {
		// The spaces around URL check that the page trims it: the loaded URL must equal URL
		// exactly.
		YinHuDuPay_Papa.getInstance().initPay(" " + URL + " ", type);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}

	private static ShadowWebView web(WebViewActivity page) {
		return shadowOf(page.pWebView);
	}

	@Test
	public void opensPayPageWithBarAndLoadsTrimmedUrl() {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		assertEquals(WebViewActivity.class.getName(), page.getIntent().getComponent().getClassName());
		assertTrue((page.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The back button is found by id 38 and its label keeps its surrounding tabs; its parent,
		// not the button itself, is pinned to the right edge.
		Button back = page.findViewById(38);
		assertEquals("\t返回游戏\t", back.getText().toString());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) back.getParent()).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
		ViewGroup root = (ViewGroup) page.pWebView.getParent();
		// Child order matters: child 0 of the root has an opaque 0xFF666666 background and child 1
		// is the WebView, whose height must equal the display height in pixels.
		assertEquals(0xFF666666, ((ColorDrawable) root.getChildAt(0).getBackground()).getColor());
		assertSame(page.pWebView, root.getChildAt(1));
		assertEquals(game.getResources().getDisplayMetrics().heightPixels, page.pWebView.getLayoutParams().height);
		assertEquals(URL, web(page).getLastLoadedUrl());
	}

	@Test
	public void wrongTypeToastsAndOtherTypeStaysSilent() {
		// Type 7 must be rejected: nothing loads and the error toast appears, while
		// OPEN_TYPE_OTHERS also loads nothing but must show no toast.
		WebViewActivity page = open(7).get();
		assertNull(web(page).getLastLoadedUrl());
		assertEquals("提示：支付出错,请及时联系相关客服人员", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		page = open(WebViewActivity.OPEN_TYPE_OTHERS).get();
		assertNull(web(page).getLastLoadedUrl());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void showsLoadingDialogAndProgressBar() throws Exception {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		WebViewClient client = web(page).getWebViewClient();
		// Robolectric does not load pages, so the callbacks are called by hand; onPageStarted must
		// show the ProgressDialog, and onPageFinished must dismiss it once the looper runs.
		client.onPageStarted(page.pWebView, URL, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		assertEquals("努力加载中…", shadowOf((ProgressDialog) dialog).getMessage().toString());
		client.onPageFinished(page.pWebView, URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		client.onPageStarted(page.pWebView, URL, null);
		assertTrue(dialog.isShowing());
		// The second start gets no finish call; after 6.5 seconds of real time and an idle, the
		// dialog must have closed by itself.
		Thread.sleep(6500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// The bar is the WebView's first child, added by the ProgressWebView constructor.
		View bar = page.pWebView.getChildAt(0);
		web(page).getWebChromeClient().onProgressChanged(page.pWebView, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
		web(page).getWebChromeClient().onProgressChanged(page.pWebView, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void weixinLinkGoesToAppOrToastsAndOthersLoadInPage() {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		WebViewClient client = web(page).getWebViewClient();
		String weixin = "weixin://wap/pay?prepayid=1";

		// A weixin: link must be consumed (true) and handed to another app as an ACTION_VIEW
		// Intent with the same URL.
		assertTrue(client.shouldOverrideUrlLoading(page.pWebView, weixin));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(weixin, view.getDataString());

		// With checkActivities on, startActivity throws ActivityNotFoundException when no app
		// resolves the Intent; the page must still return true and show a toast.
		shadowOf(page.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(page.pWebView, weixin));
		assertEquals("请先安装微信后再支付！", ShadowToast.getTextOfLatestToast());

		// Ordinary https links return false, so the WebView loads them in place.
		assertFalse(client.shouldOverrideUrlLoading(page.pWebView, URL));
	}

	@Test
	public void downloadOpensUrlInAnotherApp() {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		// Only the URL argument matters here; it must leave the page as an ACTION_VIEW Intent.
		web(page).getDownloadListener().onDownloadStart("https://pay.example/a.apk", "", "", "", 1);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://pay.example/a.apk", view.getDataString());
	}

	@Test
	public void buttonBackKeyAndBridgeCloseThePage() {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		page.findViewById(38).performClick();
		assertTrue(page.isFinishing());

		page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history, BACK goes back one page and is consumed without finishing; without
		// history, BACK finishes the page, while volume up does not.
		web(page).setCanGoBack(true);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, key));
		assertEquals(1, web(page).getGoBackInvocations());
		assertFalse(page.isFinishing());
		web(page).setCanGoBack(false);
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, key);
		assertTrue(page.isFinishing());

		page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		((WebViewActivity.JavascriptInterface) web(page).getJavascriptInterface("android")).back2Game();
		// The idle is needed before the check, so back2Game's finish is expected to run through
		// the main looper rather than inline.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void restartRebuildsLayoutAndLoadsAgain() {
		ActivityController<WebViewActivity> controller = open(WebViewActivity.OPEN_TYPE_MSDK);
		WebViewActivity page = controller.get();
		ProgressWebView webView = page.pWebView;
		View oldRoot = (View) webView.getParent();
		WebViewClient oldClient = web(page).getWebViewClient();
		webView.loadUrl("about:blank");

		// Restarting must rebuild the root and the WebViewClient around the same WebView and load
		// URL again, replacing the about:blank load made just before.
		controller.pause().stop().restart().start().resume();

		assertNotSame(oldRoot, webView.getParent());
		assertNotSame(oldClient, web(page).getWebViewClient());
		assertEquals(URL, web(page).getLastLoadedUrl());
	}

	@Test
	public void parseSchemeFindsAlipayLinks() {
		WebViewActivity page = open(WebViewActivity.OPEN_TYPE_MSDK).get();
		// alipays links are accepted whether startapp is in the path or in the query; a plain
		// https URL is not.
		assertTrue(page.parseScheme("alipays://platformapi/startapp?appId=1"));
		assertTrue(page.parseScheme("alipays://platformapi/x?startapp=1"));
		assertFalse(page.parseScheme(URL));
	}
}
