/*
 * Runnable posted to the UI thread by the page's back2Game call. It finishes the activity that
 * owns that JavaScript interface.
 */
package com.zallato.sdk.ui;

final class BackToGameTask implements Runnable {
	
	private WebViewActivity.JavascriptInterface jsInterface;
	BackToGameTask(WebViewActivity.JavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public final void run() {
		 this.jsInterface.getContext().finish();
	}
}
