/*
 * Shows a notice, or a guide page whose title comes from the "user_guide_from" extra, in a
 * WebView. onCreate loads either the given fullUrl with BrowserManager's added parameters, or the
 * notice view URL with the blthSno and member query string. The WebViewClient tracks loading
 * through mIsPageFinished and counts the history entries added during a load in mRedirectedCount.
 * The back button, onBackPressed and the Back key all go back over that many entries in one step,
 * and close the screen when there is no history. Every link the page follows is handed to
 * BrowserManager, and each one also sends a notice click count for the blthSno.
 */
package com.fenlera.svc.customercenter.notice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

public class NoticeDetailActivity extends TmoneyActivity {
	/**
	 * Stored by onStart as the current screen name in MainData.
	 */
	private final String TAG = getClass().getSimpleName();
	private MainData mMainData;

	private ImageButton btn_left;
	private TextView tv_title;
	private WebView mWebView;
	private TmoneyProgressDialog pd;

	private String detailurl , memInfo, teleCome, fullUrl;
	private TmoneyData mTmoneyData;
	private MemberData mMemberData;

	private AdminInterface 		m_adminInterface = null;
	private AdminRequestData	m_adminRequestData = null;

	/**
	 * True from onPageFinished until the next onPageStarted; it starts true so that the first link
	 * click resets the redirect count.
	 */
	private boolean mIsPageFinished = true;		/**< WebView의 페이지 로딩 완료 여부 */
	/**
	 * Counts history updates that arrive while a page is still loading; Back pops all of them at
	 * once.
	 */
	private int mRedirectedCount = 0;			/**< 페이지 리다이렉션 카운트 */

	BrowserManager mBrowserMgr;

	/**
	 * left button onclick event.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		// With mRedirectedCount at 2, Back calls goBack twice and returns with the count at 0;
		// with a count of 0 it goes back one page; with no history it closes the screen.
		if (mWebView.canGoBack()) {
			if (mRedirectedCount > 0) {
				while (mRedirectedCount > 0) {
					mWebView.goBack();
					mRedirectedCount--;
				}

				mRedirectedCount = 0;
				return;
			}

			mWebView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_detail_activity);

		this.mMainData = MainData.getInstance(this.getApplicationContext());
		this.mMemberData = MemberData.getInstance(this.getApplicationContext());
		// Cancelable loading indicator, shown in onPageStarted and closed when the page finishes
		// or fails.
		pd = new TmoneyProgressDialog(this,getString(R.string.indicator_loading));
		pd.setCancelable(true);
		this.mTmoneyData = TmoneyData.getInstance(this.getApplicationContext());
		this.mBrowserMgr = AppManager.getInstance(this.getApplicationContext()).getMgrBrowser();
		String memId = this.mMemberData.getMemberId();
		String mNum = this.mMemberData.getManageNumber();

		m_adminInterface = new AdminInterface(getApplicationContext());
		m_adminRequestData = new AdminRequestData();

		teleCome = this.mTmoneyData.getDataTelecome();

		// Starts with '&' because it is appended after "?blthSno=..."; values are joined without
		// URL encoding, and a null value becomes the text "null". The last pair takes both its
		// name and its value from getAppId.
		memInfo = "&mbrsId=" + memId + "&mbrsMgrNo=" + mNum
				+ "&gndrCd=" + this.mMemberData.getSex() + "&ageCd=" + this.mMemberData.getBirthDay()
				+ "&tclmBltnTgtCd=" + teleCome + "&" + this.mTmoneyData.getAppId(true) + "=" + this.mTmoneyData.getAppId(false);

		Intent intent = new Intent(this.getIntent());
		// Always has the form "blthSno=<extra>", even when the page is opened by fullUrl.
		detailurl = "blthSno=" + intent.getStringExtra("blthSno");
		fullUrl = intent.getStringExtra("fullUrl");
		String pageName = intent.getStringExtra("user_guide_from");

		LogHelper.d(TAG, "NoticeURL="+fullUrl);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// An empty or missing "user_guide_from" falls back to the notice title.
		if(!TextUtils.isEmpty(pageName)) {
			tv_title.setText(pageName);
		}else {
			tv_title.setText(R.string.detailview_title_notice);
		}
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);

		/*fontSetting*/
		ViewGroup contentView = (ViewGroup)this.findViewById(android.R.id.content);
		AppManager.getInstance(this).setFont(contentView);

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings wvs = mWebView.getSettings();
		wvs.setJavaScriptEnabled(true); //javascript 적용
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvs.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setInitialScale(1);

		TEtc.getInstance().SetWebViewMixedContentMode(mWebView);
		// When offline, the method returns before either client is set, leaving only the error
		// dialog.
		if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
			Utils.showWebviewErrorDialog(NoticeDetailActivity.this, mWebView, 0);
			return;
		}

		// fullUrl takes priority; otherwise the URL becomes, for example, "<notice view
		// URL>?blthSno=7&mbrsId=...".
		if (!TextUtils.isEmpty(fullUrl)) {
			mWebView.loadUrl(this.mBrowserMgr.getUrlAddParameter(fullUrl));
		} else {
			mWebView.loadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontNoticeViewUrl() + "?" + detailurl + memInfo);
		}
		LogHelper.d(TAG, "[loadUrl] " + mWebView.getUrl());

		// Web-Front Settings
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				Utils.showWebviewJsSingleDialog(view, message, result);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				Utils.showWebviewJsConfirmDialog(view, message, result);
				return true;
			}
		});

		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				// Only updates that arrive between onPageStarted and onPageFinished are counted,
				// which marks them as redirects of a single load.
				super.doUpdateVisitedHistory(view, url, isReload);

				if (!mIsPageFinished) {
					mRedirectedCount++;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mIsPageFinished = true;
				try {
					if (pd != null && pd.isShowing()) pd.cancel();
				} catch(Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mIsPageFinished = false;
				// 페이지 로딩 중 indicator 표시
				if (NoticeDetailActivity.this != null && !NoticeDetailActivity.this.isFinishing()) {
					if (pd != null && !pd.isShowing()) {
						pd.show();
					}
				}
			}

			/**
			 * Web의 Error발생시 Message 취득.
			 * Mobile OS가 Android 6 이하인 경우의 Error Handling.
			 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogHelper.d(TAG,"onReceivedError:"+errorCode+"/"+description+"["+failingUrl+"]");
				if(TEtc.getInstance().isSkipOnReceivedError(errorCode))
					return;

				// The indicator is closed first so that the error dialog is not covered by it.
				if (pd != null && pd.isShowing()) pd.dismiss();
				Utils.showWebviewErrorDialog(NoticeDetailActivity.this, view, errorCode);
			}

			/**
			 * Mobile OS가 Android 6이상인 경우의 Error Handling.
			 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceError)
			 */
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				LogHelper.d(TAG,"onReceivedError1:"+error.getErrorCode()+"/"+error.getDescription()+"["+request.getUrl() + "]");
				if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()))
					return;

				// Only main-frame failures reach the shared handler; sub-resource errors are
				// ignored.
				if(!request.isForMainFrame())
					return;
				if (pd != null && pd.isShowing()) pd.dismiss();
				onReceivedError(view
						, error.getErrorCode()
						, error.getDescription().toString()
						, request.getUrl().toString());
				return;
			}

			/**
			 * HTTP Client가 Server에서 수신한 값에 대해 SSL Error가 발생할 때 처리.
			 * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
			 */
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				if (pd != null && pd.isShowing()) pd.dismiss();
				TEtc.getInstance().OnReceivedSslError(NoticeDetailActivity.this, view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogHelper.d(TAG, "[shouldOverrideUrlLoading] " + url + " // detailurl:" + detailurl);

				// A click on a fully loaded page starts a new redirect chain; clicks made during a
				// load keep adding to the count.
				if (mIsPageFinished) {
					// 페이지가 완성된 경우, 처리를 위해 redirect count를 초기화 함.
					mRedirectedCount = 0;
				}

				// A null result from goBrowserTab sends the URL to goBrowserOutlink instead;
				// returning true below keeps the WebView from loading the URL itself.
				if (mBrowserMgr.goBrowserTab(NoticeDetailActivity.this, url, "", DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE) == null) {
					mBrowserMgr.goBrowserOutlink(NoticeDetailActivity.this, view, url, false);
				}

				/** 공지사항 상세 페이지 클릭시 서버로 클릭시 Count Signal 발생 */
				String [] buf = detailurl.split("=");
				if(buf.length == 2 && TextUtils.equals(buf[0], "blthSno")) {
					/**< blthSno Code값 지정 */
					m_adminInterface.requestAdminStatisticsDtlCount(m_adminRequestData, "notice", buf[1]);
				}

				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the reference is dropped so that its window is closed
		// along with the activity.
		if(pd!=null) {
			if(pd.isShowing())
				pd.dismiss();

			pd = null;
		}

		if (mWebView != null) {
			mWebView.removeAllViews();
			// Tearing down the WebView is left to TEtc.finishWebview once its child views have
			// been removed.
			TEtc.getInstance().finishWebview(this, mWebView);
			mWebView = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 현재 화면을 기록한다.
		mMainData.setActivityName(TAG);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history uses the same redirect skipping as onBackPressed and consumes the key.
		// Back without history closes the screen and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			if (mRedirectedCount > 0) {
				while (mRedirectedCount > 0) {
					mWebView.goBack();
					mRedirectedCount--;
				}

				mRedirectedCount = 0;
				return true;
			}

			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}
