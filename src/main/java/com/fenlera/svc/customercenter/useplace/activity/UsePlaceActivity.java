/*
 * Shows the affiliated-store page in the WebView screen that WebViewBackActivity provides.
 * onCreate runs super first, then SetEtc sets the back target, title and lock flag, and SetWebView
 * configures the view and loads the store URL from ServerConfig. Back steps through the page
 * history before falling back to the base class.
 */
package com.fenlera.svc.customercenter.useplace.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.config.ServerConfig;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.webview.WebViewBackActivity;

public class UsePlaceActivity extends WebViewBackActivity {
	private String TAG = UsePlaceActivity.class.getSimpleName();
	// Local var
	private BrowserManager m_browserMgr = null;
	
	// Local Method
	public void SetEtc() {
		// Same setup as the other customer-center screens, with MainActivity as the back target
		// and its own title.
		this.SetClassMoveBack(MainActivity.class);
		this.SetStrTitle(R.string.category_useplace);
		this.SetIsLock(true);
	}
	
	public void SetWebView() {
		this.GetTWebView().SetIsDefaulUrl(true);
		
		this.GetTWebView().getSettings().setJavaScriptEnabled(true);
		this.GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);		// 보기 설정
		this.GetTWebView().setVerticalScrollbarOverlay(true);		// 스크롤바 오버레이
		this.GetTWebView().getSettings().setUseWideViewPort(true);		// html의 viewport메타태그의 width에 따른다.
		this.GetTWebView().setInitialScale(1);			// 지정된 퍼센트에 따른다.
		this.GetTWebView().getSettings().setSupportZoom(false);		// zoom 미사용
		// Loading happens last, after every setting above has been applied.
		this.LoadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontUsePlaceUrl());		// 이용가맹점 주소
	}
	
	@Override
	public void onBackPressed() {
		// Back moves through the page history first. Without history, or when there is no WebView,
		// the base class decides where back goes.
		if(this.GetTWebView() != null) {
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
