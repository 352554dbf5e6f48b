/*
 * Shows the usage guide web page in the WebView screen that WebViewBackActivity provides. onCreate
 * runs super first, then SetEtc sets the back target, title and lock flag, and SetWebView
 * configures the page view and loads the guide URL from ServerConfig. Back steps through the page
 * history before leaving the screen.
 */
package com.fenlera.svc.customercenter.useguide.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.config.ServerConfig;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.webview.WebViewBackActivity;

public class UseGuideActivity extends WebViewBackActivity {
	private String TAG = UseGuideActivity.class.getSimpleName();
	// Local var
	private BrowserManager m_browserMgr = null;

	// Local Method
	public void SetEtc() {
		// Tells the base screen to go back to MainActivity.
		this.SetClassMoveBack(MainActivity.class);
		this.SetStrTitle(R.string.category_guide);
		this.SetIsLock(true);
	}

	public void SetWebView() {
		this.GetTWebView().SetIsDefaulUrl(true);
		this.GetTWebView().getSettings().setJavaScriptEnabled(true);
		this.GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		this.GetTWebView().setVerticalScrollbarOverlay(true);
		this.GetTWebView().getSettings().setUseWideViewPort(true);
		// Starts at a 1 percent scale, so with the wide viewport the page's own viewport width
		// decides the layout.
		this.GetTWebView().setInitialScale(1);
		this.GetTWebView().getSettings().setSupportZoom(false);
		this.LoadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontUserGuideUrl());		// 이용안내 주소
	}

	@Override
	public void onBackPressed() {
		// A page with history goes back one step. Otherwise, or when there is no WebView, the base
		// class handles the back press.
		if(this.GetTWebView() != null) {	// WebView History 처리
			if(this.GetTWebView().canGoBack()) {
				this.GetTWebView().goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_browserMgr =  AppManager.getInstance(this.getApplicationContext()).getMgrBrowser();

		this.SetEtc();

		// Web View 셋팅
		this.SetWebView();
	}
}
