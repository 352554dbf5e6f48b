/*
 * Hosts the buy-content web page inside a drawer screen. onCreate builds a member query from
 * stored member and telecom data, loads the server URL with it and installs clients for a per-page
 * progress dialog, JavaScript alerts and confirms, and main-frame errors. shouldOverrideUrlLoading
 * routes every link. toapp links either open a detail URL in an external browser through
 * adCouponUrl or show a one-time empty-list dialog. Other links load in the same WebView and carry
 * the member query when they point at the buy-content host.
 */
package com.fenlera.svc.point.buycontent.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class BuyContentActivity extends LeftAllMenuActivity {

	private final String TAG = this.getClass().getSimpleName();

	private MainData mMainData = null;

	private TextView tv_title = null;
	private ImageButton btn_left = null;
	private Resources res = null;
	private WebView webview = null;
	private TmoneyProgressDialog pd = null;

	/**
	 * Telecom code from TmoneyData, sent as tclmBltnTgtCd inside memInfo.
	 */
	private String teleCome = null;
	/**
	 * Query string built once in onCreate and appended to every URL loaded on the buy-content
	 * host.
	 */
	private String memInfo = null;

	private MemberData memberData = null;

	private TmoneyData mTmoneyData = null;
	private MemberData mMemberData = null;

	/**
	 * Set on the first toapp:none link and never cleared in this class, so the empty-list dialog
	 * appears at most once per Activity instance.
	 */
	private boolean m_bBuyContentListEmpty = false;
	private TmoneyDialog m_tmoneyDialog = null;
	
	private boolean mIsClearHistory=false;

	/**
	 * Handler for the left title button: opens the drawer menu.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {

		public void onClick(View v) {
			mDrawer.openMenu();
		}
	};

	/**
	 * Null-guarded, and it nulls the field afterwards, so calling it from both finish and
	 * onDestroy is harmless. Child views are removed before TEtc tears the WebView down.
	 */
	private void webViewDestroy() {

		if (webview != null) {

			webview.removeAllViews();

			TEtc.getInstance().finishWebview(this, webview);

			webview = null;
		}
	}

	/**
	 * Precondition: url must contain '?', because the part after it is read by index. The caller
	 * catches and logs anything thrown here.
	 */
	public void adCouponUrl(String url) {

		String mainUrl = ""; // 부가 정보를 담고있는 url
		String buyDetailUrl = ""; // 파라메터로 받아온 싸게사기 리스트 정보 데이터
		String temp = "";

		String[] sizeUrl = url.split("\\?");
		mainUrl = sizeUrl[0];
		buyDetailUrl = sizeUrl[1];

		LogHelper.d(TAG,"mainUrl>>" + mainUrl);
		LogHelper.d(TAG,"buyDetailUrl>>" + buyDetailUrl);

		// oderId : 구매지불번호
		// frcOderId : 가맹점 주문번호
		// rgtDtm 등록일시
		// mbrsId : 회원아이디
		// mbrsMbph : 회원 전화번호
		// mbrsTypCd : 회원유형코드
		// cnnDvsCd : 서버 접속 구분 코드

		String[] tempStr = buyDetailUrl.split("&");

		for (int i = 0; i < tempStr.length; i++) {

			// Joining the pairs with '=' turns "a=1&b=2" into "a=1=b=2=", so one split yields
			// names and values in turn.
			temp = temp + tempStr[i] + "=";
		}
		// The trailing "null" token keeps String.split from dropping an empty final value.
		// "a=1&g=" becomes "a=1=g==null", which splits to [a, 1, g, "", null] and keeps g's empty
		// value.
		temp=temp+"null";

		ArrayList list = new ArrayList();
		tempStr = temp.split("=");

		int cnt = 0;

		// 파리미터로 들어온 값들을 tempStr에 담고 list에 따로 저장해 최종적으로 url의 파라미터값으로 넣어준다.
		for (int j = 0; j < tempStr.length; j++) {

			// cnt is j+1, so an even cnt picks the odd indexes, where the values sit: [a, 1, b, 2,
			// null] yields [1, 2]. The final "null" token always lands at an even index and is
			// never taken.
			cnt++;
			if ((cnt % 2) == 0) {
				if (tempStr[j] != null && !"".equals(tempStr[j])) {
					list.add(tempStr[j]);
				} else {
					list.add("");
				}
			}

		}

		String betweenCode = "";

		// mainUrl에 이미 쿼리가 있으면 &로 이어 붙인다.
		if (mainUrl.contains("?")) {

			betweenCode = "&";
		} else {

			betweenCode = "?";
		}

		// Values are placed by position, not by name: the first incoming value becomes oderId and
		// the seventh becomes cnnDvsCd. The page therefore has to send at least seven parameters
		// in this order.
		String finalURL = mainUrl + betweenCode + "oderId=" + list.get(0)
				+ "&frcOderId=" + list.get(1) + "&rgtDtm=" + list.get(2)
				+ "&mbrsId=" + list.get(3) + "&mbrsMbph=" + list.get(4)
				+ "&mbrsTypCd=" + list.get(5) + "&cnnDvsCd=" + list.get(6);

		LogHelper.d(TAG,"finalUrl>>>>" + finalURL);
		// 삼성 브라우저를 우선하고, 없으면 기본 브라우저로 연다.
		PackageManager packageManager = getPackageManager();
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(finalURL));
		// If no preferred browser package appears in the resolved list, the intent stays unpinned
		// and startActivity lets the system pick a handler.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(i, 0);
		if (infos.size() > 0) {
			for (ResolveInfo info : infos) {
				String pName = info.activityInfo.applicationInfo.packageName;
				if (pName.equals("com.sec.android.app.sbrowser")) {

					i.setPackage("com.sec.android.app.sbrowser");
					break;
				} else if (pName.equals("com.android.browser")) {

					i.setPackage("com.android.browser");
					break;
				}
			}
		}

		startActivity(i);

		while (list.size() > 0) {

			Object AdCodeList1 = list.get(0);
			list.remove(0);

		}

		list.clear();

	}

	@Override
	public void finish() {

		// The WebView is destroyed right after super.finish; onDestroy later calls webViewDestroy
		// again, which then does nothing.
		super.finish();
		webViewDestroy();
	}

	@Override
	protected int getDragMode() {

		return 1;
	}

	@Override
	protected Position getDrawerPosition() {

		return Position.START;
	}

	public void gnbSetting() {
		// The activity layout goes into the drawer's content area, so this must run before any
		// findViewById in onCreate.
		mDrawer.setContentView(R.layout.buy_content_activity);
		mDrawer.setTouchMode(1);
		mDrawer.setDropShadowEnabled(false);
		mDrawer.setMenuSize(mMainData.getMenuDrawer());
	}

	@Override
	public void onBackPressed() {

		if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {

			// Back only closes an open drawer. Drawer states other than open and closed ignore the key.
			mDrawer.closeMenu();
		} else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {

			// With the drawer closed, Back finishes this screen and explicitly opens MainActivity
			// with the reverse slide animation.
			finish();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		res = getResources();

		pd = new TmoneyProgressDialog(this,
				getString(R.string.indicator_loading));
		// The loading indicator cannot be cancelled by the user; it closes in onPageFinished.
		pd.setCancelable(false);
		mMainData = MainData.getInstance(getApplicationContext());

		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mMemberData = MemberData.getInstance(getApplicationContext());

		String MemberId = mMemberData.getMemberId();

		String MemNum = mMemberData.getManageNumber();
		teleCome = mTmoneyData.getDataTelecome();

		memberData = MemberData.getInstance(getApplicationContext());

		// Example: id M1, number 7, sex F, birthday B and telecom T give
		// "mbrsId=M1&mbrsMgrNo=7&gndrCd=F&ageCd=B&tclmBltnTgtCd=T". A null value appears as the
		// text null.
		memInfo = "mbrsId=" + MemberId + "&mbrsMgrNo=" + MemNum + "&gndrCd="
				+ "" + memberData.getSex() + "&ageCd=" + "" + memberData.getBirthDay()
				+ "&tclmBltnTgtCd=" + teleCome;

		gnbSetting();

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_content_shopping);

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);

		AppManager am = AppManager.getInstance(this);
		am.setFont((ViewGroup) findViewById(android.R.id.content));

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollbarOverlay(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(false);
		TEtc.getInstance().SetWebViewMixedContentMode(webview);

		LogHelper.d(TAG,"buyContent>>" + memInfo);

		// When offline, the error dialog is shown and onCreate returns before the page load and
		// before either WebView client is attached.
		if (DeviceInfoHelper.isNetworkState(getApplicationContext()) == false) {
			Utils.showWebviewErrorDialog(this, webview, 0);
			return;
		}

		mIsClearHistory=true;
		// memInfo is joined with '?', so the configured base URL is taken to carry no query of its
		// own.
		webview.loadUrl(ServerConfig.getInstance(getApplicationContext())
				.getFrontPointBuyContentUrl() + "?" + memInfo);

		webview.setWebChromeClient(new WebChromeClient() {
			// WebView에서 Alert가 뜨면 앱에서 이벤트 가로채서 처리하는 부분
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				// Returning true makes the page wait on result, which is passed to the app dialog.
				Utils.showWebviewJsSingleDialog(view, message, result);

				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final android.webkit.JsResult result) {
				Utils.showWebviewJsConfirmDialog(view, message, result);
				return true;
			};

		});

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					// Null check and try guard the case where the page finishes after onDestroy
					// cleared pd or after the dialog's window is gone.
					if (pd != null && pd.isShowing() == true) {
						pd.cancel();
					}
				} catch (Exception e) {
					LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
				}
			}

			// 페이지 시작시 프로그래스 바 구동.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				// The finishing check keeps the progress dialog from being shown on a closing
				// Activity.
				if (BuyContentActivity.this != null
						&& !BuyContentActivity.this.isFinishing()) {
					if (pd != null && pd.isShowing() == false) {
						pd.show();
					}
				}

			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogHelper.d(TAG,"onReceivedError:" + errorCode + "/"
						+ description + "[" + failingUrl + "]");

				// Error codes that TEtc marks as skippable are only logged.
				if (TEtc.getInstance().isSkipOnReceivedError(errorCode) == true) {
					return;
				}

				Utils.showWebviewErrorDialog(BuyContentActivity.this, view, errorCode);
			}
			
			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {

				LogHelper.d(TAG,"onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

				// Sub-resource failures are ignored. Only main-frame errors reach the older
				// overload, which shows the error dialog.
				if (!request.isForMainFrame()) {
					return;
				}

				if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()) == true) {
					return;
				}

				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, android.net.http.SslError error) {
				// SSL errors go to TEtc together with the handler; nothing in this class proceeds
				// or cancels.
				TEtc.getInstance().OnReceivedSslError(BuyContentActivity.this, view, handler, error);
            }
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Example: "toapp:appViewMove:buyToWebView:https%3A%2F%2Fh%2Fp%3Fa%3D1" splits
				// into four parts. The target is percent-encoded so its own colons do not split
				// it, and it is decoded before it reaches adCouponUrl.
				String[] Uri = url.split(":");
				LogHelper.d(TAG,"///==" + url);

				// Every link starting with toapp, in any letter case, is consumed here and never
				// loaded by the WebView.
				if (url.toLowerCase().startsWith("toapp")) {

					if (Uri.length > 3 && Uri[1].equals("appViewMove")) {
						if (Uri[2].equals("buyToWebView")) {
							LogHelper.d(TAG,"///==" + Uri[3]);

							try {
								url = URLDecoder.decode(Uri[3], "utf-8");
								adCouponUrl(url);
							} catch (Exception e) {
								// If decoding or adCouponUrl fails, url is nulled for the log line
								// below, and the link is still consumed.
								url = null;
								LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
							}

							LogHelper.d(TAG,"///==" + url);
						}
					} else if (Uri.length > 1 && Uri[1].equals("none")
							&& !m_bBuyContentListEmpty) {

                        // The flag is set before the dialog is built, so later toapp:none links
                        // are ignored both while the dialog is open and afterwards.
                        m_bBuyContentListEmpty = true;

                        if (m_tmoneyDialog != null)
                            m_tmoneyDialog.dismiss();

                        View.OnClickListener goShopListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                m_tmoneyDialog.dismiss();


                                // The go-shop button opens FromLifeActivity on the shopping menu
                                // and finishes this screen.
                                Intent i = new Intent(getApplicationContext(), FromLifeActivity.class);
                                i.putExtra("menu", "shopping");
                                BuyContentActivity.this.startActivity(i);
                                BuyContentActivity.this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

                                BuyContentActivity.this.finish();

                            }
                        };

                        View.OnClickListener closeListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                m_tmoneyDialog.dismiss();
                            }
                        };

                        m_tmoneyDialog = new TmoneyDialog(view.getContext(),
                                res.getString(R.string.str_buy_content_buy_list_empty), goShopListener, closeListener, getString(R.string.str_buy_content_buy_go_shop), getString(R.string.btn_close));
                        // Touches outside the dialog do not close it, so the user picks one of the
                        // two buttons.
                        m_tmoneyDialog.setCanceledOnTouchOutside(false);
                        m_tmoneyDialog.show();

                    }

					return true;
				} else {
					if (isBuyContentHost(url)) {
						url = url + (url.contains("?") ? "&" : "?") + memInfo;
					}
					mIsClearHistory=true;
					// Every link that is not toapp is loaded explicitly in this WebView and true
					// is returned, so these links stay in the app.
					view.loadUrl(url);
					return true;
				}
			}
		});

	}

	private boolean isBuyContentHost(String url) {
		// getHost returns null for URLs without an authority, such as mailto links, and the check
		// then yields false.
		String host = android.net.Uri.parse(url).getHost();
		String baseHost = android.net.Uri.parse(ServerConfig.getInstance(getApplicationContext())
				.getFrontPointBuyContentUrl()).getHost();
		return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// pd is only dropped, not dismissed; the page callbacks check it for null.
		pd = null;

		// Dismissed here so the empty-list dialog does not outlive the Activity.
		if (m_tmoneyDialog != null) {
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}

		webViewDestroy();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records this class's simple name in MainData each time the screen starts.
		mMainData.setActivityName(TAG);
	}
}
