/*
 * Runs FAQ text searches and shows the results in a web view. SetEtc wires the search button and
 * the keyboard's search action to the same steps. An empty query shows a reusable alert dialog.
 * Otherwise the text is URL-encoded, a search URL with the payment code and app id pair is loaded,
 * and the keyboard is hidden. SetWebView only configures the view, and it runs after SetEtc in
 * onCreate.
 */
package com.fenlera.svc.customercenter.faq.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.webview.WebViewBackActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FAQSearchActivity extends WebViewBackActivity {
	private final String TAG = FAQSearchActivity.class.getSimpleName();

	private ReferenceManager m_refMgr = null;

	private TmoneyDialog m_tmoneyDialog = null;

	private ImageButton m_imgBtn_search = null;
	
	private EditText m_editText_search = null;

	/**
	 * Payment code read once in SetEtc; later changes in ReferenceManager are not seen by searches
	 * made on this screen.
	 */
	private String m_strPay = null;


	@Override
	public void finish() {
		super.finish();
		m_strPay = null;
		
		m_refMgr = null;

		m_editText_search=null;

		// Dismisses the reusable empty-query dialog so it is not left open after the screen
		// finishes.
		if(m_tmoneyDialog!=null){
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}

		m_refMgr = null;
	}
	
	public void SetWebView() {
		GetTWebView().getSettings().setJavaScriptEnabled(true);
		GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		GetTWebView().setVerticalScrollbarOverlay(true);
		GetTWebView().getSettings().setUseWideViewPort(true);
		GetTWebView().setInitialScale(1);
		GetTWebView().getSettings().setSupportZoom(false);
	}

	public void SetEtc() {
		// 데이터 저장소 Create
		m_refMgr = AppManager.getInstance(this)
				.getMgrReference();

		// The dialog is built once and dismissed right away; both search paths later just call
		// show() on it, and its button only dismisses it.
		m_tmoneyDialog = TEtc.getInstance()
				.TmoneyDialog(this,
						R.string.faq_no_text_alert,
						singleListener,
						R.string.btn_check,false);

		m_tmoneyDialog.dismiss();

		m_strPay = m_refMgr.getDataPymBlth(false);

		m_imgBtn_search = (ImageButton)findViewById(R.id.search_btn_right);

		m_editText_search = (EditText)findViewById(R.id.search_text);

		m_imgBtn_search.setOnClickListener(Onclick);

		m_editText_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		m_editText_search.setInputType(InputType.TYPE_CLASS_TEXT);
		m_editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only a zero-length query is refused; a query made only of spaces is still
					// encoded and sent.
					if (m_editText_search.getText().toString().length() == 0) {
						m_tmoneyDialog.show();
					}else{
						try{
							// URLEncoder uses form encoding, so "card fee" becomes "card+fee"; the
							// loaded URL is the search URL plus "?search=card+fee&schPymTypCd=",
							// then the payment code and the app id key and value.
							String strText = URLEncoder.encode(m_editText_search.getText().toString(), "utf-8");
							
							
							LogHelper.d(TAG, "textSearch >>" + ServerConfig.getInstance(getApplicationContext()).getFaqSearchUrl()+"?search="+ strText +"&schPymTypCd="+m_strPay);
							LoadUrl(ServerConfig.getInstance(getApplicationContext()).getFaqSearchUrl()+"?search="+ strText +"&"+ "schPymTypCd="+m_strPay+"&"+m_refMgr.getAppID(true)+"="+m_refMgr.getAppID(false));
							
							hideKeyBoard();
						}catch (UnsupportedEncodingException e) {
							LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
						}
					}

					// Returning true consumes the search action; other editor actions return false
					// and get their default handling.
					return true;
				}
				return false;
			}
		});

		m_editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus also hides the keyboard.
				if(!hasFocus) {
					hideKeyBoard();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SetEtc();
		SetWebView();
	}
	
	View.OnClickListener Onclick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.search_btn_right) {
				// Runs the same steps as the keyboard search action above, but catches and logs
				// any exception rather than only the encoding one.
				if (m_editText_search.getText().toString().length() == 0) {
					m_tmoneyDialog.show();
				} else {
					try {
						String strText = URLEncoder.encode(m_editText_search.getText().toString(), "utf-8");
						
						
						LogHelper.d(TAG, "btnSearch >>" + ServerConfig.getInstance(getApplicationContext()).getFaqSearchUrl()+"?search="+ strText +"&schPymTypCd="+m_strPay);
						LoadUrl(ServerConfig.getInstance(getApplicationContext()).getFaqSearchUrl()+"?search="+ strText +"&"+ "schPymTypCd="+m_strPay+"&"+m_refMgr.getAppID(true)+"="+m_refMgr.getAppID(false));
						
						hideKeyBoard();
					} catch (Exception e) {
						LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
					}
				}

			}
		}
	};

	/**
	 * single Dialog click
	 * 한개의 button을 가진 dialog의 button click 동작 정의 
	 */
	private View.OnClickListener singleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_tmoneyDialog!=null){
				m_tmoneyDialog.dismiss();
			}
		}
	};

	public void hideKeyBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard using the search field's window token, with no extra flags.
		inputMethodManager.hideSoftInputFromWindow(m_editText_search.getWindowToken(), 0);
	}

}
