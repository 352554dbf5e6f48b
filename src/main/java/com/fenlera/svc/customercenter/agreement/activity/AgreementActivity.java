/*
 * Shows the terms-agreement list in a web view and opens a chosen agreement in
 * AgreementDetailActivity. onCreate calls SetEtc, which sets the back target, title, lock flag and
 * ReferenceManager. It then calls SetWebView, which needs that manager to build the query string,
 * loads the list page and intercepts every navigation. The same query string is passed on to the
 * detail screen, and finish releases it and tears down the web view.
 */
package com.fenlera.svc.customercenter.agreement.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.component.TWebView;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.webview.WebViewMenuActivity;

/**
 * 
 * 약관동의 메인 메뉴
 *
 */
public class AgreementActivity extends WebViewMenuActivity {
	
	/**
	 * Set in SetEtc and read by SetWebView, so SetEtc has to run first.
	 */
	private ReferenceManager m_refMgr = null;
	/**
	 * Query string built once in SetWebView and reused as the detail screen's second parameter.
	 */
	private String m_strParam = null;
	
	public void SetEtc()
	{
		//MainActivity Back
		SetClassMoveBack (MainActivity.class);
		
		//setTitle
		SetStrTitle( R.string.category_agreement );
		SetIsLock(true);
		
		m_refMgr = AppManager.getInstance(this).getMgrReference();
	}
	
	/**
	 * Builds eight key=value pairs joined by &: each getter called with true fills a key and the
	 * same getter called with false fills its value, for example
	 * getDataAge(true)=getDataAge(false), ending with the app id pair.
	 */
	public void SetWebView()
	{
		//add parameter
		m_strParam = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
				m_refMgr.getDataMemberID(true), 
				m_refMgr.getDataMemberID(false), 
				m_refMgr.getDataManagerNo(true), 
				m_refMgr.getDataManagerNo(false),
				m_refMgr.getDataTelNumber(true), 
				m_refMgr.getDataTelNumber(false), 
				m_refMgr.getDataCardNumber(true), 
				m_refMgr.getDataCardNumber(false),
				m_refMgr.getDataGender(true), 
				m_refMgr.getDataGender(false), 
				m_refMgr.getDataAge(true), 
				m_refMgr.getDataAge(false),
				m_refMgr.getDataTelecome(true), 
				m_refMgr.getDataTelecome(false), 
				getTmoneyData().getAppId(true), 
				getTmoneyData().getAppId(false)
		);
		
		GetTWebView().getSettings().setJavaScriptEnabled(true);
		GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);			// 줌 밀도
		GetTWebView().setVerticalScrollbarOverlay(true);
		GetTWebView().getSettings().setUseWideViewPort(true);
		GetTWebView().getSettings().setSupportZoom(false);
		
		//getMain URL
		LoadUrl( String.format("%s?%s", ServerConfig.getInstance(getApplicationContext()).getAgreementMainUrl(), m_strParam) );
		
		LogHelper.d( TAG(), TAG() + "[loadUrl] " + GetTWebView().getUrl() );
		
		//set listener
		GetTWebView().SetTWebViewListener (new TWebView.TWebViewListener() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }
			public void onPageStarted(WebView view, String url, Bitmap favicon) { }
			public void onPageFinished(WebView view, String url) { }
			// Returns true for every URL, so the web view never loads a navigated URL itself. Only
			// a URL of the form toapp:appViewMove:agreementListToView:A:B opens the detail screen.
			// It passes decoded A as etc_param_1, the decoded query string as etc_param_2 and
			// decoded B as the title; any other URL is ignored. The toapp prefix is matched
			// without regard to case, but the other parts must match exactly.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				LogHelper.d( TAG(), TAG() + "[shouldOverrideUrlLoading] " + url );
				// A limit of -1 keeps trailing empty fields, so
				// "toapp:appViewMove:agreementListToView:A:" still gives five parts, the last one
				// empty.
				String[] strUrl = url.split(":", -1);
				
				//약관 View 이동
				if ( url.toLowerCase().startsWith("toapp") && strUrl.length >= 5 && (strUrl[1].equals("appViewMove")) && (strUrl[2].equals("agreementListToView") ) )
				{
					Intent intentNext = new Intent( AgreementActivity.this, AgreementDetailActivity.class );
					intentNext.putExtra ( "etc_param_1" , TString.getInstance().getStrDecode(strUrl[3]) );
					intentNext.putExtra ( "etc_param_2" , TString.getInstance().getStrDecode(m_strParam) );
					intentNext.putExtra ( "str_title"   , TString.getInstance().getStrDecode(strUrl[4]) );
					intentNext.putExtra ( "boolean_lock", true                                          );
					AgreementActivity.this.startActivity(intentNext);
					AgreementActivity.this.overridePendingTransition( R.anim.anim_next_in, R.anim.anim_next_out );	//슬라이드 효과
				}
				
				return true;
			}
		});
	}
	
	@Override
	public void finish() {
		// Clears the fields and hands the web view to TEtc.finishWebview after the base finish.
		super.finish();
		m_strParam = null;
		m_refMgr = null;
		TEtc.getInstance().finishWebview(this, GetTWebView());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		SetEtc();
		SetWebView();
	}
}
