/*
 * Shows one FAQ entry in a web view and keeps follow-up links on the FAQ server carrying the same
 * query parameters. onCreate calls SetEtc and then SetWebView. SetWebView configures the view,
 * installs a link handler and loads the detail URL built from GetStrParam1, GetStrParam2 and the
 * app id pair. FAQListActivity opens this screen with the extras etc_param_1 and etc_param_2.
 */
package com.fenlera.svc.customercenter.faq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.config.ServerConfig;
import com.fenlera.webview.WebViewBackActivity;

public class FAQDetailActivity extends WebViewBackActivity
{
	private String m_strUrl = null;

	private ImageButton m_imgBtn_right_search = null;
	
	@Override
	public void finish() {
		super.finish();
		m_strUrl=null;
		m_imgBtn_right_search=null;
		
		TEtc.getInstance().finishWebview(this,GetTWebView());
	}
	
	public void SetEtc() {
	}

	public void SetWebView() {

		m_imgBtn_right_search = (ImageButton) findViewById(R.id.btn_right_search);
		
		m_imgBtn_right_search.setOnClickListener(OnClick);
	
		m_imgBtn_right_search.setVisibility(View.VISIBLE);
		
		GetTWebView().getSettings().setJavaScriptEnabled(true);
		GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		GetTWebView().setVerticalScrollbarOverlay(true);
		GetTWebView().getSettings().setUseWideViewPort(true);
		GetTWebView().setInitialScale(1);
		GetTWebView().getSettings().setSupportZoom(false);
		
		GetTWebView().SetTWebViewListener(new TWebView.TWebViewListener(){
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
			}
			public void onPageFinished(WebView view, String url) {
			}
			public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
			}
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				
				if (isFaqServerUrl(url)) {
					LoadUrl(String.format("%s%s%s",url,(url.contains("?")?"&":"?"), GetStrParam2()));
				} else {
					LoadUrl(url);
				}
				return true;
			}
		});
		
		// 정상호출
		m_strUrl = String.format("%s?%s&%s",ServerConfig.getInstance(getApplicationContext()).getFaqDetailUrl(),GetStrParam1(),GetStrParam2());
		
		// The app id pair is added only when its key name does not already occur anywhere in the
		// URL, so a parameter string that already holds it is not given a second copy.
		if( !m_strUrl.contains(getTmoneyData().getAppId(true))){
			m_strUrl += "&" + getTmoneyData().getAppId(true) + "=" + getTmoneyData().getAppId(false);
		}

		LoadUrl(m_strUrl);
	}

	private boolean isFaqServerUrl(String url) {
		String host = Uri.parse(url).getHost();
		String serverHost = Uri.parse(ServerConfig.getInstance(getApplicationContext()).getFaqDetailUrl()).getHost();
		// Hosts are compared without regard to case; a URL with no host, such as one with no
		// scheme, gives null and does not count as the FAQ server.
		return host != null && host.equalsIgnoreCase(serverHost);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SetEtc();
		SetWebView();
	}
	
	
	View.OnClickListener OnClick = new View.OnClickListener() { 
		public void onClick(View v) {
			if (v.getId()==R.id.btn_right_search)
			{
				// Unlike the list screen, this does not pass the boolean_default_url extra.
				Intent intent = new Intent(FAQDetailActivity.this, FAQSearchActivity.class);
				intent.putExtra("int_layout_id", R.layout.faq_search_activity);
                startActivity(intent);

                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
		}
	};
	
}
