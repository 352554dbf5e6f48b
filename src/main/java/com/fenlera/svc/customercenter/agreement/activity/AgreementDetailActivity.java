/*
 * Loads a single agreement's detail page in a web view, with back navigation.
 */
package com.fenlera.svc.customercenter.agreement.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.webview.WebViewBackActivity;

/**
 * 
 * 약관상세내역 메뉴
 * 약관 View
 *
 */
public class AgreementDetailActivity extends WebViewBackActivity {
	
	//local
	private String m_strUrl = null;
	
	public void SetEtc()
	{
	}
	
	/**
	 * Builds the URL from the detail base URL, then ?, then GetStrParam1() and GetStrParam2()
	 * joined by &; both are inserted as raw query fragments.
	 */
	public void SetWebView()
	{
		GetTWebView().getSettings().setJavaScriptEnabled(true);
		GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);			// 줌 밀도
		GetTWebView().setVerticalScrollbarOverlay(true);
		GetTWebView().getSettings().setUseWideViewPort(true);
		// setInitialScale takes a percentage, so 1 sets the smallest starting scale.
		GetTWebView().setInitialScale(1);
		GetTWebView().getSettings().setSupportZoom(false);
		
		//getMain URL
		m_strUrl = String.format("%s?%s&%s", ServerConfig.getInstance(getApplicationContext()).getAgreementDetailUrl(), GetStrParam1(), GetStrParam2());
		
		LoadUrl(m_strUrl);
		
		LogHelper.d( TAG(), TAG() + " >>> url : " + GetTWebView().getUrl() );
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		SetEtc();
		SetWebView();
	}
}
