/*
 * Shows an event page in a WebView, builds its URL from the launch extras plus member and app
 * query parameters, and lets the page start a gift or close the screen through a JavaScript
 * bridge. onCreate reads the extras, builds m_strFinalUrl and loads it only when the network is
 * up. The WebViewClient flips mIsPageFinished around each load and counts history updates that
 * arrive mid-load as redirects, so that back handling can pop them together. The bridge posts
 * commands to the main thread: a "gift:N" command from the event server's host stores N in
 * giftAmount, queries the balance through tmoneyInfoListener, then either gifts through
 * giftSendListener or offers charging. The progress dialog pd is shared by page loads and the gift
 * flow.
 */
package com.fenlera.svc.event.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneySubActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.prepaid.activity.LoadTpayInputActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

public class EventDetailActivity extends TmoneySubActivity {
	/**
	 * Simple class name, used as the log tag and recorded as the current activity name in onStart.
	 */
	private final String TAG = this.getClass().getSimpleName();		
    private Resources res;
    private TString     m_tString = null;

    private String m_strFinalUrl = null;
    /**
     * Query string of eight name=value pairs, appended to every URL this screen loads from its
     * extras.
     */
    private String memInfo;

    /**
     * Decoded "seq" extra, used verbatim as a query fragment such as "blthSno=57", and split on
     * "=" for statistics.
     */
    private String m_strExtraSeq = null;
    private String m_strExtraTitle = null;
    private String m_strExtraUrl = null;
    /**
     * Screen the event was opened from; compared with the ordinal of EDISPLAY_FROM_00_NONE to pick
     * the share content, default 0.
     */
    private int m_nDisplayFrom = 0;

    private TextView tv_title;
    private ImageButton btn_left;
    private ImageButton btn_right;

    private WebView webview;
    private SharedPreferences preference;
    private RelativeLayout bubble_rl;

    private TmoneyProgressDialog pd;
    private Intent intent;

    private BrowserManager m_browserMgr = null;
    private AdminInterface m_adminInterface = null;
    private AdminRequestData m_adminRequestData = null;

    private MainData mMainData = null;
    private TmoneyData mTmoneyData = null;

    /**
     * True between onPageFinished and the next onPageStarted; history updates seen while it is
     * false count as redirects. Starts true because nothing is loading yet.
     */
    private boolean mIsPageFinished = true;
    /**
     * History entries added while a page was still loading; back handling steps back once per
     * counted entry and then clears it.
     */
    private int mRedirectedCount = 0;

	private String mShareBtn = "";

    @Override
    public void finish() {
    	super.finish();
    	
		// Applies the back-style transition to the screen being closed.
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onBackPressed() {    	
    	// With history, either pops every counted redirect entry at once or steps back once; for
    	// example, a count of 2 calls goBack twice and leaves the count at 0. Without history the
    	// screen closes.
    	if (webview.canGoBack() == true) {
        	//리디렉션 처리
    		if(mRedirectedCount > 0) {
    			while(mRedirectedCount > 0){
            		webview.goBack();
            		mRedirectedCount--;
            	}
            	mRedirectedCount = 0;
    		}
    		else {
    			webview.goBack();
    		}    		
        } else {
        	finish();
        }         
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail_activity);

		res = getResources();

        mMainData = MainData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        
        // Shared by page loading and the gift flow; cancelable so the user can dismiss it during a
        // slow load.
        pd = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        pd.setCancelable(true);

        m_tString = TString.getInstance();
        
        m_browserMgr = AppManager.getInstance(getApplicationContext()).getMgrBrowser();
        
        m_adminInterface = new AdminInterface(getApplicationContext());
        m_adminRequestData = new AdminRequestData();
        
        ReferenceManager mgrReference = AppManager.getInstance(getApplicationContext()).getMgrReference();
        
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);

		btn_right = (ImageButton) findViewById(R.id.btn_right_share);
		btn_right.setOnClickListener(onShareBtnClick);

        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
        
        //speach bubble
        preference = getApplicationContext().getSharedPreferences("pref.mypoint", Context.MODE_PRIVATE);
        // The bubble stays hidden once "seeBubble" holds "see"; any other value, including the
        // default "not", shows it until it is tapped, and the tap stores "see" with a synchronous
        // commit.
        bubble_rl = (RelativeLayout) findViewById(R.id.pop_up_bubble);

        // see 설정이 있으면 버블 보이지 않는다.
        if("see".equals(preference.getString("seeBubble", "not"))) {
        	bubble_rl.setVisibility(View.GONE);
        }
        else {
        	bubble_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bubble_rl.setVisibility(View.GONE);
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("seeBubble", "see");
				editor.commit();
				}
			});
		}

        webview = (WebView) findViewById(R.id.webview);
        WebSettings websettings = webview.getSettings();
        // JavaScript is needed for the page's alerts and for the GiftEventInterface bridge
        // registered below.
        websettings.setJavaScriptEnabled(true);		//자바 스크립트 활성화
        websettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webview.setVerticalScrollbarOverlay(true);
        
    	websettings.setUseWideViewPort(true);
    	websettings.setSupportZoom(false);
    	
    	//HTTPS (LOLLYPOP)
		TEtc.getInstance().SetWebViewMixedContentMode(webview);
 
		// Copy of the launching intent; the field is later reassigned when the charge dialog opens
		// another screen.
		intent = new Intent(getIntent());
        m_strExtraSeq = m_tString.getStrDecode(intent.getStringExtra("seq"));
        m_strExtraTitle = m_tString.getStrDecode(intent.getStringExtra("title"));
        m_strExtraUrl = m_tString.getStrDecode(intent.getStringExtra("url"));
        m_nDisplayFrom = intent.getIntExtra("from", 0);

		mShareBtn = this.intent.getStringExtra("eventdetail_share");

		// The share button is hidden only when the extra is exactly "no"; a missing extra leaves
		// it visible.
		if ((!TextUtils.isEmpty(mShareBtn)) && TextUtils.equals(mShareBtn, "no")) {
			btn_right.setVisibility(View.GONE);
		}

		//Url에 붙히는 메모리 변수처리
		memInfo = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", 
				mgrReference.getDataMemberID(true),			mgrReference.getDataMemberID(false),
				mgrReference.getDataManagerNo(true),		mgrReference.getDataManagerNo(false),
				mgrReference.getDataGender(true), 			mgrReference.getDataGenderCode(),
				mgrReference.getDataAge(true), 				mgrReference.getDataAgeCode(),
				mgrReference.getDataTelecome(true), 		mgrReference.getDataTelecome(false),
				mgrReference.getDataArea_CD(true),			mgrReference.getDataArea_CD(false),
				mgrReference.getDataVersion(true),			mgrReference.getDataVersion(false),
				mTmoneyData.getAppId(true),					mTmoneyData.getAppId(false));

		// 웹 페이지에서 선물/종료 명령을 받는 브리지
		webview.addJavascriptInterface(new AndroidBridge(), "GiftEventInterface");

		// 웹뷰에 붙힘
		if(!TextUtils.equals(m_strExtraUrl, "not") && (!TextUtils.isEmpty(m_strExtraUrl))) {			
			m_strFinalUrl = String.format("%s%s%s", m_strExtraUrl, (m_strExtraUrl.contains("?"))?"&":"?", memInfo);
		} 
		else { // 예외처리 : 기본값으로 정한다.
			// Fallback URL: configured event detail URL, "?", the seq fragment, "&", then memInfo.
			m_strFinalUrl = String.format("%s?%s&%s", ServerConfig.getInstance(getApplicationContext()).getFrontEventDetailUrl(), m_strExtraSeq, memInfo);
		}
		LogHelper.d(TAG, "ExtraData seq : " + m_strExtraSeq + " title : " + m_strExtraTitle + " url : " + m_strExtraUrl);
		LogHelper.d(TAG, "FinalUrl : " + m_strFinalUrl);

        // 초기 Base URL 설정
        if(!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
        	// Offline: an error dialog with code 0 is shown and nothing is loaded.
        	Utils.showWebviewErrorDialog(this, webview, 0);
        } 
        else {
        	// The browser manager may append further parameters before the page is loaded.
        	webview.loadUrl(m_browserMgr.getUrlAddParameter(m_strFinalUrl));
    		LogHelper.d(TAG, "[loadUrl] " + webview.getUrl());
        }

        webview.setWebChromeClient(new WebChromeClient() {
        	@Override
        	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        	{
        		// Page alerts and confirms become app dialogs; returning true tells the WebView
        		// that the dialog will complete the JsResult.
        		Utils.showWebviewJsSingleDialog(view, message, result);
        		return true;
        	}

        	@Override
        	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        	{
        		Utils.showWebviewJsConfirmDialog(view, message, result);
                return true;
           }
        });

        webview.setWebViewClient(new WebViewClient() {
    		@Override
    		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    			
    			super.doUpdateVisitedHistory(view, url, isReload);
    			
    			// A history update arriving before the current page finished is treated as a
    			// redirect hop.
    			if(mIsPageFinished == false) {
    				//리디렉션 url 카운팅
    				mRedirectedCount++;
    			}
    		}
    		
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
                
                try {
                	// Cancelling can fail if the dialog's window is already gone, so errors are
                	// only logged.
                	if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                } catch (Exception e) {
                	LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            	super.onPageStarted(view, url, favicon);
            	// Cleared before showing the dialog so that history updates during this load are
            	// counted.
            	mIsPageFinished = false;

                // The dialog is shown only while the screen is not finishing, and only if not
                // already visible.
                if (EventDetailActivity.this != null && !EventDetailActivity.this.isFinishing()) {
                    if (pd != null && !pd.isShowing()) {
                        pd.show();
                        pd.setText(getString(R.string.indicator_loading));
                    }
                }
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");    
                // Error codes on TEtc's skip list produce no dialog.
                if(TEtc.getInstance().isSkipOnReceivedError(errorCode) == true)
                	return;

            	Utils.showWebviewErrorDialog(EventDetailActivity.this, view, errorCode);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Redirect to deprecated method, so you can use it in all SDK versions
            	LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");
                // Sub-resource failures are ignored; main-frame failures go to the older overload,
                // which logs, rechecks the skip list and shows the error dialog.
                if(!request.isForMainFrame())
                	return;
                if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()) == true)
                	return;
                
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The SSL decision is handed to TEtc together with the handler that must proceed
				// or cancel.
				TEtc.getInstance().OnReceivedSslError(EventDetailActivity.this, view, handler, error);
            	return;
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	LogHelper.d(TAG, "[shouldOverrideUrlLoading] " + url);
            	
            	//리디렉션 변수처리            	
            	if(mIsPageFinished) {
            		mRedirectedCount = 0;
            	}
            	
            	// If the manager's tab routing returns null, the URL goes to its outlink handling;
            	// returning true stops this WebView from loading it itself.
            	if(m_browserMgr.goBrowserTab(EventDetailActivity.this, url, "", DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE) == null) {
            		m_browserMgr.goBrowserOutlink(EventDetailActivity.this, view, url, false);
            	}

                // Statistics are only sent for a seq shaped "blthSno=<id>": "blthSno=57" splits
                // into two parts and requests an "event" count for 57; other shapes are skipped.
                String[] m_strExtraSeqs = m_strExtraSeq.split("=");
                LogHelper.d(TAG, " m_strExtraSeq : " + m_strExtraSeq);
                if (m_strExtraSeqs.length == 2 && TextUtils.equals(m_strExtraSeqs[0], "blthSno")) {
                	m_adminInterface.requestAdminStatisticsDtlCount(m_adminRequestData, "event", m_strExtraSeqs[1]);
                }
                return true;
            }
        });
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

		// The WebView is torn down after the superclass and nulled, which the bridge's null check
		// relies on.
		if (webview != null) {
			webview.removeAllViews();
			TEtc.getInstance().finishWebview(this, webview);
			webview = null;
		}
	}

  	// Back Key down
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onBackPressed for the hardware back key and returns true to consume it; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack() == true) {
        	//리디렉션 처리
    		if(mRedirectedCount > 0) {
    			while(mRedirectedCount > 0){
            		webview.goBack();
            		mRedirectedCount--;
            	}
            	mRedirectedCount = 0;
            	return true;
    		}
    		else {
    			webview.goBack();
    			return true;
    		}    		
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
    @Override
	protected void onStart() {
        super.onStart();

        // Records this screen's name in the shared main data on every start.
        mMainData.setActivityName(TAG);
    }

	//back
	View.OnClickListener Onclick = new View.OnClickListener() {
	   @Override
	   public void onClick(View v) {
		   // The title-bar button reuses onBackPressed so it gets the same redirect skipping.
		   onBackPressed();
	   }
	};

	//share
	View.OnClickListener onShareBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_SEND);

			intent.setType("text/plain");

			// Opened from NONE, the share uses a prefixed subject and rebuilds the link, e.g. seq
			// "blthSno=57" gives "<detail url>?blthSno=57&<app id name>=<app id>"; otherwise the
			// title and raw extra URL are shared.
			if (m_nDisplayFrom == DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE.ordinal()) {
				intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.evnet_share_title) + m_strExtraTitle);
				intent.putExtra(Intent.EXTRA_TEXT, ServerConfig.getInstance(getApplicationContext()).getFrontEventDetailUrl() + "?"
						+ m_strExtraSeq + "&"
						+ mTmoneyData.getAppId(true) + "=" + mTmoneyData.getAppId(false));
				} else {
				intent.putExtra(Intent.EXTRA_SUBJECT, m_strExtraTitle);
				intent.putExtra(Intent.EXTRA_TEXT, m_strExtraUrl);
			}

			// A chooser lets the user pick the app that receives the text.
			EventDetailActivity.this.startActivity(Intent.createChooser(intent, res.getString(R.string.event_btn_share)));
		}
	};

    /************************************************************************/
    /* Gift / balance listeners
    /************************************************************************/	

	private final Handler handler = new Handler();
	/**
	 * Both outcomes dismiss the progress dialog and show a one-button dialog whose confirmation
	 * closes the screen; a failure shows the message passed in.
	 */
	OnTmoneyGiftSendListener giftSendListener = new OnTmoneyGiftSendListener() {
		@Override
		public void onTmoneyGiftSendFail(String code, String message) {
			LogHelper.d(TAG, "gift fail");
			if(pd!=null) {
				pd.dismiss();
			}

			TEtc.getInstance().TmoneyDialogSuccess(EventDetailActivity.this, message, getString(R.string.btn_check))
					.subscribe(b -> finish());
		}

		@Override
		public void onTmoneyGiftSendSuccess(String cardNo, String userCode, int balance, int beforeBalance) {
			LogHelper.d(TAG, "gift success");
			if(pd!=null) {
				pd.dismiss();
			}

			TEtc.getInstance().TmoneyDialogSuccess(EventDetailActivity.this,
					getString(R.string.str_marketing_gift_success),
					getString(R.string.btn_check))
					.subscribe(b -> finish());
		}
	};

	/**
	 * Set by the bridge from "gift:N" just before the balance query and read when the balance
	 * arrives.
	 */
	int giftAmount = 0;
	OnTmoneyInfoListener tmoneyInfoListener = new OnTmoneyInfoListener() {
		@Override
		public void onTmoneyInfoSuccess(String cardNo, String userCode, final int balance) {
			// Gifts only when the balance covers the amount, e.g. balance 500 and amount 100 sends
			// 100, while balance 50 goes to the charge dialog.
			if(balance >= giftAmount) {
				//선물하기
				Tmoney tmoney = new Tmoney(EventDetailActivity.this.getApplicationContext());
				tmoney.giftNormal(MemberData.getInstance(EventDetailActivity.this.getApplicationContext()).getManageNumber(),
						"",
						giftAmount,
						0,
						DeviceInfoHelper.getDefaultPhoneNo(),
						"",
						"",
						CodeConstants.GIFT_GNRL_SMPC_DVS_CD.MARKETING_100.getCode(),
						"0"
						,giftSendListener);
			}
			else {
				if(pd!=null) {
					pd.dismiss();
				}

				// The prompt text depends on whether the platform is prepaid; "yes" keeps the
				// screen open and routes to charging, "no" closes it.
				TEtc.getInstance().TmoneyDialog(
						EventDetailActivity.this,
						getString(mTmoneyData.isPrePaidPlatform() ? R.string.str_marketing_gift_100_balance_pre
										: R.string.str_marketing_gift_100_balance_post),
						getString(R.string.btn_cancel),
						getString(R.string.btn_check))
						.subscribe(b -> {
									// Yes routes by platform: a Tpay partner opens Tpay loading, a
									// partnership platform goes to its partner, a postpaid
									// TMONEY_AF card opens the main screen, and others emit
									// "load_method_from_tmoney" to the load observer.
									if (b == true) {
										//예를 선택하였을때 (충전하기)
										if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER)) {
											//티페이로 카드를 등록한 경우 (티페이 충전 화면으로 이동한다.)
											intent = new Intent(EventDetailActivity.this, LoadTpayInputActivity.class);
											// Opens the loading screen without closing this one.
											startActivity(intent);
										} else if (mTmoneyData.isPartnerShipPlatform()) {
											// 제휴 플랫폼인 경우
											showDialogAndGotoPartner();
										} else if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
											//후불카드인 경우 티머니 메인으로 이동한다.
											intent = new Intent(EventDetailActivity.this, MainActivity.class);
											startActivity(intent);
										} else {
											new LoadObserve(EventDetailActivity.this, null).LoadCardStatusObserve.onNext(new String[]{
													"load_method_from_tmoney", "", "", "", "", ""
											});
										}
									} else {
										//아니오를 선택하였을때
										finish();
									}

						});
			}
		}

		@Override
		public void onTmoneyInfoFail(String code, String message) {
			if(pd!=null) {
				pd.dismiss();
			}

			// An empty failure message is replaced by the generic gift failure text.
			String showmsg = (TextUtils.isEmpty(message) ? getString(R.string.str_marketing_gift_fail) : message);

			TEtc.getInstance().TmoneyDialogSuccess(EventDetailActivity.this, showmsg, getString(R.string.btn_check))
					.subscribe(b -> finish());
		}
	};

	private boolean isEventServerPage(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(ServerConfig.getInstance(getApplicationContext()).getFrontEventDetailUrl());
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(page.getScheme());
	}

	/**
	 * Registered as "GiftEventInterface". Calls arrive off the main thread, so setMessage posts
	 * each command to the handler before touching views or dialogs.
	 */
	public class AndroidBridge {
		@JavascriptInterface
        public void setMessage(final String cmd){
			LogHelper.d(TAG, "AndroidBridge cmd:" + cmd);
            handler.post(new Runnable() {
				@Override
				public void run() {
					// Empty commands are ignored; "gift" is tested first, so a command containing
					// both words is treated as a gift.
					if(!TextUtils.isEmpty(cmd)) {
						if(cmd.contains("gift")) {
							// Gift commands are accepted only while the current page is on the
							// event server's host and scheme.
							if (webview == null || !isEventServerPage(webview.getUrl())) {
								LogHelper.d(TAG, "AndroidBridge gift ignored");
								return;
							}
							pd.show();
							pd.setText(getString(R.string.indicator_gift));

							// "gift:100" splits into ["gift", "100"], giving a giftAmount of 100,
							// and the balance is queried before any gift.
							String vals[] = cmd.split(":");
							giftAmount = Integer.parseInt(vals[1]);
							//선물 전에 잔액 조회한다.
							Tmoney tmoney = new Tmoney(EventDetailActivity.this.getApplicationContext());
							tmoney.info(tmoneyInfoListener);
						}
						else if(cmd.contains("end")) {
							// An "end" command closes the screen.
							finish();
						}
					}
				}
            });
        }
	}
}
