/*
 * Hosts an AdvancedWebView for pay pages and routes its WebViewClient, WebChromeClient and two
 * JavaScript bridges to overridable activity-level hooks. setWebView stores the view and runs
 * webSettings, which sets cache, cookies and the session cookie, then installs the clients and the
 * appInterface bridge. The back-key bridge is added separately through addBackJavascriptInterface.
 * Page scripts call BaseBridge.postMessage with JSON carrying an actionCode, and the activity
 * answers by showing or hiding the loading indicator, finishing, launching history screens or
 * calling a named JavaScript callback through sendJavascript. The bridge, onActivityResult and
 * onCreateWindow share the TM_REQ_HISTORY_DETAIL_CLICK_EVENT flag to block repeated detail
 * launches.
 */
package com.garsato.svc.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayServerConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.http.PayHttpHelper;
import com.garsato.sslio.http.PayHttpUtils;
import com.garsato.svc.history.PayHistoryChargeActivity;
import com.garsato.svc.history.PayHistoryPayCancelActivity;
import com.garsato.svc.history.PayHistoryRefundActivity;
import com.garsato.svc.history.PayHistoryPaymentActivity;
import com.garsato.svc.history.PayHistorySamsungPayActivity;
import com.garsato.svc.history.PayHistorySamsungPayCancelActivity;
import com.garsato.svc.history.dto.PayACT2001Payment;
import com.garsato.utils.PayUICommonUtil;

import im.delight.android.webview.AdvancedWebView;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayBaseWebActivity extends PayBaseActivity {
	/**
	 * Name under which BaseBridge is exposed to page JavaScript. It is also the
	 * Browser.EXTRA_APPLICATION_ID value put on VIEW intents launched from intent-style URLs.
	 */
	protected final static String APPLICATION_ID = "appInterface";
	/**
	 * Name under which BackBridge is exposed. The probe script in onScriptBackPressed calls it by
	 * this literal name, so the two must stay equal.
	 */
	public static final String BACKKEY_BRIDGE = "backkey_bridge";

	/**
	 * Set only through setWebView. Most helpers return early while it is null, but loadUrl and the
	 * ACT4004 reply expect it to be set.
	 */
	protected AdvancedWebView mWebView;
	protected ValueCallback<Uri> mUploadMessage;
	protected PayData			 mPayData;

	/**
	 * Last error code passed to onReceivedError. It stays 0 until an error is reported and is not
	 * reset in this class.
	 */
	protected int mErrorCode = 0;
	/**
	 * Stops a second history detail screen from opening while one is pending. The detail action
	 * codes set it to true; onActivityResult for PAY_REQCODE_HISTORY_DETAIL and onCreateWindow
	 * clear it.
	 */
	public boolean TM_REQ_HISTORY_DETAIL_CLICK_EVENT = false;
	/**
	 * Callback function name last sent by the page with ACT4002 or ACT4004. Each such message
	 * overwrites it.
	 */
	public String returnCallback;
	/**
	 * BackKey 처리 BRIDGE
	 */
	protected void addBackJavascriptInterface() {
		// Must run after setWebView, because, unlike addJavascriptInterface, it has no null check.
		mWebView.addJavascriptInterface(new BackBridge(), BACKKEY_BRIDGE);
	}

	public void addJavascriptInterface() {
		if (mWebView == null)
			return;

		mWebView.addJavascriptInterface(new BaseBridge(), APPLICATION_ID);
	}

	protected boolean isInternal(WebView view, String url) {
		if (url.matches("^(https?):\\/\\/.*"))
			return true;
		
		return false;
	}

	private boolean isPayOrigin(String url) {
		if (url == null)
			return false;
		Uri page = Uri.parse(url);
		Uri main = Uri.parse(PayServerConstants.PAY_MAIN_URL);
		// getPort returns -1 when no port is written, so an explicit :443 does not match a main
		// URL written without a port.
		return TextUtils.equals(page.getScheme(), main.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(main.getHost())
				&& page.getPort() == main.getPort();
	}

	protected void loadUrl(String url) {
		LogHelper.d(TAG, ">>> load url:" + url);
		mWebView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the duplicate-launch guard whenever any history detail screen returns, whatever
		// its result code.
		if (requestCode == PayConstants.PAY_REQCODE_HISTORY_DETAIL){
			TM_REQ_HISTORY_DETAIL_CLICK_EVENT = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through the WebView history first and leaves the activity only when there is
		// no earlier page.
		if(mWebView != null && mWebView.canGoBack()){
			mWebView.goBack();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Called from BackBridge with the answer to the probe built in onScriptBackPressed. If the
	 * page defines the named function, that function is invoked instead of native back handling;
	 * otherwise it falls through to the history-aware onBackPressed above.
	 */
	public void onBackPressed(boolean hasBackJavascript, String javascript_back_funcname) {
		LogHelper.d(javascript_back_funcname + " Func : " + hasBackJavascript);

		if (hasBackJavascript) {
			sendJavascript(javascript_back_funcname + "();");
		} else {
			this.onBackPressed();
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate so it is ready before bridge calls arrive, since ACT4004 reads member
		// data from it.
		mPayData = PayData.getInstance(this);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Keeps a loading indicator left by a page load or by ACT1001 from outliving the activity.
		hidePayLoading();
	}

	/**
	 * Shows a JavaScript alert as a one-button pay dialog, and the button confirms the JsResult.
	 * When the activity is missing or finishing it cancels the result and returns false, which
	 * leaves the alert to the WebView's default handling.
	 */
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		LogHelper.d(TAG, view.getTitle() + ",  " + url);

		if (mActivity == null) {
			result.cancel();
			return false;
		}
		if (mActivity.isFinishing()) {
			result.cancel();
			return false;
		}

		showPayDialog(message, v->result.confirm(),getString(R.string.pay_btn_ok),false);
		return true;
	}

	/**
	 * Maps confirm() to a two-button dialog: the cancel button resolves the page call to false and
	 * the OK button resolves it to true.
	 */
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		LogHelper.d(TAG, view.getTitle() + ",  " + url);

		if (mActivity == null) {
			result.cancel();
			return false;
		}
		if (mActivity.isFinishing()) {
			result.cancel();
			return false;
		}

		showPayDialog(message,
				v->result.cancel(),
				v->result.confirm(),
				getString(R.string.btn_cancel),
				getString(R.string.pay_btn_ok),
				false);

		return true;
	}


	/**
	 * Empty hook for subclasses. BaseWebViewClient forwards every resource load here.
	 */
	public void onLoadResource(WebView view, String url) {
	}

	/**
	 * Hides the indicator shown in onPageStarted. It is skipped when the activity is gone or
	 * finishing, so a closing window is not touched.
	 */
	public void onPageFinished(WebView view, String url) {
		if (mActivity == null)
			return;
		if (mActivity.isFinishing())
			return;
		mActivity.hidePayLoading();
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (mActivity == null)
			return;
		if (mActivity.isFinishing())
			return;

		mActivity.showPayLoading();
	}

	@Override protected void onPause() {
		super.onPause();
		hidePayLoading();
	}

	/**
	 * Drives the loading indicator from the chrome client's progress: for example, 40 shows it and
	 * 100 hides it. This runs alongside onPageStarted and onPageFinished, so show and hide may
	 * each be called many times per load.
	 */
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100) {
			showPayLoading();
		} else {
			hidePayLoading();
		}
	}

	/**
	 * Fades the view in as progress rises, with a floor of 50%. Progress 20 gives alpha 0.5, 80
	 * gives 0.8 and 100 gives 1.0. The clients in this class do not call it.
	 */
	public void onProgressChangedAlpha(WebView view, int newProgress) {
		if (newProgress < 50)
			newProgress = 50;
		view.setAlpha((newProgress / (float) 100));
	}
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogHelper.e("SERVER ERROR : " + errorCode + "," + description + "," + failingUrl);

		// Each listed error code replaces the page with about:blank. Codes not listed leave the
		// failed page in place, but every code is still stored in mErrorCode.
		switch (errorCode) {
		case WebViewClient.ERROR_AUTHENTICATION : // 서버에서 사용자 인증 실패
		case WebViewClient.ERROR_BAD_URL : // 잘못된 URL
		case WebViewClient.ERROR_CONNECT : // 서버로 연결 실패
		case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE : // SSL handshake 수행 실패
		case WebViewClient.ERROR_FILE : // 일반 파일 오류
		case WebViewClient.ERROR_FILE_NOT_FOUND : // 파일을 찾을 수 없습니다
		case WebViewClient.ERROR_HOST_LOOKUP : // 서버 또는 프록시 호스트 이름 조회 실패
		case WebViewClient.ERROR_IO : // 서버에서 읽거나 서버로 쓰기 실패
		case WebViewClient.ERROR_PROXY_AUTHENTICATION : // 프록시에서 사용자 인증 실패
		case WebViewClient.ERROR_REDIRECT_LOOP : // 너무 많은 리디렉션
		case WebViewClient.ERROR_TIMEOUT : // 연결 시간 초과
		case WebViewClient.ERROR_TOO_MANY_REQUESTS : // 페이지 로드중 너무 많은 요청 발생
		case WebViewClient.ERROR_UNKNOWN : // 일반 오류
		case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME : // 지원되지 않는 인증 체계
		case WebViewClient.ERROR_UNSUPPORTED_SCHEME : // URI가 지원되지 않는 방식
			view.loadUrl("about:blank");
			break;
		}

		mErrorCode = errorCode;
	}

	public void onReceivedTitle(WebView view, String title) {
		if (mActivity == null)
			return;
		if (mActivity.isFinishing())
			return;
		mActivity.setTitle(title);
	}

	/**
	 * Builds a probe such as backkey_bridge.hasBackJavascript(typeof goBack == 'function' ,
	 * 'goBack'); for the function name goBack. The page answers through BackBridge, which calls
	 * onBackPressed(boolean, String). The name is inserted as is, so it must be a valid JavaScript
	 * identifier, and addBackJavascriptInterface must already have been called.
	 */
	protected void onScriptBackPressed(String javascript_back_funcname) {
		final String format = "backkey_bridge.hasBackJavascript(typeof %1$s == 'function' , '%1$s');";
		String script = String.format(format, javascript_back_funcname);

		sendJavascript(script);
	}

	/**
	 * Declared final so every caller, bridge threads included, gets the same posting behaviour.
	 */
	public final void sendJavascript(final String script) {
		// The script may carry member tokens and signatures, so it is not logged
		LogHelper.d("sendJavascript return call back");
		if (mWebView == null) {
			LogHelper.e("!webview is null");
			return;
		}

		// Bridge methods run on a WebView background thread, while evaluateJavascript must be
		// called on the UI thread, so the call is posted to the view's queue. The result callback
		// is null, so any value the script returns is discarded.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.evaluateJavascript(script,null);
			}
		});
	}
	/**
	 * WebChromeClient 적용
	 */
	public void setWebChromeClient()
	{
		if( mWebView == null )
			return;

		// Routes alerts, confirms, progress, titles and popup windows to this activity's hooks
		// through BaseChromeClient.
		mWebView.setWebChromeClient(new BaseChromeClient() );
	}
	/**
	 * WebView Set
	 * @param aWebView
	 */
	public void setWebView( AdvancedWebView aWebView )
	{
		// Replaces any earlier view without detaching clients or bridges from it, then configures
		// the new view.
		mWebView = aWebView;
		webSettings();
	}
	
	/**
	 * WebViewClient 적용
	 */
	public void setWebViewClient()
	{
		if( mWebView == null )
			return;
		
		// Routes page start and finish, errors, SSL errors and URL overrides to this activity's
		// hooks through BaseWebViewClient.
		mWebView.setWebViewClient(new BaseWebViewClient());
	}

	/**
	 * WebView 설정, 쿠키 및 클라이언트/브릿지 적용
	 */
	public void webSettings()
	{
		if( mWebView == null )
			return;

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// These calls set mixed content, third-party cookies and the session cookie. If one of
		// them throws, the error is logged, the calls after it in the block are skipped, and the
		// client and bridge setup below still runs.
		try {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
			// Pushes the session id held by PayHttpHelper as a cookie for the main URL, so the
			// page shares the native HTTP session. The id is read at setup time, so a later change
			// to the session is not carried over here.
			cookieManager.setCookie(PayServerConstants.PAY_MAIN_URL, PayHttpHelper.sessionid);
		} catch (Exception e) {
			LogHelper.e(TAG, "webSettings Exception e=" + e.getMessage());
		}

		// Clients and the bridge are installed after the settings, in the same order for every
		// view passed to setWebView.
		setWebViewClient();
		setWebChromeClient();
		addJavascriptInterface();

		// Remote debugging of web contents is turned on for the whole process, and only when debug
		// logging is on.
		if (LogUtility.getDebug()) {
			LogHelper.d("WebView.setWebContentsDebuggingEnabled(true)");
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	/**
	 * Decides where each navigation goes. Intent-style URLs launch other apps, URLs containing
	 * tel: open a VIEW intent, http(s) URLs load in this view, and any other scheme is parsed as
	 * an intent. Returning true means this method handled the navigation. It returns false,
	 * letting the WebView go on, for an empty URL, a missing or finishing activity, or a URI that
	 * cannot be parsed.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogHelper.d("shouldOverrideUrlLoading="+url);
		LogHelper.d(view.getTitle(), url);

		if (TextUtils.isEmpty(url))
			return false;

		if (mActivity == null)
			return false;
		if (mActivity.isFinishing())
			return false;

        if (url.startsWith("android-app:") || url.startsWith("intent:") ||  url.startsWith("#Intent;")) {
			Intent intent = null;
            try {
                intent = Intent.parseUri(url, 0);
                // Clearing the component and selector and adding BROWSABLE means the intent
                // resolves only to activities that accept browsable intents, never to an explicit
                // component named in the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                // Tags VIEW intents with this app's bridge name as the application id, unless the
                // URL already carried one.
                if (intent.getAction().equals(Intent.ACTION_VIEW) && TextUtils.isEmpty(intent.getStringExtra(Browser.EXTRA_APPLICATION_ID))) {
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, APPLICATION_ID);
                }

                (view.getContext()).startActivity(intent);
                return true;

            } catch (URISyntaxException e) {
                e.printStackTrace();

            } catch (ActivityNotFoundException e) {
				LogHelper.e(e.getMessage());

				if (intent != null) {
					String packageName = intent.getPackage();
					if (!TextUtils.isEmpty(packageName)) {
						try {
							(view.getContext()).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
						} catch (ActivityNotFoundException ex) {
							LogHelper.e(ex.getMessage());
						}
					}
				}

                return true;
            }

        } else if (url.indexOf("tel:") > -1) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                onReceivedError(view, WebViewClient.ERROR_UNKNOWN, view.getTitle(), url);
            }
            return true;
        }

        // Loads http(s) URLs explicitly in this view and returns true, rather than returning
        // false.
        if(isInternal(view, url)) {
            view.loadUrl(url);
            return true;
        }

		// Fallback for any other scheme, handled like the intent case above but without the store
		// redirect. An intent no app can handle is only logged, and the navigation still counts as
		// handled.
		try {
			Intent intent = Intent.parseUri(url, 0);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			(view.getContext()).startActivity(intent);
			return true;

		} catch (URISyntaxException e) {
			e.printStackTrace();

		} catch (ActivityNotFoundException e) {
			LogHelper.e(e.getMessage());

			return true;
		}
	return false;
	}

	/**
	 * Exposed to page JavaScript as appInterface. postMessage expects JSON such as {"actionCode":
	 * "...", "param": {...}, "returnCallback": "fn"}; the actionCode picks the action, and unknown
	 * codes are ignored. It runs on a WebView background thread, and any parsing or handling
	 * exception is caught and printed.
	 */
	public class BaseBridge {

		@JavascriptInterface
		public void postMessage(final String receiveMsg) {
			if(TextUtils.isEmpty(receiveMsg)) return;

        	LogHelper.d(TAG,"### postMessage :"+receiveMsg);
			try {
				JSONObject object = new JSONObject(receiveMsg);
				// getString throws when actionCode is absent, so such a message goes to the catch
				// and nothing else happens.
				String actionCode = object.getString("actionCode");
				if(actionCode != null)
				{
					LogHelper.d(TAG,"### actionCode :"+actionCode);
					// 다양한 Action Code 처리
					if(actionCode.equals(PayWebviewDefine.ACT1001))
					{
						showPayLoading();
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT1002))
					{
						hidePayLoading();
						return;
					}
					//<editor-fold desc="윈도우 닫기(파라메터 없음)">
					if(actionCode.equals(PayWebviewDefine.ACT1003))
					{
						finish();
						return;
					}
					//</editor-fold>

					if(actionCode.equals(PayWebviewDefine.ACT1004))
					{
                        // Finishes with RESULT_OK and an empty result intent, unlike ACT5001 and
                        // ACT5002, which attach the raw message.
                        Intent result = new Intent();
                        setResult(RESULT_OK, result);
                        finish();
                        return;
                    }
					if(actionCode.equals(PayWebviewDefine.ACT1005))
					{
						// Needs param.url. A missing key throws and skips both the launch and the
						// hiding of the loader.
						JSONObject param = object.getJSONObject("param");
						final  String url = param.getString("url");
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						hidePayLoading();
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT1006))
					{
						// Closes every activity in this task's affinity. runFinalization only asks
						// the VM to run pending finalizers.
						ActivityCompat.finishAffinity(mActivity);
						System.runFinalization();
						return;
					}

					if(actionCode.equals(PayWebviewDefine.ACT1007))
					{
						hidePayLoading();
						// Restarts the app by launching the package's launcher intent before
						// closing all current activities.
						Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
						mActivity.startActivity(mStartActivity);
						ActivityCompat.finishAffinity(mActivity);
						System.runFinalization();
						return;
					}
					// 구매내역 상세 조회
					if(actionCode.equals(PayWebviewDefine.ACT2001)) {
						hidePayLoading();
						Gson gson = new Gson();
						// Parses the whole message into PayACT2001Payment. Only a pymDvsCd of "01"
						// opens the payment detail screen; any other value just returns.
						PayACT2001Payment act2001Payment = gson.fromJson(receiveMsg, PayACT2001Payment.class);

						if (act2001Payment.param.pymDvsCd.equals("01")) {
							// The guard is checked before it is set, so two quick taps open only
							// one detail screen until onActivityResult clears it.
							if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
							TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
							Intent intent = new Intent(getBaseContext(), PayHistoryPaymentActivity.class);
							intent.putExtra("resParam", receiveMsg);
							startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						}
						return;
					}
					// 결제 취소내역 상세 조회
					if(actionCode.equals(PayWebviewDefine.ACT2002))
					{
						hidePayLoading();
						Gson gson = new Gson();
						// Reuses the ACT2001 model for the cancel-detail message, with the same
						// "01" filter and the same guard.
						PayACT2001Payment act2002Payment = gson.fromJson(receiveMsg, PayACT2001Payment.class);

						if (act2002Payment.param.pymDvsCd.equals("01")) {
							if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
							TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
							Intent intent = new Intent(getBaseContext(), PayHistoryPayCancelActivity.class);
							intent.putExtra("resParam", receiveMsg);
							startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						}
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT2003))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
						// Each detail screen receives the raw JSON message as the resParam extra.
						Intent intent = new Intent(getBaseContext(), PayHistoryChargeActivity.class);
						intent.putExtra("resParam", receiveMsg);
						startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT2004))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
						Intent intent = new Intent(getBaseContext(), PayHistoryRefundActivity.class);
						intent.putExtra("resParam", receiveMsg);
						startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						return;
					}
					// This code and ACT2012 set the guard without launching anything. Further
					// detail requests are then ignored until onActivityResult for that request
					// code or onCreateWindow clears it.
					if(actionCode.equals(PayWebviewDefine.ACT2011))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT2012))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;
						return;
					}

					// 삼성페이 결제 상세조회
					if(actionCode.equals(PayWebviewDefine.ACT2013))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;

						Intent intent = new Intent(getBaseContext(), PayHistorySamsungPayActivity.class);
						intent.putExtra("resParam", receiveMsg);
						startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						return;
					}
					// 삼성페이 결제 취소 내역 상세조회
					if(actionCode.equals(PayWebviewDefine.ACT2014))
					{
						hidePayLoading();
						if (TM_REQ_HISTORY_DETAIL_CLICK_EVENT) return;
						TM_REQ_HISTORY_DETAIL_CLICK_EVENT = true;

						Intent intent = new Intent(getBaseContext(), PayHistorySamsungPayCancelActivity.class);
						intent.putExtra("resParam", receiveMsg);
						startActivityForResult(intent, PayConstants.PAY_REQCODE_HISTORY_DETAIL);
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT3001))
					{
						hidePayLoading();
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT3003))
					{
						hidePayLoading();
						return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT3004))
					{
						hidePayLoading();
						return;
					}
					// 루프리스트 추출
					if(actionCode.equals(PayWebviewDefine.ACT4002))
					{
						hidePayLoading();
						// Answers with an empty list by calling the page function as
						// fn('{"loopLst":[]}'). No return follows, so the remaining actionCode
						// checks are still evaluated.
						returnCallback = object.getString("returnCallback");
						JSONObject param = new JSONObject();
						JSONArray array = new JSONArray();
						param.put("loopLst",array);
						String script = returnCallback + "('"+param.toString()+"')";
						sendJavascript(script);
					}
					if(actionCode.equals(PayWebviewDefine.ACT4004))
					{
						hidePayLoading();
						returnCallback = object.getString("returnCallback");
						final String callback = returnCallback;
						// Moves to the UI thread to read mWebView.getUrl. The member data is sent
						// only when the current page is on the pay origin checked by isPayOrigin.
						runOnUiThread(() -> {
						if (!isPayOrigin(mWebView.getUrl())) return;
						try {
							JSONObject param = new JSONObject();
							
							// Collects the member serial number, token, card reference id, device
							// id, carrier code, data version, a signature from PayHttpUtils over
							// the member serial number, and the member management number into one
							// JSON object.
							param.put("tmpyMbrsSno",mPayData.getPayMemberSno());
							param.put("tknVal",mPayData.getTokenVal());
							param.put("CRID",mPayData.getMasterCardRfrnId());
							param.put("deviceId",mPayData.getDeviceId());
							param.put("tlcmCd", PayUICommonUtil.getTlcmCd(mContext));
							param.put("appVersion", AppManager.getInstance(mContext).getMgrReference().getDataVersion(false));
							param.put("authorization",PayHttpUtils.generatorHmacWebSignature(mPayData.getPayMemberSno()));
							param.put("mbrsMgrNo",mPayData.getMbrMngNo());

							// The callback name was copied to a local before the post, so a later
							// ACT4002 or ACT4004 that changes returnCallback does not redirect
							// this reply.
							String script = callback + "('" + param.toString() + "')";
							sendJavascript(script);
						}catch (Exception e) {
							e.printStackTrace();
						}
						});
					}
					// 앱닫기
					if(actionCode.equals(PayWebviewDefine.ACT4005))
					{
						hidePayLoading();
						// No return follows here, so the checks after it are still evaluated after
						// finishAll.
						PayUICommonUtil.finishAll(mContext);
					}
					if(actionCode.equals(PayWebviewDefine.ACT5001))
					{
						hidePayLoading();
                        Intent result = new Intent();
						// Hands the raw message back to the caller as resParam with RESULT_OK,
						// then finishes.
						result.putExtra("resParam", receiveMsg);
                        setResult(RESULT_OK, result);
                        finish();
                        return;
					}
					if(actionCode.equals(PayWebviewDefine.ACT5002))
					{
						hidePayLoading();
                        Intent result = new Intent();
						result.putExtra("resParam", receiveMsg);
                        setResult(RESULT_OK, result);
                        finish();
                        return;
					}
					
					if(actionCode.equals(PayWebviewDefine.ACT6001))
					{
						hidePayLoading();
					}
					
					if(actionCode.equals(PayWebviewDefine.ACT6002))
					{
						hidePayLoading();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * Exposed as backkey_bridge. It receives the answer to the probe from onScriptBackPressed and
	 * moves it to the UI thread, where back handling and WebView calls must run.
	 */
	public class BackBridge {
		@JavascriptInterface
		public void hasBackJavascript(final boolean hasBackJavascript, final String javascript_back_funcname) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onBackPressed(hasBackJavascript, javascript_back_funcname);
				}
			});
		}
	}
	public class BaseChromeClient extends WebChromeClient {
		@Override
		public void onConsoleMessage (String message, int lineNumber, String sourceID)
		{
			if (!LogUtility.getDebug())
				return;

			String sourceIDLine = sourceID + lineNumber;

			Pattern pattern = Pattern.compile("^(.*)    at (\\S+) (?:\\[.+\\] |)\\([\\w:/.-]*?([\\w-]+\\.\\w+:\\d+|<anonymous>:\\d+):\\d+\\)", Pattern.DOTALL);
			Matcher macher = pattern.matcher(message);
			if (macher.matches())
			{
				message = macher.replaceAll("WEB>>$1 :at ($3)");
				sourceIDLine = macher.replaceAll("$2");
			}
			LogHelper.e(TAG, message + ", " + sourceIDLine);
		}
		/**
		 * Outside debug mode it returns true, marking console messages as handled so the WebView
		 * does not log them; in debug mode the default handling applies.
		 */
		@Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			if (!LogUtility.getDebug())
				return true;

			return super.onConsoleMessage(consoleMessage);
		}
		/**
		 * Answers window.open or target=_blank by handing back a new plain WebView that is never
		 * added to the layout or given these clients. It also clears the detail-launch guard.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			LogHelper.d(TAG, "onCreateWindow");
			WebView newWebView = new WebView(view.getContext());
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();
			TM_REQ_HISTORY_DETAIL_CLICK_EVENT = false;
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return PayBaseWebActivity.this.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return PayBaseWebActivity.this.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			PayBaseWebActivity.this.onProgressChanged(view, newProgress);
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			PayBaseWebActivity.this.onReceivedTitle( view, title );
			super.onReceivedTitle(view, title);
		}
	}

	public class BaseWebViewClient extends WebViewClient
	{
		@Override
		public void onLoadResource(WebView view, String url)
		{
			PayBaseWebActivity.this.onLoadResource( view, url );
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			PayBaseWebActivity.this.onPageFinished(view, url);
			// Runs the page's onload.run() when the URL is under the custom HTML path of the main
			// URL or is null. The page must define onload.run for this call to do anything.
			if (url == null || url.startsWith(PayServerConstants.PAY_MAIN_URL + "/resources/html/custom/")) {
				sendJavascript("onload.run()");
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			PayBaseWebActivity.this.onPageStarted(view, url, favicon);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// The activity hook may already have loaded about:blank; the switch below only adds a
			// log line naming the error.
			PayBaseWebActivity.this.onReceivedError(view, errorCode, description, failingUrl);

			switch(errorCode) {
                case ERROR_AUTHENTICATION:                  //서버에서 사용자 인증 실패
                    LogHelper.e(TAG, "!ERROR_AUTHENTICATION");
                    break;
                case ERROR_BAD_URL:                         //잘못된 URL
                    LogHelper.e(TAG, "!ERROR_BAD_URL");
                    break;
                case ERROR_CONNECT:                          //서버로 연결 실패
                    LogHelper.e(TAG, "!ERROR_CONNECT");
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE:            //SSL handshake 수행 실패
                    LogHelper.e(TAG, "!ERROR_FAILED_SSL_HANDSHAKE");
                    break;
                case ERROR_FILE:                             //일반 파일 오류
                    LogHelper.e(TAG, "!ERROR_FILE");
                    break;
                case ERROR_FILE_NOT_FOUND:                  //파일을 찾을 수 없습니다
                    LogHelper.e(TAG, "!ERROR_FILE_NOT_FOUND");
                    break;
                case ERROR_HOST_LOOKUP:                      //서버 또는 프록시 호스트 이름 조회 실패
                    LogHelper.e(TAG, "!ERROR_HOST_LOOKUP");
                    break;
                case ERROR_IO:                               //서버에서 읽거나 서버로 쓰기 실패
                    LogHelper.e(TAG, "!ERROR_IO");
                    break;
                case ERROR_PROXY_AUTHENTICATION:             //프록시에서 사용자 인증 실패
                    LogHelper.e(TAG, "!ERROR_PROXY_AUTHENTICATION");
                    break;
                case ERROR_REDIRECT_LOOP:                    //너무 많은 리디렉션
                    LogHelper.e(TAG, "!ERROR_REDIRECT_LOOP");
                    break;
                case ERROR_TIMEOUT:                          //연결 시간 초과
                    LogHelper.e(TAG, "!ERROR_TIMEOUT");
                    break;
                case ERROR_TOO_MANY_REQUESTS:                //페이지 로드중 너무 많은 요청 발생
                    LogHelper.e(TAG, "!ERROR_TOO_MANY_REQUESTS");
                    break;
                case ERROR_UNKNOWN:                          //일반 오류
                    LogHelper.e(TAG, "!ERROR_UNKNOWN");
                    break;
                case ERROR_UNSUPPORTED_AUTH_SCHEME:          //지원되지 않는 인증 체계
                    LogHelper.e(TAG, "!ERROR_UNSUPPORTED_AUTH_SCHEME");
                    break;
                case ERROR_UNSUPPORTED_SCHEME:               //URI가 지원되지 않는 방식
                    LogHelper.e(TAG, "!ERROR_UNSUPPORTED_SCHEME");
                    break;
	             default :
	                 LogHelper.d(TAG, "OK");
	                 break;
			}
		}

		/**
		 * Never proceeds past a certificate error: the dialog's only button cancels the load, and
		 * for a null URL or one under PAY_MAIN_URL it also finishes the activity. Before that, the
		 * installed WebView package version is logged for diagnosis.
		 */
		@Override
		public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error)
		{
			String url = error.getUrl();

			PackageManager pm = getPackageManager();
			try {
				PackageInfo gmsPackageInfo = pm.getPackageInfo("com.google.android.webview", 0);

				LogHelper.d("webview version name: " + gmsPackageInfo.versionName);
				LogHelper.d("webview version code: " + gmsPackageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
			}

			LogHelper.e(TAG, error.toString() );

			// Maps the primary error to a localized message. Codes not listed here use the generic
			// pay_ssl_etc text.
			String errMsg = "";
			if (error != null) {
				switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						errMsg = getString(R.string.pay_ssl_notyetvalid);
						break;
					case SslError.SSL_EXPIRED:
						errMsg = getString(R.string.pay_ssl_expied);
						break;
					case SslError.SSL_IDMISMATCH:
						errMsg = getString(R.string.pay_ssl_idmismatch);
						break;
					case SslError.SSL_UNTRUSTED:
						errMsg = getString(R.string.pay_ssl_untrusted);
						break;
					default:
						errMsg = getString(R.string.pay_ssl_etc);
						break;
				}
			}

			showPayDialog(errMsg
					, v -> { handler.cancel();
							if(url == null || url.startsWith(PayServerConstants.PAY_MAIN_URL)) {
								mActivity.finish();
							}
					},
					getString(R.string.pay_btn_cancel),
					false);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every URL decision is left to the activity method, so subclasses override that
			// method rather than this client.
			return PayBaseWebActivity.this.shouldOverrideUrlLoading(view, url);
		}

	}
}
