/*
 * Shows the FAQ list in a web view and turns custom links from that page into native screens or
 * phone dialing. onCreate runs SetEtc first because it fetches the ReferenceManager that
 * SetWebView needs to build m_strParam. That query string holds member, card, device and app
 * values plus a payment category code. The list URL is loaded with those parameters. The link
 * handler opens FAQDetailActivity for entry links, passing the entry's decoded address and the
 * same parameters.
 */
package com.fenlera.svc.customercenter.faq.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.component.TWebView;
import com.fenlera.config.ServerConfig;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.webview.WebViewMenuActivity;

public class FAQListActivity extends WebViewMenuActivity
{
	private TmoneyData m_tmoneyData = null;
	/**
	 * Query string built once in SetWebView and reused both for the list URL and, with schPymTypCd
	 * added, for every detail screen opened from it.
	 */
	private String m_strParam = null;
	private ReferenceManager m_refMgr = null;

	private ImageButton m_imgBtn_right_search = null;
	
	@Override
	public void finish() {
		super.finish();
		
		m_tmoneyData = null;
		m_strParam = null;
		m_refMgr = null;
		
		m_imgBtn_right_search = null;
		
		TEtc.getInstance().finishWebview(this,GetTWebView());
	}
	
	public void SetEtc() {
		SetClassMoveBack(MainActivity.class);
		SetStrTitle(R.string.category_faq);
		m_refMgr = AppManager.getInstance(getApplicationContext()).getMgrReference();
		
		m_imgBtn_right_search = (ImageButton) findViewById(R.id.btn_right_search);
		m_imgBtn_right_search.setOnClickListener(OnClick);
	
		m_imgBtn_right_search.setVisibility(View.VISIBLE);
	}

	public void SetWebView() {
		
		m_tmoneyData = TmoneyData.getInstance(getApplicationContext());
		
		// Each pair takes its key name from a getter called with true and its value from the same
		// getter called with false, nine pairs in all; the last pair is blthCtgCd, set to AP17
		// when the post-paid partner platform check passes and AP16 otherwise.
		m_strParam = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
				m_refMgr.getDataMemberID(true),m_refMgr.getDataMemberID(false),
				m_refMgr.getDataManagerNo(true),m_refMgr.getDataManagerNo(false),
				m_refMgr.getDataTelNumber(true),m_refMgr.getDataTelNumber(false),
				m_refMgr.getDataCardNumber(true),m_refMgr.getDataCardNumber(false),
				m_refMgr.getDataGender(true),m_refMgr.getDataGender(false),
				m_refMgr.getDataAge(true),m_refMgr.getDataAge(false),
				m_refMgr.getDataTelecome(true),m_refMgr.getDataTelecome(false),
				m_refMgr.getAppID(true),m_refMgr.getAppID(false),
				
				  "blthCtgCd", (m_tmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF )? "AP17":"AP16")
				
		);
		
		GetTWebView().getSettings().setJavaScriptEnabled(true);
		GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		GetTWebView().setVerticalScrollbarOverlay(true);
		GetTWebView().getSettings().setUseWideViewPort(true);
		GetTWebView().getSettings().setSupportZoom(false);
		
		// 정상호출
		LoadUrl(String.format("%s?%s",ServerConfig.getInstance(getApplicationContext()).getFaqListUrl(),m_strParam));
		
		GetTWebView().SetTWebViewListener(new TWebView.TWebViewListener(){
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
			}
			public void onPageFinished(WebView view, String url) {
			}
			public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
			}
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				
				// The URL is split on every colon; for "toapp:appViewMove:faqListToView:X" the
				// parts are toapp, appViewMove, faqListToView and X, and anything after a fourth
				// colon is not part of params[3].
				String[] params = url.split(":");
				
				// The toapp prefix is checked without regard to case, but the action names must
				// match exactly; any toapp link is consumed even when it does not match.
				if(url.toLowerCase().startsWith("toapp")) {
					if( params.length >= 4 && params[1].equals("appViewMove") &&
						params[2].equals("faqListToView"))
					{
						Intent intent = new Intent(FAQListActivity.this, FAQDetailActivity.class);
		                // params[3] is decoded and becomes the detail page's first parameter; the
		                // second is m_strParam plus the payment code.
		                intent.putExtra("etc_param_1", TString.getInstance().getStrDecode(params[3]));
		                intent.putExtra("etc_param_2", String.format("%s&schPymTypCd=%s",m_strParam,m_refMgr.getDataPymBlth(false)));
		                intent.putExtra("str_title", getResources().getString(R.string.detailview_title_faq));
		                
		                startActivity(intent);
		                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					}
		        	return true;
		        }else if(url.startsWith("tel")) {
		    		String tel_number = "";
		    		if( params.length >= 2 && !TextUtils.isEmpty(params[1]) ) {
		    			tel_number = params[1];
		    		} else {
		    			tel_number = "1600-0000";
		    		}
		    		  
		    		tel_number = "tel:"+tel_number;
		    		  
		    		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(tel_number));
		    		try {
		    			// If no activity can handle the dial intent, the ActivityNotFoundException
		    			// is caught and a toast is shown.
		    			startActivity(intent);
		    		} catch (ActivityNotFoundException e) {
		    			TEtc.getInstance().ToastShow(FAQListActivity.this, R.string.toast_msg_err_uri);
		    		}
		        }
		        // Returning true for every URL means the web view never follows a link itself, so
		        // links matching neither prefix lead nowhere.
		        return true;
			}
		});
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
				Intent intent = new Intent(FAQListActivity.this, FAQSearchActivity.class);
				intent.putExtra("int_layout_id", R.layout.faq_search_activity);
				// Passed only from this screen; the detail screen opens the same search activity
				// without it.
				intent.putExtra("boolean_default_url",true);
                startActivity(intent);

                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
		}
	};
}
