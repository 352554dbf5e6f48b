/*
 * Shows the customer-inquiry form in a WebView, either to file a new inquiry or to edit an
 * existing one. onCreate reads member, card and phone data from the preference singletons and
 * URL-encodes it into a POST body. It then posts that body to the write URL or, with the inquiry
 * serial in front, to the edit URL. The page talks back through "toApp:appViewMove:..." links
 * caught in shouldOverrideUrlLoading, which leave through onBackPressed, and "tel" links open the
 * dialer. onStart records this screen's name in MainData so that onRestart can decide whether to
 * raise the lock screen.
 */
package com.fenlera.svc.customercenter.inquire.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.LockScreenActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.net.URLEncoder;

public class InquireWriteActivity extends BaseFragmentActivity {
	/**
	 * Simple class name, used both as the log tag and as the screen name that onStart stores and
	 * onRestart compares.
	 */
	private final String TAG = getClass().getSimpleName();

	private ImageButton btn_left;
	private TextView tv_title;
	private WebView webview;
	private TmoneyProgressDialog pd;

	/**
	 * memInfo is the encoded form body built in onCreate. seq is the "seq" extra: the value
	 * "need_not" selects a new inquiry, and any other value is the serial sent to the edit page
	 * and handed back to the detail screen. edit_or_insert only steers onBackPressed.
	 */
	private String memInfo, seq, teleCome, edit_or_insert;
	private Intent intent;

	/**
	 * Holds the serial taken from a "toApp:appViewMove:inquireSEQ:<seq>" link just before the
	 * screen is left.
	 */
	String fileSeq = null;

	private MemberData mMemberData;
	private TmoneyData mTmoneyData;
	private SettingsData mSettingsData;
	private MainData mMainData;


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
		// Picks the exit target from the edit_or_insert extra rather than from seq; a missing
		// extra (null) or any value other than "insert" goes to the detail screen with the current
		// seq.
		if("insert".equals(edit_or_insert)) {
			/** 문의접수: 문의 목록으로 이동 */
			startActivity(new Intent(this, InquireListActivity.class));
			// finish() after starting the list removes this form, so Back from the list does not
			// return to it.
			finish();
			overridePendingTransition(R.anim.anim_prev_in,
					R.anim.anim_prev_out);
		}else {
			/** 문의수정: 문의 상세로 이동 */
			Intent intent = new Intent(this, InquireDetailActivity.class);
			intent.putExtra("seq", seq);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mMainData = MainData.getInstance(this.getApplicationContext());
		this.mSettingsData = SettingsData.getInstance(this.getApplicationContext());
		this.mTmoneyData = TmoneyData.getInstance(this.getApplicationContext());
		this.mMemberData = MemberData.getInstance(this.getApplicationContext());
		String memId = this.mMemberData.getMemberId();
		String mNum =mMemberData.getManageNumber();
		String cardNum = this.mTmoneyData.getCardNumber();
		String mNum1 = this.mTmoneyData.getTelNumber();
		teleCome = this.mTmoneyData.getDataTelecome();
		String gender = this.mMemberData.getSex();
		String ageGroup = this.mMemberData.getBirthDay();

		// Each value is encoded as UTF-8 so characters such as '&', '=' or a space inside a value
		// (sent as %26, %3D, '+') cannot split the form fields; if any step throws, the trace is
		// printed and memInfo keeps its earlier value, null on a first create.
		try {
			/** Encoding String */
			memInfo = "mbrsId=" + URLEncoder.encode(memId, "UTF-8")
					+ "&mbrsMgrNo=" + URLEncoder.encode(mNum, "UTF-8")
					+ "&mbrsMbph=" + URLEncoder.encode(mNum1, "UTF-8")
					+ "&mbrsCardNo=" + URLEncoder.encode(cardNum, "UTF-8")
					+ "&gndrCd=" + URLEncoder.encode(gender, "UTF-8")
					+ "&ageCd=" + URLEncoder.encode(ageGroup, "UTF-8")
					+ "&tclmBltnTgtCd=" +  URLEncoder.encode(teleCome, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.notice_detail_activity);

		// seq and edit_or_insert are read from a copy of the launching intent.
		intent = new Intent(this.getIntent());
		seq = intent.getStringExtra("seq");
		edit_or_insert = intent.getStringExtra("edit_or_insert");

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);

		/*fontSetting*/
		ViewGroup contentView = (ViewGroup)this.findViewById(android.R.id.content);
		// Applies the app font to the whole content tree after setContentView has inflated it.
		AppManager.getInstance(this).setFont(contentView);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true); //javascript 적용
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.setVerticalScrollbarOverlay(true);
		webview.getSettings().setUseWideViewPort(true);
		// An initial scale of 1 percent together with a wide viewport lets the page open at the
		// smallest allowed zoom, so it fits the screen width.
		webview.setInitialScale(1);

		TEtc.getInstance().SetWebViewMixedContentMode(webview);
		// Only the exact string "need_not" chooses the new-inquiry path; a null or any other seq
		// takes the edit path.
		if ("need_not".equals(seq)) {
			// 문의 접수
			tv_title.setText(R.string.detailview_title_inquire_regit);
			// When offline, an error dialog with code 0 is shown and nothing is loaded.
			if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
				Utils.showWebviewErrorDialog(InquireWriteActivity.this, webview, 0);
			} else {
				String url = ServerConfig.getInstance(getApplicationContext()).getInquireWriteUrl();
				// Sends memInfo as the POST body; after URL encoding it holds only ASCII, so the
				// default charset used by getBytes does not change it.
				webview.postUrl(url, memInfo.getBytes());
			}
		} else {
			// 문의 수정
			tv_title.setText(R.string.detailview_title_inquire);
			if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
				Utils.showWebviewErrorDialog(InquireWriteActivity.this, webview, 0);
			} else {
				String url = ServerConfig.getInstance(getApplicationContext()).getInquireEditUrl();
				String postData = null;
				try {
					/** Encoding String */
					postData = "cnslQstnSno=" + URLEncoder.encode(seq, "UTF-8") + "&" + memInfo;
					webview.postUrl(url, postData.getBytes());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Web-Front Settings
		webview.setWebChromeClient(new WebChromeClient() {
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

		webview.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				LogHelper.i(TAG, "onPageFinished url:"+url);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogHelper.i(TAG, "onPageStarted url:"+url);
				super.onPageStarted(view, url, favicon);
			}

			/**
			 * Web의 Error발생시 Message 취득.
			 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogHelper.d(TAG,"onReceivedError:"+errorCode+"/"+description+"["+failingUrl+"]");
				// Error codes that isSkipOnReceivedError accepts are logged but raise no dialog.
				if(TEtc.getInstance().isSkipOnReceivedError(errorCode))
					return;

				Utils.showWebviewErrorDialog(InquireWriteActivity.this, view, errorCode);
			}

			/**
			 * Mobile OS가 Android 6이상인 경우의 Error Handling.
			 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, android.webkit.WebResourceRequest, android.webkit.WebResourceError)
			 */
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() +"]");
				if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()))
					return;

				// Errors from sub-resources such as images are ignored; main-frame errors are
				// passed to the older overload so both paths share one dialog.
				if(!request.isForMainFrame())
					return;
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
				// The proceed-or-cancel decision for the SSL error is left to TEtc, which receives
				// the handler.
				TEtc.getInstance().OnReceivedSslError(InquireWriteActivity.this, view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogHelper.i(TAG, "shouldOverrideUrlLoading url:"+url);

				try {
					if (pd != null && pd.isShowing()) pd.cancel();
				} catch(Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}

				/**
				 * WEBVIEW → APP
				 * 요청방식 : toApp:appViewMove:함수명:인자값
				 *
				 * 백 버튼 동작 : toApp: appViewMove: inquireViewToBack
				 */

				String [] splitUrl = url.split(":");
				LogHelper.d("HHHH", "HHHHHH    " + url);
				// The scheme is matched without regard to case, but "appViewMove" and the action
				// names must match exactly.
				if (url.toLowerCase().startsWith("toapp")) {

					// The length checks guard each index; a toApp link that is malformed or names
					// an unknown action is consumed and does nothing.
					if (splitUrl.length > 2 && splitUrl[1].equals("appViewMove")) {
						if (splitUrl[2].equals("inquireViewToBack")) {
							/**
							 * toApp:appViewMove:inquireViewToBack
							 */
							InquireWriteActivity.this.onBackPressed();
						} else if(splitUrl.length > 3 && splitUrl[2].equals("inquireSEQ")) {
							/**
							 * toApp:appViewMove:inquireSEQ:seq값
							 */
							fileSeq = splitUrl[3];
							InquireWriteActivity.this.onBackPressed();
							LogHelper.d(TAG, ">>>>> inquire seq : " + splitUrl[3]);
						} else if(splitUrl.length > 3 && splitUrl[2].equals("inquireFileUploadYN")) {
							/**
							 * toApp:appViewMove:inquireFileUploadYN:Y
							 */
							LogHelper.d(TAG, ">>>>> inquire write : " + splitUrl[3]);
							/** WebView Back Pressed */
							InquireWriteActivity.this.onBackPressed();
						}
						return true;
					}

					return true;
				}
				/**
				 * 전화번호 Call - 단말기 기본전화 Activity 호출.
				 * 전화번호가 있으면 그 번호를 사용하고, 없으면 콜센터 번호를 사용한다.
				 */
				if (url.startsWith("tel")) {
					// "tel:0212345678" splits into ["tel", "0212345678"] and dials that number; a
					// bare "tel:" splits into ["tel"] alone, so the fixed fallback number is used.
					String number = "1644-0088";
					if (splitUrl.length >= 2 && !TextUtils.isEmpty(splitUrl[1]))
						number = splitUrl[1];

					number = "tel:" + number;

					// ACTION_DIAL only opens the dialer with the number filled in and places no
					// call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					}

				}

				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webview != null) {
			// Child views are removed before destroy(), and the field is cleared so that later
			// code sees no WebView.
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
			// 액티비티가 중단되었다가 다시 시작될 때,
			if(mMainData.getActivityName().equals(TAG)) {
				if(mSettingsData.getLockApp()) {
					LogHelper.d(TAG, "세팅>잠금화면ON :>>> lockscreen On");
					Intent lockScreenActivity = new Intent(getApplicationContext(), LockScreenActivity.class);
					startActivity(lockScreenActivity);
				} else {
					LogHelper.d(TAG, "세팅>잠금화면Off :>>> lockscreen Off");
				}
			} else {
				LogHelper.d(TAG, "세팅>잠금화면Off :>>> lockscreen Off");
			}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 다시 시작될 때 잠금화면 노출 여부를 판단하기 위해 현재 화면을 기록한다.
		mMainData.setActivityName(TAG);
	}

}
