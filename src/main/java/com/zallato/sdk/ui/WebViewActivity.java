/*
 * Activity that shows a payment web page under a grey title bar with a back-to-game button.
 * onCreate builds the layout, configures the WebView and its callbacks, then loads the URL from
 * the launching intent, but only when the type extra is OPEN_TYPE_MSDK. Page JavaScript can close
 * the activity through the "android" bridge, and weixin: links are handed to the system. A
 * progress dialog shows from each page start until the page finishes or six seconds pass.
 * onRestart rebuilds the views and reloads the page.
 */
package com.zallato.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zallato.sdk.YHLogger;
import com.zallato.sdk.YHSDK;
import com.zallato.sdk.utils.phone.PhoneWindowManagerUtils;
import com.zallato.sdk.view.ProgressWebView;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate before setContentViews, which adds it to the layout and resizes it.
	 * onRestart moves this same instance into a fresh layout.
	 */
	ProgressWebView pWebView;
	/**当前窗体的一些处理*/
	BaseFunction	baseFunction;

	/**
	 * Replaced by each setContentViews call. onRestart empties the old layout first so pWebView
	 * can be re-added.
	 */
	private LinearLayout layout;

	/**充值类型*/
	public static final int OPEN_TYPE_MSDK = 10001;
	/**
	 * Compared with the "type" extra in loadForURL. The default 0 for a missing extra matches
	 * neither constant and produces the error toast.
	 */
	public static final int OPEN_TYPE_OTHERS = 10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉窗口标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must exist before setContentViews, which adds it to the layout and reads its layout
		// params.
		pWebView = new ProgressWebView(this);

		setContentViews();

		// 初始化WebView
		initWebView();
		
		//加载URL网页 -- 充值方式|MSDK支付|其他支付
		loadForURL();
	}

	/**设置ContentView
	 * */
	private void setContentViews(){
		// Vertical root with the title bar on top and the WebView below it.
		layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(param);
		layout.setOrientation(LinearLayout.VERTICAL);

		/**顶部导航区域布局定义*/
		//导航根布局
		RelativeLayout relativeTitle = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams relativeParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		//返回游戏按钮的布局
		RelativeLayout layoutBtnBack = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams paramsBtnBack = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		//返回游戏按钮的定义
		Button btnBack = new Button(getApplicationContext());
		btnBack.setText("\t返回游戏\t");
		btnBack.setTextSize(16);
		btnBack.setTextColor(Color.WHITE);
		// onClick finishes the activity without checking which view was clicked.
		btnBack.setOnClickListener(this);
		btnBack.setBackgroundColor(Color.parseColor("#999999"));
		btnBack.setId(38);
		//边距和方向的设置
		paramsBtnBack.setMargins(5, 5, 5, 5);//左、上、右、下
		paramsBtnBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//RelativeLayout.ALIGN_PARENT_RIGHT -- 放右面
		layoutBtnBack.setLayoutParams(paramsBtnBack);
		layoutBtnBack.addView(btnBack);
		//------------------------------------------

		//导航根目录的定制
		relativeTitle.setLayoutParams(relativeParamsTitle);
		relativeTitle.setBackgroundColor(Color.parseColor("#666666"));
		relativeTitle.addView(layoutBtnBack);
		//给最外层加上此导航
		layout.addView(relativeTitle);

		/**主要WebView的添加*/
		layout.addView(pWebView);

		layout.setBackgroundColor(Color.WHITE);
		// editWebViewHeight runs after pWebView was added above. Adding it to the LinearLayout
		// gave it the LinearLayout.LayoutParams that the height edit casts.
		setContentView(layout);

		//编辑WebView的高度
		editWebViewHeight();
	}

	/**编辑WebView高度
	 * */
	private void editWebViewHeight(){
		// The fallback of 25 pixels is used when the window-height lookup throws.
		int height = 25;
		try {
			YHLogger.getInstance().setTesting(4086,1,"context----------->"+YHSDK.getInstance().getContext());
			height = PhoneWindowManagerUtils.getInstance(YHSDK.getInstance().getContext()).getWindowHeight();
		} catch (Exception e) {
			e.printStackTrace();
			YHLogger.getInstance().setTesting(4086,1,"message----------->"+e.getMessage());
		}
		YHLogger.getInstance().setTesting(4086,1,"height----------->"+height);
		// addView assigned default params of match-parent width and wrap-content height. This
		// replaces the height with a fixed pixel value.
		LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) pWebView.getLayoutParams();
		webViewParams.height = height;
		pWebView.setLayoutParams(webViewParams);
	}

	public class JavascriptInterface {
		private Activity context;

		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		/**供同包内的任务获取所在Activity*/
		Activity getContext() {
			return context;
		}

		@android.webkit.JavascriptInterface
		public void back2Game() {
			if (context != null) {
				// Bridge calls arrive on a WebView background thread, so finishing is posted to
				// the UI thread through BackToGameTask.
				context.runOnUiThread(new BackToGameTask(this));
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {

		//允许媒体无需用户手势自动播放
		pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		//设置文字缩放为100%
		pWebView.getSettings().setTextZoom(100);
		pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//支持页面放大缩小
		pWebView.getSettings().setBuiltInZoomControls(true);
		//支持JS
		pWebView.getSettings().setJavaScriptEnabled(true);
		//设置默认解码
		pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 是否使用wide viewport 
		pWebView.getSettings().setUseWideViewPort(true);  
		// 页面是否以概览模式加载   
		pWebView.getSettings().setLoadWithOverviewMode(true);  

		// 不使用缓存
		pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 隐藏垂直滚动条  
		pWebView.setVerticalScrollBarEnabled(false);  
		// 支持打开新窗口(javascript),默认false  
		pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应内容大小  
		pWebView.getSettings().setDomStorageEnabled(true);
		// 页面JS通过 window.android.back2Game() 返回游戏
		pWebView.addJavascriptInterface(new JavascriptInterface(this), "android");

		// Downloads are not handled inside the WebView. The URL is sent out as an ACTION_VIEW
		// intent, and failures such as no matching app are ignored.
		pWebView.setDownloadListener(new DownloadListener() {      
			@Override      
			public void onDownloadStart(String url, String userAgent,      
					String contentDisposition, String mimetype,      
					long contentLength) {      
				try {    
					Uri uri = Uri.parse(url);     
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
					startActivity(intent);    
				} catch (Exception e) {      
				}      
			}
		});

		//设置网页密度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;    
		// DENSITY_HIGH (240) maps to FAR and DENSITY_MEDIUM (160) maps to MEDIUM. Every other
		// density, for example 320 or 480, falls through to CLOSE.
		if (densityDpi == DisplayMetrics.DENSITY_HIGH) {//240密度手机    
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {//160密度手机
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		//WebViewClient,用于处理WebView加载时的各种回调事件.
		YHLogger.getInstance().setTesting(4086,2,"-------------new BaseFunction()--------------");
		// Created before the client below that uses it, so the page callbacks never see null.
		// onRestart replaces it, and the new instance has its own separate dialog.
		baseFunction = new BaseFunction();
		pWebView.setWebViewClient(new WebViewClient() {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				YHLogger.getInstance().setTesting(4086,1,"代理支付的地址是 ： "+url);

				boolean isReturn = true;
				// weixin: URLs go to the system as ACTION_VIEW intents, and isReturn stays true so
				// the WebView never loads them itself. If no app handles the scheme, startActivity
				// throws and a toast asks the user to install WeChat first.
				if (url.startsWith("weixin:")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						Toast.makeText(WebViewActivity.this, "请先安装微信后再支付！", Toast.LENGTH_LONG).show();
					}
				} else {
					// Other URLs use the default result, false, which lets the WebView load them
					// in place.
					isReturn = super.shouldOverrideUrlLoading(view, url);
				}
				return isReturn; 
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					YHLogger.getInstance().setTesting(4086,2,"-------------onPageFinished()--------------"+baseFunction);
					// Hides the dialog that onPageStarted showed. Exceptions are only printed, so
					// a logging or dialog failure does not break page handling.
					baseFunction.hideProgressDialog(WebViewActivity.this);
				 } catch (Exception e) {e.printStackTrace();}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				try {
					super.onPageStarted(view, url, favicon);

					YHLogger.getInstance().setTesting(4086,2,"-------------onPageStarted()--------------"+baseFunction);
					// Each page start, redirects included, shows the dialog and schedules a new
					// one-shot Timer. After 6000 ms the timer hides the dialog and cancels itself,
					// so the dialog still closes if onPageFinished never fires.
					baseFunction.showProgressDialog(WebViewActivity.this, "努力加载中…");
					//定时隐藏进度框
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							YHLogger.getInstance().setTesting(4086,2,"baseFunction进度框在定时器作用下进行隐藏");
							baseFunction.hideProgressDialog(WebViewActivity.this);
							timer.cancel();
						}
					}, 6000);
				} catch (Exception e) {e.printStackTrace();}
			}
		});

		pWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);  
	} 
	
	/**加载URL网页
	 */
	private void loadForURL(){
		//判断充值 手机MSDK充值
		if(getIntentTYPEData() == OPEN_TYPE_MSDK){
			//加载URL网页 -- 充值方式|MSDK支付|其他支付
			pWebView.loadUrl(getIntentURLData().trim());
		}else if(getIntentTYPEData() == OPEN_TYPE_OTHERS){
			//其他充值的操作
		}else{
			// Reached when the type extra is missing (0) or is anything other than 10001 or 10002.
			// OPEN_TYPE_OTHERS loads nothing and shows no toast.
			Toast.makeText(getApplicationContext(), "提示：支付出错,请及时联系相关客服人员", Toast.LENGTH_SHORT).show();
		}
	}

	/** 获取网页地址的字符串数据
	 * @return
	 */
	private String getIntentURLData(){
		// The key must match the one set by YinHuDu_Zzz.payByMSDKForMyself. The result is null
		// when the extra is absent.
		return getIntent().getStringExtra("urlMSDK");
	}

	/** 获取Type的数据
	 * @return
	 */
	private int getIntentTYPEData(){
		// Returns 0 when the "type" extra is absent.
		return getIntent().getIntExtra("type",0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onDestroy()--------------");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onNewIntent()--------------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onPause()--------------");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The steps below must run in this order. removeAllViews detaches pWebView from the old
		// layout, and without that, adding it to the new layout would throw because it still has a
		// parent. A fresh client and BaseFunction are then set up, and the page is reloaded from
		// the original intent.
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onRestart()--------------");
		//直接全部移除此View
		layout.removeAllViews();
		//重新添加进LinearLayout布局
		setContentViews();
		//让WebView能够运行
		initWebView();
		
		//加载URL
		loadForURL();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onResume()--------------");
	}

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 YHLogger.getInstance().setTesting(4086,2,"-------------WebView onSaveInstanceState()--------------");
	 }

	@Override
	protected void onStart() {
		super.onStart();
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onStart()--------------");
	}

	@Override
	protected void onStop() {
		super.onStop();
		YHLogger.getInstance().setTesting(4086,2,"-------------WebView onStop()--------------");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. With no history left, it finishes the
		// activity and still passes the event to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && pWebView.canGoBack()) {
			pWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Bound to the back-to-game button, and closes this activity.
		finish();
	}

	/**
	 * Returns true when url contains "platformapi/startapp". On API levels above FROYO (8) it also
	 * returns true when "platformapi" and "startapp" both appear anywhere. For example,
	 * "a/platformapi/b/startapp" matches only on API 9 and up.
	 */
	public boolean parseScheme(String url) {
		if (url.contains("platformapi/startapp")) {
			return true;
		} else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
			if (url.contains("platformapi") && url.contains("startapp")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
