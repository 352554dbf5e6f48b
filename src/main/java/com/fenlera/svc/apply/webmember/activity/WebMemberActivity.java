/*
 * Runs a web-based membership flow, either joining or password reset depending on the REQ_TYPE
 * extra, inside a WebView whose URL comes from TmoneyData, and turns the page's outcome into an
 * app-level exit. The main WebView can host one popup WebView at a time, created in
 * onCreateWindow. Both views share the progress dialog, the 50-second load timer and the back-key
 * handling. Pages report back through the HybridApp JavaScript bridge, whose calls are posted to
 * the main thread and end in finishActivity. That method either just finishes, returns to
 * MainActivity, or relaunches the app's launch intent after member data has been cleared.
 */
package com.fenlera.svc.apply.webmember.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TMileageLoginActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class WebMemberActivity extends TmoneyActivity
{
	public static final int REQUEST_CODE = 536;

	/**
	 * Intent extra; when true, finishActivity only finishes this screen and skips both the restart
	 * and the return-to-main paths.
	 */
	public static final String EXTRA_FROM_INTRO = "extra.from.intro";

	private final String TAG = getClass().getSimpleName();

	private final String TAG2 = "newWebView ";

	/**
	 * The page loaded in onCreate; it is the parent view the popup is added to and removed from.
	 */
	private WebView mWebView;
	/**
	 * Popup view created by onCreateWindow; at most one exists, and it is reset to null whenever
	 * it is destroyed.
	 */
	private WebView newWebView;
	/**
	 * Load-timeout timer shared by both web views; it is non-null only while a page load is being
	 * timed.
	 */
	private Timer mTimer;

	/**
	 * Read from the WebmemberReturnMain extra, defaulting to true; returnActivity opens
	 * MainActivity before finishing only when this is set.
	 */
	private boolean returnMain;
	/**
	 * Action string applied to the app's launch intent when finishActivity restarts the app.
	 */
	private String restartActivity;
	private boolean isTMileAgeLoginActivity;
	/**
	 * Set only by the bridge code "00"; it makes finishActivity take the restart path.
	 */
	private boolean isRestart = false;
	/**
	 * Set when a popup page URL contains PrsnAuthScs; from then on the back key shows the finish
	 * confirmation instead of navigating.
	 */
	private boolean isAuthSuccess = false;
	private boolean isFromIntro = false;
	/**
	 * Request type from the REQ_TYPE extra, or -1 when absent; it selects the URL, the title and
	 * the finish-dialog message.
	 */
	private int reqType;
	/**
	 * Holds only the most recently shown dialog; finishActivity and the finish-dialog buttons
	 * dismiss whichever dialog this points to.
	 */
	private TmoneyDialog mTmoneyDialog;

	private MemberData mMemberData;

	private final Handler handler = new Handler();

	private boolean mIsClearHistory = false;

	TextView tv_title;	//타이틀명
	ImageButton btn_left;	//타이틀 좌측 버튼 - 뒤로가기
	WebMemberActivity mContext;
	
	/**
	 * Title-bar back button; it leaves the screen directly, without the web history or
	 * auth-success checks that onBackPressed makes.
	 */
	View.OnClickListener Onclick=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			returnActivity();
		}
		
	};
	
	/**
	 * 프로그레스 바
	 */
	private TmoneyProgressDialog mTmoneyProgress;


	/**
	 *
	 * 프로그레스 다이얼로그를 종료한다.
	 */
	private void closeProgressDialog()
	{
		// Dismiss can throw if the dialog was never created or its window is gone; the failure is
		// logged so callers keep going.
		try
		{
			mTmoneyProgress.dismiss();
		}
		catch(Exception e)
		{
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}

	/**
	 *
	 * 프로그레스 다이얼로그를 보여준다.
	 */
	private void showProgressDialog()
	{
		// The dialog is built once and reused by every later page start in either web view.
		if(mTmoneyProgress == null)
		{
			mTmoneyProgress = new TmoneyProgressDialog(this,getString(R.string.indicator_loading));
			mTmoneyProgress.setCancelable(true);
		}
		
		try
		{
			mTmoneyProgress.show();
		}
		catch(Exception e)
		{
	    	LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}


	/**
	 * Always returns null so a caller can clear its field in the same statement, as in newWebView
	 * = distroyWebView(newWebView).
	 */
	private WebView distroyWebView(WebView webview) {
		if( webview != null ) {
			webview.clearView();
			webview.removeAllViews();

			TEtc.getInstance().finishWebview(this, webview);
		}
		return null;
	}

	@Override
	public void finish()
	{
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		newWebView = distroyWebView(newWebView);
		mWebView = distroyWebView(mWebView);

		super.finish();
	}

	/**
	 * URL 로드 시간측정 타이머 테스크
	 *
	 */
	private class UrlLoadTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Cancelling first makes the repeating schedule fire only once per load.
			stopUrlLoadTimerTask();

			LogHelper.d(TAG, "time over");

			closeProgressDialog();

			// Message.obtain() leaves what at 0, which makes recentHandler show the timeout
			// dialog.
			Message msg = Message.obtain();
			recentHandler.sendMessage(msg);
		}
    }

	/**
	 * timer 시작
	 *
	 */
	private void initUrlLoadTimerTask()
	{
		// Any earlier timer is cancelled first, so a new page start restarts the 50-second count
		// rather than adding a second timer.
		stopUrlLoadTimerTask();

		mTimer = new Timer();
		// The first run comes 50,000 ms after the page starts; onPageFinished cancels it before
		// then for a load that completes in time.
		mTimer.schedule(new UrlLoadTimerTask(), 50000, 50000);
	}

	/**
	 *
	 * timer 종료
	 */
	private void stopUrlLoadTimerTask()
	{
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Bound to the thread that constructs the activity, so timeout handling runs there; what 0
	 * shows the timeout dialog, and any other value shows msg.obj as a toast.
	 */
	Handler recentHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				try
				{
					showTimeOutDialog();
				}
				catch (Exception e)
				{
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
			else
			{
				TEtc.getInstance().ToastShow(getApplicationContext(), (String) msg.obj);
			}
		}
	};

	/**
	 * network timeout
	 */
	protected void showTimeOutDialog()
	{
		// The message tells a missing connection apart from a server failure when the device is
		// online.
		String msg;

		if (!DeviceInfoHelper.isNetworkState(getApplicationContext()))
		{
			msg = getString(R.string.msg_err_network_not_found);
		}
		else
		{
			msg = getString(R.string.msg_err_nerwork_server_failure_retry);
		}

		// Its confirm button runs finishActivity through leftClickListener, so dismissing a
		// timeout closes the screen.
		mTmoneyDialog = new TmoneyDialog(mContext, msg, leftClickListener, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/**
     *
     * network 연결이 되어있는지 확인한다.
     *
     */
	protected boolean isOkNetworkState()
	{
		if (!DeviceInfoHelper.isNetworkState(getApplicationContext()))
		{
			return false;
		}
		
		return true;
	}

	/**
	 *
	 * 웹뷰 오류 코드에 맞는 오류 다이얼로그를 보여준다.
	 */
	protected boolean isOkNetworkState(int errorCode, String description)
	{
		LogHelper.d(TAG, ">>>CFragmentActivity URL errorCode:" + errorCode);

		int id = R.string.msg_err_nerwork_server_failure_retry;

		// A missing file gets the call-centre message instead of the retry message.
		if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND)
		{
			id = R.string.msg_err_network_server_failure_callcenter;
		}

		mTmoneyDialog = new TmoneyDialog(mContext, getString(id), leftClickListener, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();

		return false;
	}

	private View.OnClickListener leftClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finishActivity();
		}
	};

	/**
	 * Matches a page title case-insensitively. For example, "404 Not Found" upper-cases to "404
	 * NOT FOUND", which shows the call-centre dialog and returns false; a null title returns true.
	 */
	public boolean isOkNetworkState(String getTitle)
	{
		if (getTitle != null && getTitle.toUpperCase(Locale.getDefault()).contains("NOT FOUND"))
		{
			mTmoneyDialog = new TmoneyDialog(mContext, getString(R.string.msg_err_network_server_failure_callcenter),
				leftClickListener, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * activity 종료
	 */
	private void finishActivity()
	{
		try
		{
			// The latest dialog is dismissed before the screen changes so it does not outlive the
			// activity.
			if (mTmoneyDialog != null)
			{
				mTmoneyDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "mTmoneyDialog null");
		}

		if (isFromIntro)
		{
			finish();
		}
		else
		{
			// The restart path is reached after the bridge reports code "00", which has already
			// cleared member data.
			if (isRestart)
			{
				Intent mainIntent = getPackageManager().getLaunchIntentForPackage(
					AppInfoHelper.getAppPackageName(getApplicationContext()));
				mainIntent.setAction(restartActivity);

				// The launch intent is started one second later on the main thread, after this
				// activity and MainActivity have been asked to finish.
				Single.timer(1, TimeUnit.SECONDS).
						observeOn(AndroidSchedulers.mainThread()).
						subscribe(l -> startActivity(mainIntent));

				// When this flow was opened from TMileageLoginActivity, that screen is finished
				// through its static context so the restart begins without it; a failed cast or
				// null is only logged.
				if (isTMileAgeLoginActivity)
				{
					try
					{
						((TMileageLoginActivity) TMileageLoginActivity.mainContext).finish();
					}
					catch (Exception e)
					{
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					}
				}

				finish();

				try
				{
					((MainActivity) MainActivity.MainContext).finish();
				}
				catch (Exception e)
				{
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
			else
			{
				returnActivity();
			}
		}
	}

	/**
	 * 다시 이전 Activity로 가면서 Back키가 눌러진 효과를 준다.
	 */
	private void returnActivity()
	{
		if (returnMain)
		{
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			// 화면전환 애니메이션
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
		finish();
	}


	@Override
	public void onBackPressed()
	{
		if(isAuthSuccess)
		{
			showFinishDialog();
		}
		else if (newWebView != null && newWebView.canGoBack())
		{
			LogHelper.d(TAG, "onKeyDown: newWebView.goBack");
			newWebView.goBack();
		}
		else if (mWebView != null && mWebView.canGoBack())
		{
			LogHelper.d(TAG, "onKeyDown: mWebView.goBack");

			// Before the main view navigates back, the popup is detached and destroyed so it does
			// not cover the earlier page.
			if( newWebView != null ) {
				mWebView.removeView(newWebView);
				newWebView = distroyWebView(newWebView);
			}
			mWebView.goBack();
		}
		else
		{
			returnActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		// Both flags are reset on every creation, so a new instance never inherits a restart or
		// auth-success state.
		isRestart = false;
		isAuthSuccess = false;

		mMemberData = MemberData.getInstance(getApplicationContext());

		setContentView(R.layout.web_member_activity);


		findViewById(R.id.top).setVisibility(View.GONE);
		// Join is the default title; only the password-reset request type replaces it.
		int title = R.string.web_member_join;
		String url = null;
		try
		{
			// false이면 종료 시 메인페이지로 이동하지 않는다.
			returnMain = this.getIntent().getBooleanExtra("WebmemberReturnMain", true);
			restartActivity = this.getIntent().getStringExtra("WebmemberGoRestartActivity");
			isTMileAgeLoginActivity = this.getIntent().getBooleanExtra("TMileageLoginActivity", false);
			isFromIntro = this.getIntent().getBooleanExtra(EXTRA_FROM_INTRO, false);

			//WEBMEMBER_URL
			reqType = this.getIntent().getIntExtra("REQ_TYPE",-1);

			// A failure anywhere in reading the extras leaves url null, which the empty check
			// below turns into a toast and an immediate return.
			url = TmoneyData.getInstance(this).getWebMemberUrl(this,reqType);

			//비밀번호 초기화일 경우
			if (reqType == BillingConstants.WEBMEMBER_REQ_PWD) {
				title = R.string.web_member_pwd_reset;
			}
		}
		catch(Exception e)
		{
			LogHelper.e(TAG,e.getMessage());
		}

		/*
		 * 에러처리
		 */
		if(TextUtils.isEmpty(url))
		{
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.msg_not_avaliable));
			returnActivity();
			return;
		}

		tv_title= (TextView)findViewById(R.id.tv_title);
		tv_title.setText(title);

		btn_left= (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);


		// 컨텐의 모든 뷰에 폰트 적용
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));


		// With no network, the screen shows the dialog and stops before any web view is
		// configured; its confirm button runs finishActivity.
		if (!isOkNetworkState())
		{
			mTmoneyDialog = new TmoneyDialog(mContext, getString(R.string.msg_err_network_not_found), leftClickListener, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			return;
		}

		mWebView = (WebView) findViewById(R.id.web_view_menu_activity_description_web);

		settingWebview(mWebView);

		// Lets pages open new windows, which routes them to onCreateWindow below.
		mWebView.getSettings().setSupportMultipleWindows(true);

		//Javascript interface 추가 - (Native 구현)
		mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
		mWebView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				LogHelper.d(TAG, "onCreateWindow ");

				// Only one popup is kept; a new window request replaces any existing one.
				if (newWebView != null) {
					mWebView.removeView(newWebView);
					newWebView = distroyWebView(newWebView);
				}

				newWebView = new WebView(WebMemberActivity.this);
				// RelativeLayout parameters are used because the popup is added to the view that
				// requested the window and fills it.
				newWebView.setLayoutParams(new RelativeLayout.LayoutParams(WebView.LayoutParams.MATCH_PARENT, WebView.LayoutParams.MATCH_PARENT));

				settingWebview(newWebView);

				newWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

				newWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onCloseWindow(WebView window) {
						LogHelper.d(TAG, TAG2 + "onCloseWindow ");
						window.setVisibility(View.GONE);
						mWebView.removeView(window);
						if (window == newWebView) {
							newWebView = distroyWebView(newWebView);
						}
					}

					@Override
					public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
						LogHelper.d(TAG, TAG2 + "onJsAlert " + url + "/" + message);
						Utils.showWebviewJsSingleDialog(view, message, result);
						return true;
					}

					@Override
					public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
						LogHelper.d(TAG, TAG2 + "onJsAlert " + url + "/" + message);
						Utils.showWebviewJsConfirmDialog(view, message, result);
						return true;
					}

				});

				newWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						LogHelper.d(TAG, TAG2 + "onPageStarted:" + url);
						// Reaching a URL that contains this marker is what later turns the back
						// key into the finish confirmation.
						if (url.contains("PrsnAuthScs")) {
							isAuthSuccess = true;
						}
						initUrlLoadTimerTask();
						showProgressDialog();
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						LogHelper.d(TAG, TAG2 + "onPageFinished1:" + url);
						stopUrlLoadTimerTask();
						closeProgressDialog();
						super.onPageFinished(view, url);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
						String url = request.getUrl().toString();
						LogHelper.d(TAG, TAG2 + "shouldOverrideUrlLoading:" + url);

						// Any scheme other than http or https is handed to the system and kept out
						// of the popup.
						if (!url.startsWith("http:") && !url.startsWith("https:")) {
							shouldOverrideUrlLoadingExceptionHttp(url);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, request);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						LogHelper.d(TAG, TAG2 + "(deprecation)shouldOverrideUrlLoading:" + url);

						if (!url.startsWith("http:") && !url.startsWith("https:")) {
							shouldOverrideUrlLoadingExceptionHttp(url);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}

					/**
					 * http(s)가 아닌 URL 처리. play.app.goo.gl intent는 마켓 화면으로 연결한다.
					 * @param url
					 */
					private void shouldOverrideUrlLoadingExceptionHttp(final String url) {

						try {
							if(url.startsWith("intent:")) {

								Uri uri = Uri.parse(url);

								final String query = uri.getQuery();
								// Only intent URLs with this exact prefix and a store-details link
								// in the query are accepted; any other intent URL, or one without
								// a query, gets the error toast.
								if (TextUtils.isEmpty(query) || !url.startsWith("intent://play.app.goo.gl/")
										|| !query.contains("link=https://play.google.com/store/apps/details?id=")) {
									TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_uri);
									return;
								}

								final String appPackageName = String.format("market://details?%s",query.substring(query.indexOf("id"), query.length()));
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));

							} else {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}

						} catch (Exception e) {
							TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_uri);
							LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						LogHelper.d(TAG, TAG2 + "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

						if (TEtc.getInstance().isSkipOnReceivedError(errorCode)) {
							return;
						}

						closeProgressDialog();
						Utils.showWebviewErrorDialog(WebMemberActivity.this, view, errorCode);
					}

					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						LogHelper.d(TAG, TAG2 + "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

						if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode())) {
							return;
						}

						// Errors from sub-resources such as images or scripts are ignored; only a
						// failed main page shows the error dialog.
						if (!request.isForMainFrame()) {
							return;
						}
						this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
					}

					@Override
					public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
						TEtc.getInstance().OnReceivedSslError(WebMemberActivity.this, view, handler, error);
					}
				});

				// The popup is added to the requesting view and returned through the transport;
				// sendToTarget completes the window creation, and returning true tells WebView a
				// window was created.
				view.addView(newWebView);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				LogHelper.d(TAG, "onJsAlert " + url + "/" + message);

				Utils.showWebviewJsSingleDialog(view, message, result);

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
			{
				LogHelper.d(TAG, "onJsConfirm " + url + "/" + message);

				Utils.showWebviewJsConfirmDialog(view, message, result);
				return true;
			}

		});

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				LogHelper.d(TAG, "onPageStarted:" + url);

				// Each page start in the main view restarts the 50-second timeout and shows the
				// shared progress dialog.
				initUrlLoadTimerTask();
				showProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				LogHelper.d(TAG, "onPageFinished:" + url);

				stopUrlLoadTimerTask();
				closeProgressDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogHelper.d(TAG, "shouldOverrideUrlLoading:" + url);

				// Non-web schemes are opened by an external app, and returning true keeps the
				// WebView from trying to load them.
				if (!url.startsWith("http:") && !url.startsWith("https:"))
				{
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_uri);
					}
					return true;
				}

				// Set for every http or https navigation, as it is before the first load.
				mIsClearHistory = true;

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
			    Uri url = request.getUrl();

			    String _url = url.toString();

				// This newer overload applies the same scheme rule to the request's Uri.
				if (!_url.startsWith("http:") && !_url.startsWith("https:"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, url);
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_uri);
					}
					return true;
				}

				mIsClearHistory = true;

				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
			{
				TEtc.getInstance().OnReceivedSslError(WebMemberActivity.this, view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

				if (TEtc.getInstance().isSkipOnReceivedError(errorCode))
				{
					return;
				}

				closeProgressDialog();

				Utils.showWebviewErrorDialog(WebMemberActivity.this, view, errorCode);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				LogHelper.d(TAG, "onReceivedError2:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

				if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()))
				{
					return;
				}

				// Sub-resource failures are ignored; a main-frame failure is passed to the older
				// overload so both paths share the same skip check and dialog.
				if (!request.isForMainFrame())
				{
					return;
				}
				this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}
		});

		// The network is checked again after setup; if it is still down, the view is cleared and
		// nothing is loaded.
		if( !isOkNetworkState() ) {
			mTmoneyDialog = new TmoneyDialog(mContext, getString(R.string.msg_err_network_not_found), leftClickListener, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();

			mWebView.clearView();
			return;
		}

		LogHelper.d(TAG, "loadUrl:" + url);

		mIsClearHistory = true;
		mWebView.loadUrl(url);
	}

	/**
	 * Exposed to page scripts as HybridApp. Its methods are not called on the main thread, so all
	 * UI work is posted to handler.
	 */
	public class AndroidBridge
	{
		@JavascriptInterface
		public void setMessage(final String code, final String msg)
		{
			LogHelper.d(TAG,"AndroidBridge " + code +"/"+msg);

			// A null code skips both checks and goes straight to finishActivity.
			if(code != null)
			{
				try
				{
					LogHelper.d(TAG,">>>>> code : " + code);

					// 취소
					if("99".equals(code.toUpperCase(Locale.getDefault())))
					{
						// Code "99" acts like a back-key press and returns before finishActivity
						// is posted.
						handler.post(() -> onBackPressed());
						return;
					}
					else if("00".equals(code.toUpperCase(Locale.getDefault())))
					{
						// 성공시 로그아웃 및 로그인화면으로 이동
						mMemberData.clear();
						isRestart = true;
					}
				}
				catch(Exception e)
				{
					LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
				}
			}

			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					finishActivity();
				}
			});
		}
	}

	/**
	 * 성공시 확인 다이얼로그 생성 및 액션 처리
	 */
	private void showFinishDialog()
	{
		int value = R.string.msg_dialog_finish_join_webmember;

		// The join request type gets the join message; any other value, including -1, gets the
		// password message.
		if (reqType == BillingConstants.WEBMEMBER_REQ_JOIN)
		{
			value = R.string.msg_dialog_finish_join_webmember;
		}
		else
		{
			value  = R.string.msg_dialog_finish_pwd_webmember;
		}

		View.OnClickListener leftListener =  new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The confirmation returns to the previous screen only from this listener; the
				// other listener only dismisses the dialog.
				if( mTmoneyDialog != null ) mTmoneyDialog.dismiss();
				returnActivity();
			}
		};

		View.OnClickListener rightListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( mTmoneyDialog != null ) mTmoneyDialog.dismiss();
			}
		};

		// The dismiss-only listener is passed with btn_no in the first listener and label
		// positions, and the returning listener with btn_yes in the second.
		mTmoneyDialog = new TmoneyDialog(this,getString(value),rightListener,leftListener,getString(R.string.btn_no),getString(R.string.btn_yes));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/**
	 * Both web views use this setup: JavaScript, DOM storage and script-opened windows are
	 * enabled, while saving form data and passwords is turned off.
	 */
	private void settingWebview(WebView webview) {
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setDatabaseEnabled(false);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setSaveFormData(false); //webview에 이름, 비밀번호 저장사용x
		webview.getSettings().setSavePassword(false);

		// Clears any form data already stored, in addition to turning off saving for the future.
		webview.clearFormData();

		webview.setVerticalScrollbarOverlay(true);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(true);
		webview.requestFocus();

		// The mixed-content policy is delegated to TEtc so both views share it.
		TEtc.getInstance().SetWebViewMixedContentMode(webview);
	}

}
