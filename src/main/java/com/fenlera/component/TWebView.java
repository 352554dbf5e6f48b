/*
 * Wraps the platform WebView with a loading dialog, JavaScript alert and confirm dialogs, error
 * and SSL handling, optional arrow-key history moves, and routing of clicked links. A constructor
 * given a context calls Init, which stores the context, builds log tags from the class TEtc
 * returns for it, and installs the clients in SetWebView. Those clients read the flags set through
 * the SetIs methods and report page events to an optional TWebViewListener. Several callbacks cast
 * the stored context to Activity, so it must be one. Destroy releases the dialog, listener and
 * context.
 */
package com.fenlera.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlera.R;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.view.Utils;

public class TWebView extends WebView
{
	/**
	 * TAG is the simple name of the class TEtc returns for the context, or empty when that is
	 * null; TAG2 prefixes log messages, so for a class named MainActivity it reads "MainActivity
	 * TWebView ".
	 */
	private String TAG = null;
	private String TAG2 = null;

	private Context m_context = null;
	/**
	 * Created in onPageStarted only when none is showing and cancelled in onPageFinished, so this
	 * view shows at most one loading dialog at a time.
	 */
	private TmoneyProgressDialog m_dialog = null;
	private TWebViewListener m_tWebViewListener = null;

	private Class<?> m_classActivity = null;

	/**
	 * When true, shouldOverrideKeyEvent turns the left and right D-pad keys into back and forward
	 * history moves.
	 */
	private boolean m_bKeyEvent = false;

	/**
	 * Read by shouldOverrideUrlLoading: m_bOutLink sends every clicked link to an external
	 * activity, while m_bDefaulUrl, checked only when that does not apply, loads http and https
	 * links here and sends other schemes out.
	 */
	private boolean m_bDefaulUrl = false;
	private boolean m_bOutLink = false;

	public static final String KW_WEBVIEW_LAYOUT = "int_layout_id";
	public static final String KW_WEBVIEW_TWEBVIEW_ID = "int_twebview_id";
	public static final String KW_WEBVIEW_URL = "url";
	public static final String KW_WEBVIEW_TITLE = "str_title";
	public static final String KW_WEBVIEW_DEFAULT_URL = "boolean_default_url";
	public static final String KW_WEBVIEW_OUTLINK = "boolean_outlink";
	public static final String KW_WEBVIEW_LOCK = "boolean_lock";
	/**
	 * Both prefixes are stripped in shouldOverrideUrlLoading, and a link carrying either one
	 * always goes to an external activity whatever the flags say.
	 */
	public static final String KW_WEBVIEW_OUTLINK_START = "outlink:";
	public static final String KW_WEBVIEW_INAPP_START = "tmoneyinapp:";
	public static final String KW_WEBVIEW_MOVE_BACK_URL = "str_moveBackUrl";
	public static final String KW_WEBVIEW_MOVE_BACK_CLASS = "class_moveBackActivity";
	public static final String KW_WEBVIEW_MENU = "menu";
	public static final String KW_WEBVIEW_PARAM_1 = "etc_param_1";
	public static final String KW_WEBVIEW_PARAM_2 = "etc_param_2";
	public static final String KW_WEBVIEW_ADVR_ID = "ksccAdvrId";
	public static final String KW_WEBVIEW_MENU_AD = "ad";



	/**
	 * Listener
	 */
	public interface TWebViewListener{
		void onPageFinished(WebView view, String url);
		void onPageStarted(WebView view, String url, Bitmap favicon);
		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
		boolean shouldOverrideUrlLoading(WebView view, String url);
	}


	public TWebView(Context context)
	{
		super(context);
		Init(context);
	}
	

	public TWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}
	

	public TWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init(context);
	}
	
	/**
	 * Passes a null context, so Init returns without installing any client and the view keeps the
	 * platform defaults.
	 */
	public TWebView()
	{
		super(null);
		Init(null);
	}
	

	/**
	 * 리스너 설정
	 * @param tWebViewListener
	 */
	public void SetTWebViewListener(TWebViewListener tWebViewListener)
	{
		m_tWebViewListener = tWebViewListener;
	}
	
	/**
	 * 좌우 방향키 처리 설정
	 * @param bKeyEvent
	 */
	public void SetIsKeyEvent(boolean bKeyEvent)
	{
		m_bKeyEvent = bKeyEvent;
	}
	
	public void SetIsDefaulUrl(boolean bDefaultUrl)
	{
		m_bDefaulUrl = bDefaultUrl;
	}
	
	public void SetIsOutLink(boolean bOutlink)
	{
		m_bOutLink = bOutlink;
	}
	
	/**
	 * 좌우 방향키 처리 설정여부
	 * @return
	 */
	public boolean GetIsKeyEvent()
	{
		return m_bKeyEvent;
	}
	
	public boolean GetIsDefaultUrl()
	{
		return m_bDefaulUrl;
	}
	
	/**
	 * Passes straight through; the page start and finish of this load still reach the client
	 * installed in SetWebView.
	 */
	@Override
	public void loadUrl(String strUrl)
    {
		super.loadUrl(strUrl);
    }
	
	/**
	 * Installs fresh clients each time it runs; they read this view's fields at callback time, so
	 * flag changes made later still take effect.
	 */
	public void SetWebView()
	{
		// 웹뷰 설정값 설정
		TEtc.getInstance().SetWebViewMixedContentMode(this);
		
		// 웹뷰 설정
        setWebChromeClient(new WebChromeClient() {
        	
        	/**
        	 * 경고창
        	 */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
            	// Returning true means the WebView shows no dialog of its own and waits for the
            	// helper to confirm or cancel result.
            	Utils.showWebviewJsSingleDialog(view, message, result);
            	return true;
            }
            
            /**
             * 확인창
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
            	Utils.showWebviewJsConfirmDialog(view, message, result);
            	return true;
            }
        });
        
        // 웹뷰 컨테이너 설정
        setWebViewClient(new WebViewClient()
        {

        	@Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
        		// The listener hears of the finish before the loading dialog is closed.
        		LogHelper.i(TAG, TAG2+"onPageFinished url:"+url);
				
				// 리스너 처리
        		if(m_tWebViewListener != null)
					m_tWebViewListener.onPageFinished(view, url);
				
				// 로딩 다이얼로그 종료
				try{
					// Any exception from cancelling is only logged, so finishing a page never
					// throws out of the client.
					if(m_dialog != null && m_dialog.isShowing())
						m_dialog.cancel();
				}
				catch(Exception e)
				{
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
            }
        	
        	@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
        		super.onPageStarted(view, url, favicon);
				// 리스너 처리
        		if(m_tWebViewListener != null)
        			m_tWebViewListener.onPageStarted(view, url, favicon);
				
        		// 로딩 다이얼로그 표시
				LogHelper.i(TAG, TAG2+"onPageStarted url:"+url);
				
				// A new dialog is made only while the Activity is not finishing and no earlier one
				// is still showing; a redirect that starts a page while one is up keeps the
				// existing dialog.
				if(m_context != null && !((Activity) m_context).isFinishing() && (m_dialog == null || !m_dialog.isShowing()))
				{
					m_dialog = new TmoneyProgressDialog(m_context, m_context.getString(R.string.indicator_loading));
					// Cancelable, so the user can dismiss it with back before the page finishes.
					m_dialog.setCancelable(true);
					m_dialog.show();
				}
			}
        	
        	@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
			{
        		// Returning false lets the WebView handle the key; true consumes it. Example: left
        		// with history goes back, while left on the first page falls through to false.
        		if(!m_bKeyEvent) return false;
        		
        		int keyCode = event.getKeyCode();
        		
        		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && canGoBack())
        		{
        			goBack();
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && canGoForward())
        		{
        			goForward();
        			return true;
        		}
        		return false;
			}
        	
        	@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
            	// This older callback reports failures by integer code; codes TEtc marks as
            	// skippable return before the superclass, the listener and the error dialog.
            	LogHelper.d(TAG, TAG2+"(deprecation)onReceivedError:"+errorCode+"/"+description+"["+failingUrl+"]");
            	// 무시할 에러 코드는 건너뜀
            	if(TEtc.getInstance().isSkipOnReceivedError(errorCode)) return;
    			
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// 리스너
				if(m_tWebViewListener != null)
					m_tWebViewListener.onReceivedError(view, errorCode, description, failingUrl);
				
				// 다이얼로그
				Utils.showWebviewErrorDialog((Activity)m_context, view, errorCode);
			}
			
			@Override
			public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);
				
	        	// This callback also fires for subresources, so only main-frame failures not on
	        	// TEtc's skip list reach the listener and the error dialog, while the superclass
	        	// runs for every error.
	        	LogHelper.d(TAG, TAG2+"onReceivedError1:"+error.getErrorCode()+"/"+error.getDescription()+"["+request.getUrl()+"]");
				

	        	// 무시할 에러 코드는 건너뜀
	        	if(!request.isForMainFrame() || TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode())) return;
				
				// 리스너
				if(m_tWebViewListener != null)
					m_tWebViewListener.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
				
				// 다이얼로그
				Utils.showWebviewErrorDialog((Activity)m_context, view, error.getErrorCode());
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
			{
				// Whether to proceed or cancel is left entirely to TEtc, which receives the
				// handler.
				TEtc.getInstance().OnReceivedSslError((Activity) m_context, view, handler, error);
			}

        	@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String urlIn)
			{
				LogHelper.i(TAG, TAG2+"shouldOverrideUrlLoading url:"+urlIn);
				
				// An empty url returns false, so the WebView handles it itself.
				if(TextUtils.isEmpty(urlIn)) return false;
				
				BrowserManager mgrBrowser = AppManager.getInstance(m_context).getMgrBrowser();
				String url = urlIn;
				boolean bFlag = false;
				// 외부 앱 호출 예외처리
				if(url != null && url.startsWith("tmoney://"))
				{
					// Links with this scheme open through BrowserManager in a browser tab and
					// return here without reaching the listener.
					mgrBrowser.goBrowserTab((Activity) m_context, url, "", DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE);
					return true;
				}
				else if(url != null && url.startsWith(KW_WEBVIEW_INAPP_START))
				{
					bFlag = true;
					url = url.substring(KW_WEBVIEW_INAPP_START.length()); 
				}

				else if(url != null && url.startsWith(KW_WEBVIEW_OUTLINK_START))
				{
					bFlag = true;
					url = url.substring(KW_WEBVIEW_OUTLINK_START.length()); 
				}
				
				if(m_bOutLink || bFlag)
				{
					LogHelper.i(TAG, TAG2+"m_bOutLink:"+url);
					TEtc.getInstance().StartActivity(m_context, Intent.ACTION_VIEW, url);
				}
				else if(m_bDefaulUrl)
				{
					// Only http and https load inside this view; any other scheme, such as an
					// intent or tel link, is handed to an activity.
					if(url.startsWith("http:") || url.startsWith("https:"))
					{
						LogHelper.i(TAG, TAG2+"loadUrl:"+url);
						view.loadUrl(url);
					}
					else
					{
						LogHelper.i(TAG, TAG2+"StartActivity:"+url);
						TEtc.getInstance().StartActivity(m_context, Intent.ACTION_VIEW, url);
					}
				}
				
				// 리스너
				if(m_tWebViewListener != null)
					m_tWebViewListener.shouldOverrideUrlLoading(view, url);
				
				// Always true, so the WebView never navigates on its own here; with neither flag
				// set and no prefix, nothing loads unless the listener does it.
				return true;
			}

        });
	}
	
	public void Init(Context context)
	{
		// A null context leaves every field null and installs no clients.
		if(context != null)
		{
			m_context = context;
			m_classActivity = TEtc.getInstance().GetClass(context);
			if(m_classActivity == null) TAG = "";
			else TAG = m_classActivity.getSimpleName();
			TAG2 = TAG+" TWebView ";
			
			SetWebView();
		}
	}

	public void Destroy()
	{
		destroy();

		LogHelper.d(TAG, TAG2+">>>Destroy()");
		// TAG is cleared only after the log line above, so that message still carries the tag.
		TAG = null;
		
		// The dialog is dismissed and every reference dropped, so a callback arriving afterwards
		// finds no listener and a null context.
		if(m_dialog != null){m_dialog.dismiss();m_dialog=null;}
		m_tWebViewListener = null;
		m_classActivity = null;
		m_context = null;

		removeAllViews();

		destroy();
    }
}
