/*
 * Shows the notice list as a web page inside a screen with a left slide-out menu. onCreate builds
 * a query string from the carrier, the payment platform and member fields, then appends it to the
 * server's notice URL and loads it. If the network check fails, an error dialog is shown and no
 * web clients are attached. The WebViewClient shows the progress dialog when a page starts and
 * cancels it when the page finishes, turns main-frame load errors into an error dialog, and
 * handles every navigation itself: only "toapp:appViewMove:noticeListToView:<id>" links open the
 * detail screen. Back closes the menu first, otherwise it returns to MainActivity.
 */
package com.fenlera.svc.customercenter.notice.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class NoticeListActivity extends LeftAllMenuActivity {
	/**
	 * Used as the log tag, and stored in MainData as the current screen name in onStart.
	 */
	private final String TAG = getClass().getSimpleName();
	private Resources res;

	private TextView tv_title;
	private ImageButton btn_left;

	private WebView webview;
	private TmoneyProgressDialog pd;
	private TmoneyData mTmoneyData;
	private MainData mMainData;
	private MemberData mMemberData;

	private String teleCome, pay;		// 통신사, 결제 플랫폼
	/**
	 * detailUrl is the full query appended to the notice URL; memInfo is its member part and
	 * starts with "&" so it can follow the first two parameters.
	 */
	private String detailUrl, memInfo;
	private boolean mIsClearHistory = false;
	
	/**
	 * Left title-bar button; it opens the drawer menu instead of going back.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDrawer.openMenu();
		}
	};
	
	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}
	
	@Override
	protected int getDragMode() {
		return 1;
	}
	
	public void gnbSetting() {		// GNB
		// The layout is placed inside the drawer, so this must run before any findViewById in
		// onCreate or those lookups find nothing.
		mDrawer.setContentView(R.layout.notice_list_activity);
		mDrawer.setTouchMode(1);		// 제스처 모션 설정
		mDrawer.setDropShadowEnabled(false);	// Shadow 사용 여부
		mDrawer.setMenuSize(mMainData.getMenuDrawer());	// 메뉴 크기 설정
	}
	
	@Override
	public void onBackPressed() {
		// 메뉴가 열려 있을 때 뒤로가기 누를 시
		if(mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN){
			mDrawer.closeMenu();
		}else if(mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED){	 // 닫혀 있는 상태일 때 뒤로가기
			// finish() removes this screen from the stack before MainActivity is started with the
			// "prev" transition.
			finish();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();

		mMainData = MainData.getInstance(getApplicationContext());
		pd = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		pd.setCancelable(true);
		mMemberData = MemberData.getInstance(getApplicationContext());
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		// Example: "&mbrsId=A&mbrsMgrNo=B&gndrCd=C&ageCd=D&K=V", where K and V come from
		// getAppId(true) and getAppId(false).
		memInfo = "&mbrsId=" + mMemberData.getMemberId() + "&mbrsMgrNo=" + mMemberData.getManageNumber() +
		"&gndrCd=" + mMemberData.getSex() +
		"&ageCd=" + mMemberData.getBirthDay() +		// 생년월일
		"&" + mTmoneyData.getAppId(true) + "=" + mTmoneyData.getAppId(false);

		gnbSetting();	// GNB
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_notice);
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);

		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));		// 글로벌 폰트 적용

		teleCome = mTmoneyData.getDataTelecome();		// 통신사
		pay = res.getString(mTmoneyData.getResIdPlatform());
		// Example: "?tclmBltnTgtCd=T&pymBltnTgtCd=P" followed by memInfo, which supplies the
		// remaining "&"-joined pairs.
		detailUrl = "?tclmBltnTgtCd=" + teleCome + "&pymBltnTgtCd=" + pay + memInfo;


		webview = (WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webview.setVerticalScrollbarOverlay(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(false);
		TEtc.getInstance().SetWebViewMixedContentMode(webview);

		// When offline, this returns before the clients below are set, so JS dialogs and link
		// handling keep the WebView defaults for this screen.
		if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
			Utils.showWebviewErrorDialog(this, webview, 0);
			return;
		}
		mIsClearHistory = true;
		webview.loadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontNoticeUrl() + detailUrl);
		LogHelper.d(TAG, "[loadUrl] " + webview.getUrl());

		// Returning true marks the alert or confirm as handled by the app, so the page waits until
		// the Utils dialog confirms or cancels the JsResult.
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
				super.onPageFinished(view, url);
				// Cancelling can fail if the dialog's window is already gone, so the error is
				// logged rather than thrown.
				try {
					if(pd != null && pd.isShowing()) {
						pd.cancel();
					}
				} catch(Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isFinishing check keeps the dialog from being shown on a screen that is
				// closing.
				if(NoticeListActivity.this != null && !NoticeListActivity.this.isFinishing() && pd != null && !pd.isShowing()) {
					pd.show();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogHelper.d(TAG, "onReceivedError:" + errorCode +"/"+description+"["+failingUrl+"]");
				// Errors that TEtc marks as skippable are logged but produce no dialog.
				if(TEtc.getInstance().isSkipOnReceivedError(errorCode)) return;
				Utils.showWebviewErrorDialog(NoticeListActivity.this, view, errorCode);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() +"/"+error.getDescription()+"["+request.getUrl()+"]");
				if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode())) return;
				// Sub-resource failures such as images or scripts are ignored. Main-frame errors
				// are passed to the older overload, so both paths share the same skip check and
				// dialog.
				if(!request.isForMainFrame()) return;
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				// The choice to proceed or cancel on a certificate problem is left to TEtc.
				TEtc.getInstance().OnReceivedSslError(NoticeListActivity.this, view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogHelper.d(TAG, "[shouldOverrideUrlLoading] " + url);

				// Example: "toapp:appViewMove:noticeListToView:123" splits into four parts, so the
				// length is 4 and the notice id is "123". Only the prefix check ignores case; the
				// segment matches are case-sensitive.
				String[] spl = url.split(":");
				if (url.toLowerCase().startsWith("toapp")) {
					if (spl.length > 3 && spl[1].equals("appViewMove")) {		// 상세화면으로 이동
						if (spl[2].equals("noticeListToView")) {
							Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
							intent.putExtra("blthSno", spl[3]);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
						}
					}
				}
				// Returns true for every URL, so the WebView never navigates by itself and links
				// that don't match are dropped.
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		// The progress dialog is dismissed before super.onDestroy so it does not outlive its
		// window.
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
		if(webview != null) {
			webview.removeAllViews();
			TEtc.getInstance().finishWebview(this, webview);
			// Clearing the field makes a repeated onDestroy skip the WebView cleanup.
			webview = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so MainData names this screen as the
		// active one.
		mMainData.setActivityName(TAG);
	}
}
