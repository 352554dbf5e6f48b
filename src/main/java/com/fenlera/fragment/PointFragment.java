/*
 * Shows a row of point-menu tabs fetched from an admin server and, for each tab, either posts a
 * page with member fields into a web view, opens a Tapjoy offerwall, or opens a BuzzAd feed.
 * onCreateView parses the stored menu string with SetExtra, then after the first layout runs
 * SetWebView and SetUIComponent; the latter sends the tab request, and onReceivedAdminResult
 * builds the buttons, picks the starting tab and calls webviewLoad. webviewLoad is the single
 * dispatcher used by tab clicks, the first load, onResume and onCreateView. The progress dialog pd
 * is shared by the Tapjoy callbacks and the web view client, and isSelected and isTapjoyLoadBlank
 * decide which of them may show or close it. Links the page opens with the "toapp" scheme are
 * handled in shouldOverrideUrlLoading rather than by the WebView.
 */
package com.fenlera.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.jakewharton.rxbinding2.view.RxView;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.zenvitec.buzzscreen.sdk.BuzzAdFeedToolbar;
import com.fenlera.component.TButtonTab;
import com.fenlera.component.TEtc;
import com.fenlera.component.TScrollView;
import com.fenlera.component.TString;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.EnumConstants;
import com.fenlera.constants.ServerConstants;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.BrowserManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.point.activity.PointMainWebView;
import com.fenlera.svc.point.activity.PointMovingWebView;
import com.fenlera.svc.point.buycontent.activity.BuyContentActivity;
import com.fenlera.view.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Hashtable;

public class PointFragment extends Fragment
        implements TJPlacementVideoListener, AdminInterface.OnAdminInterfaceListener {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private MemberData memberData = null;
    /**
     * Menu name parsed by SetExtra, which leaves only "shopping" or "ad" here; needParameter adds
     * the held-point field only for "shopping".
     */
    private String poinMenu = null;

    private AdminInterface mAdminInterface = null;
    private AdminRequestData mAdminRequestData = null;
    /**
     * Index of the tab to select, found from m_strTabUrl by GetTabIdxFromUrl; it falls back to 0
     * when no tab URL matches.
     */
    private int m_nTabIdx = 0;
    /**
     * URL of the tab to preselect, taken from the "str_moveBackUrl" extra or from the "taburl:"
     * part of the menu string.
     */
    private String m_strTabUrl = null;
    /**
     * Category sent as prdCtgCd to in-app tabs when it is not empty; it comes from the
     * "tabcategory:" part of the menu string.
     */
    private String m_strTabCategory = null;
    private TScrollView m_tScrollView = null;
    /**
     * Value sent as advrInflPathDvs to in-app tabs. It is set to null after a Tapjoy load, so
     * onResume stops re-dispatching, and to "" for the shopping menu and in onDestroy.
     */
    private String m_strChannel = null;
    private DisplayManager.EDISPLAY_FROM m_eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;

    /**
     * Single progress dialog shared by the Tapjoy flow and the web page callbacks; it is set to
     * null after each cancel so that the next show builds a new one.
     */
    private TmoneyProgressDialog pd;
    private TmoneyData tmoneyData;
    private PointMovingWebView mWebView;
    private Resources res;
    private ScrollView id_sv_tapjoy_banner;
    private Intent mIntent = null;
    private View mView = null;
    /**
     * Reset to false in SetUIComponent and set to true only when the tab list contains a Tapjoy
     * tab; it gates the Tapjoy lifecycle calls in onStart and onStop.
     */
    private boolean isTapjoyUse;
    /**
     * True while the web view holds about:blank for the Tapjoy tab, so that the page start and
     * finish callbacks leave pd to the Tapjoy request instead of creating or cancelling it.
     */
    private boolean isTapjoyLoadBlank;

    private TJPlacement offerwallPlacement;

    private FeedConfig feedConfig;
    private FeedHandler feedHandler;


    private String mStrFullUrl = null;
    /**
     * True from onCreate until onDestroy; progress and network-error dialogs are shown only while
     * it is set.
     */
    private boolean isSelected = false;

    /**
     * Holds the one-shot layout subscription made in onCreateView, so that onDestroy can dispose
     * it if the layout never happened.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Returns everything after the first occurrence of strKey, trimmed, or null when the key is
     * absent. For "shopping:taburl:event" and "taburl:" it returns "event". It does not stop at a
     * following key, so callers cut that part themselves.
     */
    private String GetStrParamsValue(final String strUrl, final String strKey) {
        if (strUrl.contains(strKey) == true) {
            return strUrl.substring(strUrl.indexOf(strKey) + strKey.length()).trim();
        } else {
            return null;
        }
    }

    /**
     * Shows the dialog and requests the offerwall placement; the dialog is closed when the request
     * fails, when no content is available, or when the content appears on screen.
     */
    private void callShowOffers() {
        LogHelper.i(TAG, "callShowOffers requestContent ");

        tmoneyProgressDialogShow();

        // 테스트 서버 사용중일 경우 테스트 지면 아이디로 가져오기
        String strTPlaceMent;
        // The test server uses its own placement name, so test builds do not request the live
        // offerwall unit.
        if (ServerConfig.isTestServer()) {
            strTPlaceMent = "test_offerwall_unit";
        } else {
            strTPlaceMent = "offerwall_unit";
        }

        // Registers the host activity with the SDK before the placement is created and requested.
        Tapjoy.setActivity(getActivity());
        offerwallPlacement = Tapjoy.getPlacement(strTPlaceMent, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                LogHelper.i(TAG, "onRequestSuccess for placement " + placement.getName());
                // A request can succeed with no content; in that case the flow ends here with the
                // dialog closed and a toast.
                if (!placement.isContentAvailable()) {
                    LogHelper.i(TAG, "No Offerwall content available");
                    tmoneyProgressDialogCancle();
                    tapjoyToast(R.string.toast_tapjoy_no_offerwall_content);
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                // requestContent에 실패시 이곳으로 호출됨
                LogHelper.i(TAG, "Offerwall error: " + error.message);
                tmoneyProgressDialogCancle();
                tapjoyToast(R.string.toast_tapjoy_connect_fail);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                // called when the content is ready to be shown
                LogHelper.i(TAG, "onContentReady for placement " + placement.getName());

                // Content is shown as soon as it is ready, and the dialog stays up until
                // onContentShow closes it.
                placement.showContent();
            }

            @Override
            public void onContentShow(final TJPlacement placement) {
                tmoneyProgressDialogCancle();
                LogHelper.i(TAG, "onContentShow for placement " + placement.getName());
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                LogHelper.i(TAG, "onContentDismiss for placement " + placement.getName());
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId,
                                        int quantity) {
            }

            @Override
            public void onClick(TJPlacement placement) {
            }
        });
        // Video events go to this fragment's onVideoStart, onVideoComplete and onVideoError, which
        // only log. requestContent comes last, after both listeners are set.
        offerwallPlacement.setVideoListener(this);
        offerwallPlacement.requestContent();

    }

    /**
     * Builds the feed configuration from the feed key and toolbar class, then preloads it. Both
     * the success and the error callback start the feed activity, so the feed opens either way.
     * mContext is the context saved in onAttach.
     */
    private void connectBuzzAd() {
        // BuzzAd 영역
        feedConfig =
                new FeedConfig.Builder(getActivity(),
                        ServerConstants.STR_ZENVITEC_FEED_KEY)
                        .feedToolbarHolderClass(BuzzAdFeedToolbar.class)
                        .build();
        feedHandler = new FeedHandler(feedConfig);
        feedHandler.preload(new FeedHandler.FeedPreloadListener() {
            @Override
            public void onPreloaded() {
                LogHelper.d(TAG, "///// BuzzAd size : " + feedHandler.getSize());
                LogHelper.d(TAG, "///// BuzzAd total reward : " + feedHandler.getTotalReward());
                // Start Feed Activity
                feedHandler.startFeedActivity(mContext);
            }

            @Override
            public void onError(AdError error) {
                LogHelper.e(TAG, " ///// BuzzAd Failed");
                feedHandler.startFeedActivity(mContext);
            }
        });
    }

    /**
     * With isOnlyConn true (used while building the tabs) it only connects, with no dialog. With
     * false (from webviewLoad when not yet connected) it shows the dialog, and onConnectSuccess
     * goes on to callShowOffers.
     */
    private void connectToTapjoy(final boolean isOnlyConn) {
        // 프로그레스 바운딩처리
        if (isOnlyConn == false) {
            tmoneyProgressDialogShow();
        }

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The SDK logging option is set from the app's build type as returned by AppManager.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING",
                AppManager.getInstance(getActivity().getApplicationContext()).getEBuildType());

        String strTapjoyAppKey = res.getString(R.string.tapjoy_appkey);

        LogHelper.i(TAG, "sdk " + strTapjoyAppKey);
        Tapjoy.connect(getActivity().getApplicationContext(), strTapjoyAppKey, connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        // The outer class name is needed because the anonymous listener has its
                        // own no-argument onConnectSuccess; the outer method receives the captured
                        // isOnlyConn.
                        PointFragment.this.onConnectSuccess(isOnlyConn);
                    }

                    @Override
                    public void onConnectFailure() {
                        onConnectFail();
                    }
                });
    }

    /**
     * Returns a new fragment with no arguments bundle; its state comes later from SetExtra and the
     * admin tab request.
     */
    public static PointFragment newInstance() {
        PointFragment f = new PointFragment();

        return f;
    }

    /**
     * Lets callers from any thread show a toast. The new thread only sends an empty message to a
     * main-looper Handler, and the toast is shown in dispatchMessage on the main thread, only if
     * the fragment still has an activity.
     */
    private void tapjoyToast(final int nMsgId) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);

                        if (getActivity() != null) {
                            if (getActivity().getApplicationContext() != null)
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
                                        nMsgId);
                        }
                    }
                };

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Cancels and clears pd only while it is showing; a created but hidden dialog keeps its
     * reference. Exceptions from cancel are logged and swallowed.
     */
    private void tmoneyProgressDialogCancle() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "tmoneyProgressDialogCancle Exception");
        }
    }

    /**
     * Does nothing unless the fragment is selected and its activity is not finishing. A dialog
     * that is already showing is reused, so repeated calls from the Tapjoy flow do not stack
     * dialogs.
     */
    private void tmoneyProgressDialogShow() {
        if (isSelected) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (pd == null || !pd.isShowing()) {
                    pd = new TmoneyProgressDialog(getActivity(), res.getString(R.string.indicator_loading));
                    pd.setCancelable(true);
                    pd.show();
                }
            }
        }
    }

    /**
     * Dispatches on the current tab's URL: the Tapjoy and BuzzAd tabs blank the web view and show
     * the banner area, and any other tab posts its page. It does nothing until the scroll view
     * exists and has a current button.
     */
    private void webviewLoad() {
        LogHelper.d(TAG, "webviewLoad");
        if (m_tScrollView != null &&
                m_tScrollView.GetCurrentBtn() != null) {
            if ("tapjoy".contains(m_tScrollView.GetCurrentBtn().GetStrUrl())) {
                // Set before loading about:blank, so the blank page's start and finish callbacks
                // do not create or cancel the dialog owned by the Tapjoy request.
                isTapjoyLoadBlank = true;
                mWebView.loadUrl("about:blank");
                id_sv_tapjoy_banner.setVisibility(View.VISIBLE);
                LogHelper.d(TAG, "Tapjoy.isConnected() " + Tapjoy.isConnected());
                if (Tapjoy.isConnected() == true) {
                    callShowOffers();
                } else {
                    connectToTapjoy(false);
                }

                // Clears the incoming channel and menu string, so onResume's re-dispatch condition
                // no longer holds and later posts carry no advrInflPathDvs.
                m_strChannel = null;    // 기존 경로 초기화.
                mStrFullUrl = null;
                return;
            } else if ("buzzad".contains(m_tScrollView.GetCurrentBtn().GetStrUrl())) {
                // The BuzzAd branch leaves isTapjoyLoadBlank unchanged, so its blank page goes
                // through the normal dialog handling.
                mWebView.loadUrl("about:blank");
                id_sv_tapjoy_banner.setVisibility(View.VISIBLE);
                LogHelper.d(TAG, "///// BuzzAd connected");
                connectBuzzAd();
                return;
            } else {
                isTapjoyLoadBlank = false;
                id_sv_tapjoy_banner.setVisibility(View.GONE);
                // needParameter returns the target URL and a form body, which is sent with postUrl
                // as a POST.
                String[] arrData = needParameter(m_tScrollView.GetCurrentBtn());
                mWebView.postUrl(arrData[0], arrData[1].getBytes());
            }
        }
    }

    /**
     * Linear search that returns the index of the first tab whose URL equals strUrl.
     * TextUtils.equals handles null, and with no match the result is 0, the first tab.
     */
    public int GetTabIdxFromUrl(final String strUrl) {
        int nIdx = 0;

        for (int i = 0; i < m_tScrollView.GetBtnCount(); i++) {
            if (TextUtils.equals(strUrl, m_tScrollView.GetButtonTab(i).GetStrUrl())) {
                nIdx = i;
                break;
            }
        }

        return nIdx;
    }

    /**
     * Copies the intent extras into fields, then parses the menu string. For
     * "shopping:taburl:event tabcategory:A01" it gives poinMenu "shopping", m_strTabUrl "event"
     * and m_strTabCategory "A01", and the shopping menu clears the channel. Called with null, it
     * reparses whatever mStrFullUrl already holds.
     */
    public void SetExtra(Intent _intent) {
        if (_intent != null) {
            mIntent = _intent;
            m_strTabUrl = mIntent.getStringExtra("str_moveBackUrl");
            m_strChannel = mIntent.getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get());
            m_eDisplayFrom = (DisplayManager.EDISPLAY_FROM) mIntent.getSerializableExtra("from");
            mStrFullUrl = mIntent.getStringExtra("menu");
        }

        final String STR_COMPARE_TABURL = "taburl:";
        final String STR_COMPARE_TABCATEGORY = "tabcategory:";

        String strUrl = null;
        strUrl = mStrFullUrl;
        LogHelper.d(TAG, "mStrFullUrl : " + mStrFullUrl);

        if (TextUtils.isEmpty(strUrl) == false) {
            if (strUrl.contains(STR_COMPARE_TABURL) == true) {
                // The menu name is the text before the first colon, "shopping" in the example.
                poinMenu = strUrl.split(":")[0];
                m_strTabUrl = GetStrParamsValue(strUrl, STR_COMPARE_TABURL);
                if (m_strTabUrl != null) {
                    if (m_strTabUrl.contains(STR_COMPARE_TABCATEGORY)) {
                        // Cuts the tab URL before the category key; the minus one drops the single
                        // separator character assumed to sit between the two parts ("event
                        // tabcategory:A01" becomes "event").
                        m_strTabUrl = m_strTabUrl.substring(0, m_strTabUrl.indexOf(STR_COMPARE_TABCATEGORY) - 1);
                        m_strTabUrl = m_strTabUrl.trim();
                    }
                }
            }

            if (strUrl.contains("tabcategory")) {
                poinMenu = strUrl.split(":")[0];
                // Same scheme for the category: GetStrParamsValue returns the rest after
                // "tabcategory:", cut before any following "taburl".
                m_strTabCategory = GetStrParamsValue(strUrl, STR_COMPARE_TABCATEGORY);

                if (m_strTabCategory != null) {
                    if (m_strTabCategory.contains(STR_COMPARE_TABURL)) {
                        m_strTabCategory = m_strTabCategory.substring(0, m_strTabCategory.indexOf("taburl") - 1);
                        m_strTabCategory = m_strTabCategory.trim();
                    }
                }
            }

            // When neither key was found, the whole string is taken as the menu name.
            if (TextUtils.isEmpty(poinMenu)) {
                poinMenu = strUrl;
            }
        } else {
            // An empty or null menu string means the "ad" menu.
            poinMenu = "ad";
        }
        // Any menu other than "shopping" is normalized to "ad", and "shopping" blanks the channel
        // so that no advrInflPathDvs is sent for it.
        if (poinMenu != null && (poinMenu.equals("shopping"))) {
            m_strChannel = "";
        } else {
            poinMenu = "ad";
        }

        LogHelper.d(TAG, ">>>>> point Menu : " + poinMenu);
    }

    /**
     * Runs from onCreate, before any dialog or Tapjoy call reads res, memberData or tmoneyData.
     */
    public void SetReference() {
        res = getResources();
        memberData = MemberData.getInstance(getActivity().getApplicationContext());
        tmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
    }

    public void SetUIComponent(final View v) {
        id_sv_tapjoy_banner = (ScrollView) v.findViewById(R.id.id_sv_tapjoy_banner);
        // Cleared on each view setup; onReceivedAdminResult sets it again only if a Tapjoy tab
        // arrives.
        isTapjoyUse = false;

        SetUITabSetting(v);
    }

    /**
     * Registers this fragment as the listener before sending the tab request. The reply comes back
     * in onReceivedAdminResult or onReceivedAdminError, which fill and read m_tScrollView built
     * here from two row containers.
     */
    public void SetUITabSetting(final View v) {
        // 탭 셋팅
        mAdminInterface = new AdminInterface(getActivity().getApplicationContext());
        mAdminRequestData = new AdminRequestData();
        mAdminInterface.setOnAdminInterfaceListener(this);
        mAdminInterface.requestAdminPointMenuShoppingTab(mAdminRequestData, "PointMenuTabPointAd", "AP2002");

        ViewGroup[] arrViewGroup = new ViewGroup[2];
        arrViewGroup[0] = (ViewGroup) v.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll);
        arrViewGroup[1] = (ViewGroup) v.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll_2);
        m_tScrollView = new TScrollView(getActivity(),
                (HorizontalScrollView) v.findViewById(R.id.id_point_main_activity_horizontal_scrollview), arrViewGroup);
    }

    /**
     * WebSettings 설정
     */
    public void SetWebView(final View v) {
        // Sets up the tab page view: JavaScript and wide viewport on, no scrollbars or overscroll,
        // and history and cache cleared, so each view creation starts from an empty state.
        mWebView = (PointMovingWebView) v.findViewById(R.id.description_web);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setInitialScale(1);

        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearView();

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // The mixed-content policy is delegated to the shared TEtc helper.
        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);

        // Page alerts and confirms are shown as app dialogs that receive the JsResult; returning
        // true tells the WebView that the app handles the result.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                LogHelper.i(TAG, "onJsAlert url:" + url);

                Utils.showWebviewJsSingleDialog(view, message, result);

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                LogHelper.i(TAG, "onJsConfirm url:" + url);

                Utils.showWebviewJsConfirmDialog(view, message, result);

                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogHelper.i(TAG, "onPageFinished url:" + url);
                try {
                    // The dialog is closed on page finish only for normal tab pages, not for the
                    // Tapjoy blank page.
                    if (isTapjoyLoadBlank == false && pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogHelper.i(TAG, "onPageStarted url:" + url);
                // The dialog is created at page start but shown only while the fragment is
                // selected; a dialog left hidden here is shown later by onCreateView's check.
                if (isTapjoyLoadBlank == false && getActivity() != null && !getActivity().isFinishing()) {
                    if (pd == null) {
                        pd = new TmoneyProgressDialog(getActivity(), res.getString(R.string.indicator_loading));
                        pd.setCancelable(true);

                        if (isSelected)
                            pd.show();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int code, String errorString, String failingUrl) {
                LogHelper.d(TAG, "onReceivedError:" + code + "/" + errorString + "[" + failingUrl + "]");

                // Error codes that the shared helper marks as skippable are ignored.
                if (TEtc.getInstance().isSkipOnReceivedError(code)) {
                    return;
                }

                // A selected fragment shows an error dialog; an unselected one just blanks the
                // page.
                if (isSelected) {
                    Utils.showWebviewErrorDialog(getActivity(), view, code, false);
                } else {
                    view.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                LogHelper.d(TAG, "onReceivedError1:" + rerr.getErrorCode() + "/" + rerr.getDescription() + "[" + req.getUrl() + "]");

                if (TEtc.getInstance().isSkipOnReceivedError(rerr.getErrorCode())) {
                    return;
                }

                // Subresource failures are ignored; main-frame errors are forwarded to the older
                // overload so both API paths share one handling.
                if (!req.isForMainFrame()) {
                    return;
                }

                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                TEtc.getInstance().OnReceivedSslError(getActivity(), view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.i(TAG, "url:" + url);

                String value[] = url.split(":");
                // The query separator is decided once from the incoming URL and is later used to
                // append param to the rebuilt target URL.
                String separator = "?";

                if (TString.getInstance().getIsContains(url, "?")) {
                    separator = "&";
                }

                /** Protocol 판별 값이 있을경우 */
                BrowserManager mgrBrowser = AppManager.getInstance(getActivity().getApplicationContext())
                        .getMgrBrowser();

                if (url.toLowerCase().startsWith("toapp")) {
                    if (value.length > 2 && TextUtils.equals(value[1], "appViewMove")) {
                        ReferenceManager mgrReference = AppManager.getInstance(getActivity().getApplicationContext())
                                .getMgrReference();
                        // Builds "name=value" pairs from ReferenceManager, where each getter gives
                        // the name when passed true and the value when passed false.
                        String param = String.format("%s=%s&%s=%s&%s=%s",
                                mgrReference.getDataManagerNo(true), mgrReference.getDataManagerNo(false),
                                mgrReference.getDataGender(true), mgrReference.getDataGender(false),
                                mgrReference.getDataAge(true), mgrReference.getDataAge(false));

                        if (TextUtils.equals(value[2], "adToView")) {

                            // 포인트 적립 > 광고 > 이벤트 지면으로 이동하기
                            mgrBrowser.CallProtocol(DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_06_POINT_MAIN, view.getContext(), null, value);
                            return true;

                        } else if (TextUtils.equals(value[2], "shoppingToView")) {

                            // 쇼핑 상품 선택 시
                            if (value.length > 4 && value[3].startsWith("http")) {
                                String url_1 = String.format("%s:%s", value[3], value[4]);
                                AppManager.getInstance(getActivity()).getMgrBrowser().CallBrowser(getActivity(), url_1, 1);
                            } else {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
                                        R.string.toast_str_msg_etc_1);
                            }
                            return true;
                        } else if (TextUtils.equals(value[2], "buyListToView")) {
                            // 구매 내역
                            Intent intent = new Intent(getActivity().getApplicationContext(), BuyContentActivity.class);
                            startActivity(intent);
                            return true;

                        } else if (TextUtils.equals(value[2], "inlink")) {
                            // 쇼핑 상품정보 더보기

                            if (value.length > 5 && value[4].startsWith("http")) {

                                String url_1 = String.format("%s:%s", value[4], value[5]);
                                String host = Uri.parse(url_1).getHost();
                                if (host != null && host.equalsIgnoreCase(Uri.parse(ServerConfig.getInstance(getActivity()).getFrontPointDetailUrl()).getHost())) {
                                    url_1 = String.format("%s%s%s", url_1, separator, param);
                                }
                                LogHelper.d(TAG, ">>>inlink url : " + url_1);

                                Intent intent = new Intent(getActivity().getApplicationContext(), PointMainWebView.class);
                                intent.putExtra("str_title", TString.getInstance().getStrDecode(value[3]));
                                intent.putExtra("url", url_1);
                                intent.putExtra("class_moveBackActivity", MainActivity.class);
                                // The current tab URL goes out as "str_moveBackUrl", the same
                                // extra that SetExtra reads back into m_strTabUrl.
                                intent.putExtra("str_moveBackUrl",
                                        m_tScrollView.GetCurrentBtn().GetStrUrl());
                                startActivity(intent);

                            } else {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
                                        R.string.toast_str_msg_etc_1);
                            }
                            return true;

                        } else if (TextUtils.equals(value[2], "outlink")) {
                            // 제휴사 웹페이지로 이동

                            if (value.length > 4 && value[3].startsWith("http")) {
                                String url_1 = String.format("%s:%s", value[3], value[4]);
                                // Version, telecom, phone and card fields are added to param only
                                // for URLs accepted by TmoneyData's outlink prefix check.
                                if (tmoneyData.isPrifixOutlinkUrl(url_1)) {
                                    param = String.format("%s&ver=%s&tel=%s&pn=%s&cn=%s", param,
                                            mgrReference.getDataVersion(false),
                                            mgrReference.getDataTelecome(false),
                                            mgrReference.getDataTelNumber(false),
                                            mgrReference.getDataCardNumber(false));
                                }
                                LogHelper.d(TAG, ">>>outlink url : " + url_1);
                                // The outlink target plus its parameters is opened with an
                                // ACTION_VIEW intent instead of inside this web view.
                                TEtc.getInstance().StartActivity(getActivity().getApplicationContext(),
                                        "android.intent.action.VIEW", String.format("%s%s%s", url_1, separator, param));
                            } else {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
                                        res.getString(R.string.toast_str_msg_etc_4));
                            }
                            return true;
                        }
                    }

                } else {
                    // 인앱뷰 처리 URL url 파라메터 체크
                    if (TextUtils.isEmpty(url) == false && url.contains("innerView=true") == true) {
                        // 인앱뷰 URL은 아래에서 웹뷰로 로드
                    } else if (mgrBrowser.CallBrowser(view.getContext(), url, 0)) {
                        return true;
                    }
                }

                /** Protocol 판별 값이 없을경우 */
                if (url.startsWith("http") == true
                        || url.startsWith("https") == true) {
                    view.loadUrl(url);
                    return true;
                }

                return true;
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates; for example 48 dp at density
     * 2.0 gives 96 px.
     */
    public int dpToPixel(final int nDp) {
        int nPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDp, res.getDisplayMetrics());

        return nPixel;
    }

    /**
     * Returns {url, body} for a tab's POST. An in-app tab "event/list.do?type=1" gives the URL
     * TMONEY_DP_URL + "/event/list.do" and a body starting "type=1&" followed by nine member
     * pairs, each ending in '&'. A non-in-app tab with a query keeps its own base URL unchanged.
     */
    public String[] needParameter(TButtonTab tButton) {
        ReferenceManager mgrReference = AppManager.getInstance(getActivity()).getMgrReference();
        String[] arrayResult = {"", ""};
        String strUrl = tButton.GetStrUrl();

        if (tButton.GetIsInner() == true) {
            // 인앱뷰인 경우
            if (strUrl.contains("?") == true) {
                // Replacing '?' with ',' and splitting separates path and query. Only the first
                // two pieces are used, and a URL without a query has its body start empty.
                String[] arrayTemp = strUrl.replace("?", ",").split(",");
                arrayResult[0] = String.format("%s/%s", ServerConstants.TMONEY_DP_URL, arrayTemp[0]);
                if (arrayTemp.length > 1) {
                    arrayResult[1] = arrayTemp[1] + "&";
                }
            } else {
                arrayResult[0] = String.format("%s/%s", ServerConstants.TMONEY_DP_URL,
                        strUrl);
            }

            arrayResult[1] = arrayResult[1] + String.format(
                    "%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&",
                    mgrReference.getDataTelecome(true),
                    mgrReference.getDataTelecome(false),
                    mgrReference.getDataMemberID(true),
                    mgrReference.getDataMemberID(false),
                    mgrReference.getDataManagerNo(true),
                    mgrReference.getDataManagerNo(false),
                    mgrReference.getDataCardNumber(true),
                    mgrReference.getDataCardNumber(false),
                    mgrReference.getDataGender(true),
                    mgrReference.getDataGenderCode(),
                    mgrReference.getDataAge(true),
                    mgrReference.getDataAgeCode(),
                    "appVer",
                    mgrReference.getDataVersion(false),
                    "areaCd",
                    mgrReference.getDataArea_CD(false),
                    mgrReference.getDataMemberClass(true),
                    mgrReference.getDataMemberClass(false));
            // The channel and category are added only when non-empty, each after a leading '&'.
            if (TextUtils.isEmpty(m_strChannel) == false) {
                arrayResult[1] = String.format("%s&%s=%s", arrayResult[1],
                        "advrInflPathDvs", m_strChannel);
            }

            if (TextUtils.isEmpty(m_strTabCategory) == false) {
                arrayResult[1] = String.format("%s&%s=%s", arrayResult[1], "prdCtgCd", m_strTabCategory);
            }
        } else {
            // 인앱뷰가 아닌 경우

            if (strUrl.contains("?") == true) {
                String[] arrayTemp = strUrl.replace("?", ",").split(",");
                arrayResult[0] = String.format("%s", arrayTemp[0]);
                if (arrayTemp.length > 1) {
                    arrayResult[1] = arrayTemp[1] + "&";
                }
            } else {
                // A non-in-app tab URL without a query is still resolved against TMONEY_DP_URL,
                // just like an in-app one.
                arrayResult[0] = String.format("%s/%s", ServerConstants.TMONEY_DP_URL,
                        strUrl);
            }

            arrayResult[1] = arrayResult[1] + String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                    mgrReference.getDataManagerNo(true),
                    mgrReference.getDataManagerNo(false),
                    mgrReference.getDataGender(true),
                    mgrReference.getDataGender(false),
                    mgrReference.getDataAge(true),
                    mgrReference.getDataAge(false),
                    mgrReference.getDataMemberClass(true),
                    mgrReference.getDataMemberClass(false));
        }

        // Only the shopping menu sends the held-point pair.
        if (poinMenu != null) {
            if (poinMenu.equals("shopping")) {
                // 현재 Point 값
                arrayResult[1] = arrayResult[1] + String.format("%s%s=%s",
                        "&",
                        mgrReference.getDataPymBlth(true),
                        mgrReference.getDataPymBlth(false));    // 보유 포인트값 전달
            }
        }

        LogHelper.d(TAG, ">>>>> point loadurl : " + arrayResult[0]);
        return arrayResult;
    }

    /**
     * 기본 생성자
     */
    public PointFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 폰트 적용
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for connectBuzzAd, which starts the feed activity with this context.
        mContext = context;
    }

    /**
     * Closes the dialog and shows the failure toast; this is called from the Tapjoy connect
     * listener.
     */
    public void onConnectFail() {
        LogHelper.e(TAG, "Tapjoy connect failed!");
        tmoneyProgressDialogCancle();   // 프로그레스 바운딩처리
        tapjoyToast(R.string.toast_tapjoy_connect_fail);
    }

    public void onConnectSuccess(final boolean isOnlyConn) {
        LogHelper.i(TAG, "Tapjoy SDK connected(" + isOnlyConn + ")");
        // Sets the Tapjoy user ID to the member's manage number; the earned-currency listener set
        // next only logs.
        Tapjoy.setUserID(memberData.getManageNumber());

        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            public void onEarnedCurrency(String currencyName, int amount) {
                LogHelper.i(TAG, "You've just earned " + amount + " " + currencyName);
            }
        });

        // Only a connect started from a tab click goes on to open the offerwall; the pre-connect
        // done while building tabs stops here.
        if (isOnlyConn == false) {
            callShowOffers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources and preference singletons are loaded here, before onCreateView, which can
        // reach code that reads res.
        SetReference();

        isSelected = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here.
        mView = inflater.inflate(R.layout.point_fragment, null);

        // With null, the menu string already stored by an earlier SetExtra call is parsed again.
        SetExtra(null);

        // 해당 시점에 UI 컴포넌트 접근이 가능하도록 구성(UI컴포넌트 초기화 이후 이용)
        /*
         * onCreateView 실행 후에 RxView globalLayouts Event
         */
        RxView.globalLayouts(mView).take(1)
                .doOnSubscribe(mCompositeDisposable::add)
                .subscribe(isTrue -> {
                    // 화면 구성
                    SetWebView(mView);

                    SetUIComponent(mView);
                });


        // On a first creation mWebView is still null here, since it is assigned only in the layout
        // callback.
        if (isSelected) {
            if (DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext()) == false) {
                Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
            }
        }

        LogHelper.d(TAG, "point load start");
        // This block runs only when mWebView remains from an earlier view creation. It reloads the
        // current in-app tab when a channel is pending and the loaded URL does not carry it yet.
        if (mWebView != null) {
            try {
                LogHelper.d(TAG, "url : " + mWebView.getUrl());
                LogHelper.d(TAG, "channel : " + m_strChannel);
                if ((TextUtils.isEmpty(mWebView.getUrl()) == false) &&
                        (m_tScrollView.GetCurrentBtn().GetIsInner() == true) &&
                        (mWebView.getUrl().contains("advrInflPathDvs") == false) &&
                        (TextUtils.isEmpty(m_strChannel) == false)) {
                    webviewLoad();


                }
            } catch (Exception e) {
                LogHelper.d(TAG, ">>>" + e.getMessage());
            }
        }

        // Shows a dialog that onPageStarted created but left hidden, if the activity is still
        // running.
        if (pd != null && pd.isShowing() == false) {
            if (getActivity() != null && !getActivity().isFinishing())
                pd.show();
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If the loaded page was posted with a channel, the channel is blanked so that it is not
        // sent again.
        if (mWebView != null) {
            if (mWebView.getUrl() != null) {
                if (mWebView.getUrl().contains("advrInflPathDvs")) {
                    m_strChannel = "";
                }
            }
        }

        if (pd != null) {
            pd.cancel();
            pd = null;
        }

        // The web view is finished through the shared helper and dropped; isSelected false then
        // stops any later dialog from showing.
        TEtc.getInstance().finishWebview(getActivity(), mWebView);
        mWebView = null;
        isSelected = false;

        mCompositeDisposable.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedAdminError(int errorCode, String errorMessage) {
        // Shows the server's message when one is given, otherwise a generic network-failure
        // message.
        LogHelper.d(TAG, "//+Admin_STATISTICS+ERROR  code: " + errorCode + "  message : " + errorMessage);
        if (getActivity() != null) {
            if (getActivity().getApplicationContext() != null) {

                if (TextUtils.isEmpty(errorMessage) == true)
                    TEtc.getInstance().ToastShowWithFont(getActivity().getApplicationContext(),
                            com.fenlera.R.string.msg_err_network_server_failure_callcenter);
                else
                    TEtc.getInstance().ToastShowWithFont(getActivity().getApplicationContext(), errorMessage);
            }
        }
    }

    @Override
    public void onReceivedAdminResult(AdminResult adminResult) {

        if (adminResult != null) {
            // 버튼 생성
            int nBtnList = adminResult.getCount();
            nBtnList = nBtnList >= 8 ? 8 : nBtnList;  // 버튼 생성 최대치는 8개

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click makes the tapped button current, checks the network while selected,
                    // resets the browser manager's ad check string, loads the tab, then sets the
                    // banner's top margin from the tab count.
                    TButtonTab buttonTab = (TButtonTab) v;
                    m_tScrollView.SetCurrentBtn(buttonTab);
                    if (isSelected) {
                        if (DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext()) == false) {
                            Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
                            return;
                        }
                    }

                    AppManager.getInstance(getActivity().getApplicationContext())
                            .getMgrBrowser().SetStrAdCheck("");
                    LogHelper.d(TAG, "onClick tapjoy check:"
                            + m_tScrollView.GetCurrentBtn().GetStrUrl());
                    webviewLoad();

                    ScrollView sv_tapjoy_banner = (ScrollView) mView.findViewById(R.id.id_sv_tapjoy_banner);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sv_tapjoy_banner
                            .getLayoutParams();

                    if (m_tScrollView.GetBtnCount() > 4) {
                        marginLayoutParams.topMargin = dpToPixel(getResources().
                                getInteger(R.integer.webview_top_2));
                    } else {
                        marginLayoutParams.topMargin = dpToPixel(getResources().
                                getInteger(R.integer.webview_top));
                    }
                }
            };

            for (int nIdx = 0; nIdx < nBtnList; nIdx++) {
                AdminResultData adminResultData = adminResult.getResultList().get(nIdx);

                LogHelper.d(TAG, "make tab:" + adminResultData.getTabUrl());

                if ("tapjoy".contains(adminResultData.getTabUrl())) {
                    isTapjoyUse = true;

                    connectToTapjoy(true);
                }

                // Each tab is described to TScrollView.Add as one string of '::'-separated fields:
                // name, four color resource IDs, URL, a flag that is 1 when the tab type equals
                // "AP1901", and the index.
                String strTabInfo = String.format("%s::%d::%d::%d::%d::%s::%d::%d",
                        adminResultData.getTabNm(),
                        R.color.common_whitecolor,
                        R.color.common_whitecolor,
                        R.color.common_tab_text_01_nor_free_charge,
                        R.color.common_tab_text_01_pre_free_charge,
                        adminResultData.getTabUrl(),
                        TextUtils.equals(adminResultData.getTabDvs(), "AP1901") ? 1 : 0,
                        nIdx
                );
                m_tScrollView.Add(strTabInfo, onClickListener);
            }

            m_nTabIdx = GetTabIdxFromUrl(m_strTabUrl);

            // The mixed ternary promotes the divisor to float; with 1080 px and 3 tabs each button
            // is 360 px, and with 6 tabs each button is 270 px, so four fit on screen and the rest
            // scroll.
            int nBtnWidth = (int) (DeviceInfoHelper.getWidth(getActivity())
                    / (nBtnList < 4 ? nBtnList : 4.0f));
            for (int nIdx = 0; nIdx < nBtnList; nIdx++) {
                m_tScrollView.GetButtonTab(nIdx).setWidth(nBtnWidth);
            }

            // 초기 버튼 클릭 처리
            if (m_tScrollView.GetBtnCount() > 0) {
                // Selects the preselected tab; without a network connection an error dialog is
                // shown while selected, and loading and the layout steps below are skipped.
                m_tScrollView.SetCurrentBtn(m_nTabIdx);
                if (isSelected) {
                    if (DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext()) == false) {
                        Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
                        return;
                    }
                }

                LogHelper.d(TAG, "onReceivedAdminResult tapjoy check:"
                        + m_tScrollView.GetCurrentBtn().GetStrUrl());
                webviewLoad();
            } else {
                LogHelper.d(TAG, ">>>onReceivedAdminResult : tab count == 0");
            }

            PointMovingWebView wv_web = (PointMovingWebView) mView.findViewById(R.id.description_web);
            ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) wv_web.getLayoutParams();

            // With one tab or none, the tab row is hidden and the page starts at the top; more
            // than four tabs use the webview_top_2 margin instead of webview_top.
            if (m_tScrollView.GetBtnCount() <= 1) {
                mView.findViewById(R.id.id_point_main_activity_horizontal_scrollview).setVisibility(View.GONE);
                linearLayoutParams.topMargin = 0;
                wv_web.SetMarginTop(R.integer.webview_top_new);
            } else {
                mView.findViewById(R.id.id_point_main_activity_horizontal_scrollview).setVisibility(View.VISIBLE);
                linearLayoutParams.topMargin = DeviceInfoHelper.getPixel(getActivity(),
                        getResources().getInteger(R.integer.webview_top));
                wv_web.SetMarginTop(R.integer.webview_top);

                if (nBtnList > 4) {
                    wv_web.SetMarginTop(R.integer.webview_top_2);
                    linearLayoutParams.topMargin = DeviceInfoHelper.getPixel(getActivity(),
                            getResources().getInteger(R.integer.webview_top_2));
                }
            }
            wv_web.setLayoutParams(linearLayoutParams);

            // 폰트 적용
            for (int i = 0; i < m_tScrollView.GetViewGroup().length; i++) {
                // Applies the app font to both button rows, since the buttons were added after
                // onActivityCreated set the font.
                AppManager.getInstance(getActivity()).setFont(m_tScrollView.GetViewGroup()[i]);
            }
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            if (mWebView.getUrl() != null) {
                // Reloads when the current page is the admain.do page or the blank page.
                if (mWebView.getUrl().matches(".*admain.do.*") ||
                        mWebView.getUrl().matches(".*about:blank.*")) {
                    mWebView.reload();
                }
            }

            // A pending channel and tab URL after the tab request has been sent re-select that tab
            // and load it again; the Tapjoy branch of webviewLoad nulls the channel, which ends
            // this repetition.
            if (mAdminInterface != null && m_strChannel != null && m_strTabUrl != null &&
                    m_strTabUrl.isEmpty() == false) {
                m_nTabIdx = GetTabIdxFromUrl(m_strTabUrl);
                m_tScrollView.SetCurrentBtn(m_nTabIdx);
                webviewLoad();
            }
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The Tapjoy start and stop calls are made only when a Tapjoy tab was received.
        if (isTapjoyUse) {
            LogHelper.d(TAG, "Tapjoy.onActivityStart " + (getActivity().getIntent() != null));

            Tapjoy.onActivityStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isTapjoyUse) {
            LogHelper.d(TAG, "Tapjoy.onActivityStop");
            Tapjoy.onActivityStop(this.getActivity());
        }
    }

    /**
     * 비디오 재생이 끝나면 호출됩니다.
     */
    @Override
    public void onVideoComplete(TJPlacement placement) {
        LogHelper.i(TAG, "onVideoComplete for placement " + placement.getName());
    }

    /**
     * Video errors are only logged; the dialog is not touched here.
     */
    @Override
    public void onVideoError(TJPlacement placement, String error) {
        LogHelper.i(TAG, "onVideoError for placement " + placement.getName() + " / " + error);
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
        LogHelper.i(TAG, "onVideoStart for placement " + placement.getName());
    }

}
