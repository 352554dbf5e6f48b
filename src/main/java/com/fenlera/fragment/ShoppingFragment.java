/*
 * Shows a shopping web page inside a tab strip whose tabs come from a server menu request.
 * onCreate loads resources, onCreateView sets up the web view, parses the menu string and builds
 * the empty tab container, and onResume asks AdminInterface for the tab list whenever no tabs
 * exist yet. onReceivedAdminResult then adds up to eight tabs, selects the one matching
 * m_strTabUrl and loads it through webviewLoad and needParameter, which append user data as query
 * parameters. Links with the "toapp" prefix are turned into app screens or external browser calls,
 * and other http links load in place. setIntent and reloadFragment let the host push a new menu
 * and reload it; isSelected, isReload, poinMenu and the tab fields carry state between these
 * calls.
 */
package com.fenlera.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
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
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.point.activity.PointMainWebView;
import com.fenlera.svc.point.activity.PointMovingWebView;
import com.fenlera.svc.point.buycontent.activity.BuyContentActivity;
import com.fenlera.svc.point.buycontent.activity.BuyContentSubActivity;
import com.fenlera.svc.point.product.search.activity.SearchProductActivity;
import com.fenlera.view.Utils;

public class ShoppingFragment extends Fragment implements AdminInterface.OnAdminInterfaceListener {

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Loading dialog created in onPageStarted and cancelled in onPageFinished and onDestroy; null
     * means none is shown, which lets the next page start create a fresh one.
     */
    private TmoneyProgressDialog pd;
    /**
     * Menu key parsed from the "menu" extra, defaulting to "shopping"; needParameter calls equals
     * on it, so setPointMenu must run before any tab URL is built.
     */
    private String poinMenu = null;

    private PointMovingWebView mWebView;
    private Resources mRes;
    private TmoneyData mTmoneyData;

    private AdminInterface mAdminInterface = null;
    private AdminRequestData mAdminRequestData = null;

    /**
     * Index of the tab to select after the tab list arrives, found by matching m_strTabUrl.
     */
    private int m_nTabIdx = 0;

    /**
     * Tab URL to reselect, taken either from the "str_moveBackUrl" extra or from the "taburl:"
     * part of the menu string.
     */
    private String m_strTabUrl = null;
    /**
     * Category code sent as prdCtgCd on inner tabs; onDestroy empties it so a later reload drops
     * the category.
     */
    private String m_strTabCategory = null;
    private TScrollView m_tScrollView = null;

    private String m_strChannel = null; // 유입채널 파라미터
    /**
     * Set from the "from" extra in SetExtra; getSerializableExtra returns null when that extra is
     * absent, so this can become null.
     */
    private DisplayManager.EDISPLAY_FROM m_eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;

    private Intent mIntent = null;
    private View mView = null;
    private String mStrFullUrl = null;

    private ImageButton btn_search;
    private ImageButton btn_shopping;

    /**
     * Set by setIntent and by onDestroy when a category was in use; reloadFragment consumes it and
     * clears it.
     */
    private boolean isReload;
    /**
     * True once onCreateView has run and false after onDestroy; it decides whether the loading
     * dialog is shown and whether a page error opens a dialog or blanks the page.
     */
    private boolean isSelected = false; // 선택여부 TRUE | FALSE


    /**
     * Returns everything after the first occurrence of strName, trimmed, or null when strName is
     * absent. It does not stop at a following key, so callers cut the result themselves:
     * "shopping:taburl:main.do" with "taburl:" gives "main.do".
     */
    private String GetStrParamsValue(String strUrl, String strName) {
        String strValue = null;

        if (strUrl.contains(strName)) {
            strValue = strUrl.substring(strUrl.indexOf(strName) + strName.length()).trim();
        }

        return strValue;
    }

    private void SetUIComponent(View view) {
        // Parses the menu before the tab container exists, so poinMenu is set before needParameter
        // can run.
        setPointMenu(); // 사전으로 처리되어 미리 Get

        btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(mTopButton);
        btn_shopping = view.findViewById(R.id.btn_shopping_content);
        btn_shopping.setOnClickListener(mTopButton);

        // Creates m_tScrollView, which onResume reads as soon as the fragment resumes.
        this.SetUITabSetting(view);
    }

    /**
     * Takes no arguments; menu and tab data arrive later through setIntent.
     */
    public static ShoppingFragment newInstance() {
        LogHelper.d("ShoppingFragment", "ShoppingFragment newInstance");
        return new ShoppingFragment();
    }

    /******************************************************************************************
     * 포인트 탭 처리[구현]
     *
     ******************************************************************************************/
    private int setPointMenu() {
        // Splits mStrFullUrl into a menu key, a tab URL and a category. For
        // "shopping:taburl:main.do tabcategory:C01", the key is the text before the first colon,
        // "shopping". The taburl value "main.do tabcategory:C01" is cut one character before
        // "tabcategory:", giving "main.do", and the category becomes "C01". With no menu string
        // the key is "shopping".
        int nResStringID = R.string.category_point_shopping;

        String strFullUrl = mStrFullUrl;
        if (!TextUtils.isEmpty(strFullUrl)) {
            // 이중탭 조건에 결과값이 있다면 분리, 없다면 strFullUrl로 처리
            if (strFullUrl.contains("taburl:")) {
                poinMenu = strFullUrl.split(":")[0];
                m_strTabUrl = GetStrParamsValue(strFullUrl, "taburl:");
                if (m_strTabUrl.contains("tabcategory:")) {
                    m_strTabUrl = m_strTabUrl.substring(0, m_strTabUrl.indexOf("tabcategory:") - 1).trim();
                }
            }
            if (strFullUrl.contains("tabcategory")) {
                poinMenu = strFullUrl.split(":")[0];
                m_strTabCategory = GetStrParamsValue(strFullUrl, "tabcategory:");
                LogHelper.d(TAG, "m_strTabCategory : " + m_strTabCategory);
                if (m_strTabCategory.contains("taburl:")) {
                    m_strTabCategory = m_strTabCategory.substring(0, m_strTabCategory.indexOf("taburl") - 1).trim();
                }
            }
            // Falls back to the whole string only when neither key matched and poinMenu is still
            // empty; a value left from an earlier call is kept.
            if(TextUtils.isEmpty(poinMenu)) {
                poinMenu = strFullUrl;
            }
        } else {
            poinMenu = "shopping";
        }

        // Both assignments use the same resource, so the method always returns
        // category_point_shopping.
        nResStringID = R.string.category_point_shopping;

        // Clears the channel, so needParameter appends advrInflPathDvs only when SetExtra sets it
        // again after this call.
        m_strChannel = "";

        LogHelper.d(TAG, ">>>>> shopping Menu : " + poinMenu);

        return nResStringID;
    }

    /******************************************************************************************
     * 현재 선택된 탭의 URL 로드
     *
     ******************************************************************************************/
    private void webviewLoad() {
        // Requires at least one tab, since the URL is built from the current tab button.
        mWebView.loadUrl(needParameter(m_tScrollView.GetCurrentBtn()));
    }

    /**
     * Linear search for a tab whose URL equals strUrl exactly. It returns 0 when nothing matches
     * or the strip is empty, so an unknown URL selects the first tab.
     */
    public int GetTabIdxFromUrl(String strUrl) {
        int idx = 0;
        TButtonTab tButton;

        for (int i = 0; i < m_tScrollView.GetBtnCount(); i++) {
            tButton = m_tScrollView.GetButtonTab(i);
            if (TextUtils.equals(strUrl, tButton.GetStrUrl())) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    public void SetExtra(Intent intent) {
        // A null intent leaves every field unchanged, which is what the call in onCreateView
        // relies on.
        if (intent != null) {
            mIntent = intent;
            m_strTabUrl = intent.getStringExtra("str_moveBackUrl");
            m_strChannel = mIntent.getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get()); // 유입채널 파라미터
            m_eDisplayFrom = (DisplayManager.EDISPLAY_FROM) mIntent.getSerializableExtra("from");
            // Stores the raw menu string; setPointMenu parses it the next time it runs.
            mStrFullUrl = mIntent.getStringExtra("menu");
            LogHelper.d(TAG, "mStrFullURL : " + mStrFullUrl);
        }
    }

    public void SetReference() {
        // Must run before page callbacks and dpToPixel use mRes, which is why onCreate calls it.
        mRes = getActivity().getResources();
        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
    }

    /******************************************************************************************
     * @param v          : v
     * @description      : Tab 설정
     ******************************************************************************************/
    public void SetUITabSetting(View v) {
        // Hands both row layouts and the horizontal scroller to TScrollView; tab buttons are added
        // to it later in onReceivedAdminResult.
        LinearLayout llTab = v.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll);
        LinearLayout llTab2 = v.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll_2);
        ViewGroup[] llGroups = {llTab, llTab2};
        HorizontalScrollView hsTab = v.findViewById(R.id.id_point_main_activity_horizontal_scrollview);
        m_tScrollView = new TScrollView(getActivity(), hsTab, llGroups);
    }

    public void SetWebView(View v) {
        mWebView = v.findViewById(R.id.description_web);
        // Turns on JavaScript and a wide viewport at initial scale 1, then clears history, cache
        // and the current view so each created view starts empty.
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        mWebView.setVerticalScrollbarOverlay(true);
        setting.setUseWideViewPort(true);
        mWebView.setInitialScale(1);
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearView();
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);

        // Shows the scroll-to-top button whenever the page is scrolled below its top. The button
        // is assigned only later in onCreateView, so the null check covers scroll events that
        // arrive first.
        mWebView.setOnScrollListener(new PointMovingWebView.ScrollListner() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                int y = mWebView.getScrollY();
                if (btn_scroll_top != null) {
                    if (y > 0) {
                        btn_scroll_top.setVisibility(View.VISIBLE);
                    } else {
                        btn_scroll_top.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Routes JavaScript alerts and confirms to app dialogs; returning true tells the web view
        // the dialog will complete the JsResult.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                LogHelper.i(TAG, " onJsAlert url:" + url);
                Utils.showWebviewJsSingleDialog(view, message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                LogHelper.i(TAG, " onJsConfirm url:" + url);
                Utils.showWebviewJsConfirmDialog(view, message, result);
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogHelper.i(TAG, " onPageFinished url:" + url);

                // Nulling the dialog after cancelling lets onPageStarted build a new one for the
                // next page.
                try {
                    if (pd != null) {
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
                LogHelper.i(TAG, " onPageStarted url:" + url);
                // Creates the dialog only when none exists and the activity is alive. If the
                // fragment is not selected yet the dialog stays hidden, and onCreateView shows it
                // once isSelected is true.
                if(getActivity() != null && !getActivity().isFinishing() ){
                    if (pd == null) {
                        pd = new TmoneyProgressDialog(getActivity(),mRes.getString(R.string.indicator_loading));
                        pd.setCancelable(true);
                        if(isSelected){
                            pd.show();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

                // Codes that TEtc marks as skippable are ignored entirely.
                if (TEtc.getInstance().isSkipOnReceivedError(errorCode)) {
                    return;
                }

                // A selected fragment shows an error dialog; otherwise the page is replaced with
                // about:blank, which onResume and reloadFragment later detect and reload.
                if(isSelected){
                    Utils.showWebviewErrorDialog(getActivity(), view, errorCode, false);
                }else{
                    view.loadUrl("about:blank");
                }
            }
            // Newer callback: skippable codes and errors from subresources are ignored, and
            // main-frame errors are passed to the older overload so both API paths share one
            // handler.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                LogHelper.d(TAG, "onReceivedError1:" + rerr.getErrorCode() + "/" + rerr.getDescription() + "[" + req.getUrl() + "]");

                if (TEtc.getInstance().isSkipOnReceivedError(rerr.getErrorCode())) {
                    return;
                }

                if (!req.isForMainFrame()) {
                    return;
                }

                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // SSL errors are handled entirely by TEtc.
                TEtc.getInstance().OnReceivedSslError(getActivity(), view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.i(TAG, "url:" + url);
                String arrOfStr[] = url.split(":");
                BrowserManager mgrBrowser = AppManager.getInstance(getActivity().getApplicationContext()).getMgrBrowser();

                // The separator for extra parameters is chosen by checking the intercepted URL,
                // not the target URL, for a '?'.
                String strEtcParam = "?";
                if (TString.getInstance().getIsContains(url, "?")) {
                    strEtcParam = "&";
                }

                // The prefix match ignores case. A toapp link with an unknown action falls through
                // to the end, where it is not http, so nothing loads and true is returned.
                if (url.toLowerCase().startsWith("toapp")) {
                    if (arrOfStr.length > 2 && TextUtils.equals(arrOfStr[1], "appViewMove")) {
                        ReferenceManager mgrReference = AppManager.getInstance(getActivity().getApplicationContext()).getMgrReference();

                        // Builds three key=value pairs; each getter is called with true for the
                        // name and false for the value, as the format shows.
                        String strEtcParamAll = String.format("%s=%s&%s=%s&%s=%s", mgrReference.getDataManagerNo(true), mgrReference.getDataManagerNo(false),
                                mgrReference.getDataGender(true), mgrReference.getDataGender(false), mgrReference.getDataAge(true), mgrReference.getDataAge(false));

                        if (TextUtils.equals(arrOfStr[2], "adToView")) {
                            // Passes the whole split array to the browser manager, which reads the
                            // action from it.
                            mgrBrowser.CallProtocol(DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_06_POINT_MAIN, view.getContext(), null, arrOfStr);
                            return true;
                        } else if (TextUtils.equals(arrOfStr[2], "shoppingToView")) {
                            if (arrOfStr.length > 4 && arrOfStr[3].startsWith("http")) {
                                String strUrl = arrOfStr.length > 5 ? String.format("%s:%s:%s", arrOfStr[3], arrOfStr[4], arrOfStr[5]) : String.format("%s:%s", arrOfStr[3], arrOfStr[4]);
                                AppManager.getInstance(getActivity()).getMgrBrowser().CallBrowser(getActivity(), strUrl, 1);
                            } else {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), R.string.toast_str_msg_etc_1);
                            }
                            return true;
                        } else if (TextUtils.equals(arrOfStr[2], "buyListToView")) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), BuyContentActivity.class);
                            startActivity(intent);
                            return true;
                        } else if (TextUtils.equals(arrOfStr[2], "inlink")) {
                            // Needs at least six pieces with an http piece at index 4; index 3 is
                            // the URL-encoded title.
                            if (arrOfStr.length < 6 || !arrOfStr[4].startsWith("http")) {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), R.string.toast_str_msg_etc_1);
                                return true;
                            }

                            String strUrl = String.format("%s:%s", arrOfStr[4], arrOfStr[5]);
                            String strHost = Uri.parse(strUrl).getHost();
                            // User parameters are appended only when the target host matches the
                            // point detail host, ignoring case.
                            if (strHost != null && strHost.equalsIgnoreCase(Uri.parse(ServerConfig.getInstance(getActivity()).getFrontPointDetailUrl()).getHost())) {
                                strUrl = String.format("%s%s%s", strUrl, strEtcParam, strEtcParamAll);
                            }
                            LogHelper.d(TAG, ">>>inlink url : " + strUrl);

                            Intent intent = new Intent(getActivity().getApplicationContext(), PointMainWebView.class);
                            intent.putExtra("str_title", TString.getInstance().getStrDecode(arrOfStr[3]));
                            intent.putExtra("url", strUrl);
                            intent.putExtra("class_moveBackActivity", MainActivity.class);
                            // Passes the current tab URL back as str_moveBackUrl, which SetExtra
                            // reads into m_strTabUrl, so returning can reselect the same tab.
                            intent.putExtra("str_moveBackUrl", m_tScrollView.GetCurrentBtn().GetStrUrl());
                            startActivity(intent);
                            return true;
                        } else if (TextUtils.equals(arrOfStr[2], "outlink")) {
                            // Needs at least five pieces with an http piece at index 3.
                            if (arrOfStr.length < 5 || !arrOfStr[3].startsWith("http")) {
                                TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_str_msg_etc_4));
                                return true;
                            } else {
                                String strUrl = String.format("%s:%s", arrOfStr[3], arrOfStr[4]);
                                // For URLs that TmoneyData accepts by prefix, version, telecom,
                                // phone and card values are added to the parameters before the URL
                                // is opened with ACTION_VIEW.
                                boolean result = mTmoneyData.isPrifixOutlinkUrl(strUrl);
                                if(result){
                                    strEtcParamAll = String.format("%s&ver=%s&tel=%s&pn=%s&cn=%s",strEtcParamAll,
                                            mgrReference.getDataVersion(false), mgrReference.getDataTelecome(false),
                                            mgrReference.getDataTelNumber(false), mgrReference.getDataCardNumber(false));
                                }
                                LogHelper.d(TAG, ">>>outlink url : " + strUrl + strEtcParam + strEtcParamAll);
                                TEtc.getInstance().StartActivity(getActivity().getApplicationContext(), Intent.ACTION_VIEW, String.format("%s%s%s", strUrl, strEtcParam, strEtcParamAll));
                                return true;
                            }
                        }
                    }
                } else if (mgrBrowser.CallBrowser(view.getContext(), url, 0)) {
                    return true;
                }

                // Any remaining http or https URL is loaded in this view. The method always
                // returns true, so the web view never navigates on its own.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                return true;
            }
        });
    }

    /******************************************************************************************
     * @param dp       : dp
     * @return         : int
     * @description    : dp를 pixel로 변경
     ******************************************************************************************/
    public int dpToPixel(int dp) {
        // Converts with the screen density, for example 30 dp at density 2.0 gives 60 pixels;
        // needs mRes from SetReference.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mRes.getDisplayMetrics());
    }

    public String getPointAreaCode() {
        return AppManager.getInstance(getActivity().getApplicationContext()).getMgrReference().getDataArea_CD(false);
    }

    // 탭 URL에 사용자 정보 파라미터를 붙여 로드할 URL 생성
    public String needParameter(TButtonTab tButton) {
        // Inner tabs get the server base, a slash and the tab path, then '?' or '&' depending on
        // whether the path already has a query, and nine user parameters. For "list.do" the result
        // is "<base>/list.do?<name>=<value>&...". Other tabs keep their own URL and get three
        // parameters. The shopping menu adds a PymBlth pair at the end.
        ReferenceManager mgrReference = AppManager.getInstance(getActivity()).getMgrReference();
        String strUrl;
        if (tButton.GetIsInner()) {
            //common parameter
            strUrl = String.format("%s/%s%s%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s"
                    , ServerConstants.TMONEY_DP_URL, tButton.GetStrUrl(), !tButton.GetStrUrl().contains("?") ? "?" : "&"
                    , mgrReference.getDataTelecome(true), mgrReference.getDataTelecome(false)
                    , mgrReference.getDataMemberID(true), mgrReference.getDataMemberID(false)
                    , mgrReference.getDataTelNumber(true), mgrReference.getDataTelNumber(false)
                    , mgrReference.getDataManagerNo(true), mgrReference.getDataManagerNo(false)
                    , mgrReference.getDataCardNumber(true), mgrReference.getDataCardNumber(false)
                    , mgrReference.getDataGender(true), mgrReference.getDataGenderCode()
                    , mgrReference.getDataAge(true), mgrReference.getDataAgeCode()
                    , "appVer", mgrReference.getDataVersion(false)
                    , "areaCd", getPointAreaCode());

            // Channel and category parameters are added only for inner tabs and only when
            // non-empty.
            if(!TextUtils.isEmpty(m_strChannel)) {
                strUrl = String.format("%s&advrInflPathDvs=%s", strUrl, m_strChannel);
            }
            if (!TextUtils.isEmpty(m_strTabCategory)) {
                strUrl = String.format("%s&%s=%s", strUrl, "prdCtgCd", m_strTabCategory);
            }
        } else {
            strUrl = String.format("%s%s%s=%s&%s=%s&%s=%s", tButton.GetStrUrl(), !tButton.GetStrUrl().contains("?") ? "?" : "&"
                    , mgrReference.getDataManagerNo(true), mgrReference.getDataManagerNo(false)
                    , mgrReference.getDataGender(true), mgrReference.getDataGender(false)
                    , mgrReference.getDataAge(true), mgrReference.getDataAge(false));
        }

        // Throws if poinMenu is still null, so setPointMenu or setIntent must have run first.
        if (poinMenu.equals("shopping")) {
            strUrl = String.format("%s&%s=%s", strUrl, mgrReference.getDataPymBlth(true), mgrReference.getDataPymBlth(false));
        }
        LogHelper.d(TAG, ">>>>> point loadurl : " + strUrl);

        return strUrl;
    }

    /**
     * Routes clicks from the two header buttons by view id to the product search and
     * purchase-content screens.
     */
    View.OnClickListener mTopButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();

            switch (id) {
                case R.id.btn_search:
                    Intent iSearch = new Intent(getActivity().getApplicationContext(), SearchProductActivity.class);
                    startActivity(iSearch);
                    break;
                case R.id.btn_shopping_content:
                    Intent iShoppingContent = new Intent(getActivity().getApplicationContext(), BuyContentSubActivity.class);
                    startActivity(iShoppingContent);
                    break;
            }
        }
    };

    /**
     * Assigned in onCreateView after SetWebView has installed the scroll listener that reads it.
     */
    private ImageButton btn_scroll_top;

    /** Override Method(Activity Life cycle) */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applies the app font to the whole activity content view, not only to this fragment.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetReference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in mView because later tab and margin updates look views up in it.
        mView = inflater.inflate(R.layout.shopping_fragment, null);

        // With null, SetExtra changes nothing, so values set earlier through setIntent stay.
        SetExtra(null);
        // SetWebView must run before SetUIComponent; onResume then needs the m_tScrollView that
        // SetUIComponent creates.
        SetWebView(mView);
        SetUIComponent(mView);
        isSelected = true;
        // Shows a dialog that onPageStarted created while the fragment was not yet selected.
        if(pd != null){ // 공용 프로그래스바 적용
            if(!pd.isShowing() && !getActivity().isFinishing()){
                pd.show();
            }
        }
        btn_scroll_top = mView.findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScrollTop();
            }
        });
        btn_scroll_top.setVisibility(View.GONE);
        // When offline, shows the common error dialog immediately instead of waiting for a load to
        // fail.
        if (isSelected && !DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext())) {
            //common notice
            Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
        }

        LogHelper.d(TAG, "shopping load start");

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isSelected makes later page errors blank the page instead of opening dialogs.
        isSelected = false;
        // Dropping the category and setting isReload makes the next reloadFragment load the tab
        // without prdCtgCd.
        if (!TextUtils.isEmpty(m_strTabCategory)) {
            m_strTabCategory = "";
            isReload = true;
        }
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        // After this the web view is null; setScrollTop, reloadFragment and onResume check for
        // that.
        TEtc.getInstance().finishWebview(getActivity(), mWebView);
		mWebView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedAdminError(int errCode, String errMsg) {
        LogHelper.d(TAG , "//+Admin_STATISTICS+ERROR");
    }

    @Override
    public void onReceivedAdminResult(AdminResult adminResult) {
        // Builds at most eight tabs. It reads getCount entries from the result list, so the list
        // must hold at least that many.
        int nCount = 0;

        if (adminResult != null) {
            nCount = adminResult.getCount();
            if(nCount >= 8){ nCount = 8; }

            String strTabInfo;

            // Shared by all tabs: it selects the clicked tab, stops when offline, resets the ad
            // check and loads the tab. The banner margin becomes 60 dp with more than four tabs
            // and 30 dp otherwise.
            View.OnClickListener tabClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TButtonTab tb = TButtonTab.class.cast(view);
                    m_tScrollView.SetCurrentBtn(tb);

                    if (isSelected && !DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext())) {
                        //common notice
                        Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
                        return;
                    }

                    //When url is opened, browser manage check should be reset
                    BrowserManager mgrBrowser = AppManager.getInstance(getActivity().getApplicationContext()).getMgrBrowser();
                    mgrBrowser.SetStrAdCheck("");
                    webviewLoad();

                    // tab 개수에 따른 하단 배너 위치 지정
                    ScrollView svBanner = mView.findViewById(R.id.id_sv_tapjoy_banner);
                    ViewGroup.MarginLayoutParams svBanner_layoutParams = (ViewGroup.MarginLayoutParams)svBanner.getLayoutParams();
                    svBanner_layoutParams.topMargin = dpToPixel(m_tScrollView.GetBtnCount() > 4 ? 60 : 30);
                }
            };

            // 개수에 따른 탭 노출 개수 지정
            for (int i = 0; i < nCount; i++) {
                AdminResultData data = adminResult.getResultList().get(i);
                String strTabNm = data.getTabNm();
                String strTabUrl = data.getTabUrl();
                String strTabDvs = data.getTabDvs();

                // Packs each tab as "name::bg::bg::color::color::url::flag::index", where the flag
                // is 1 only when the tab type is "AP1901".
                strTabInfo = String.format("%s::%d::%d::%d::%d::%s::%d::%d",
                        strTabNm,
                        R.drawable.common_bg,
                        R.drawable.common_bg,
                        R.color.common_darkgreycolor,
                        R.color.common_light_green,
                        strTabUrl,
                        (TextUtils.equals(strTabDvs, "AP1901") ? 1 : 0), // AP1901 여부
                        i
                );
                m_tScrollView.Add(strTabInfo, tabClickListener);
            }

            // Matches the requested tab URL; with no match the first tab is used.
            m_nTabIdx = GetTabIdxFromUrl(m_strTabUrl);

            // The ternary promotes both branches to float. For a 1080-pixel width, three tabs get
            // 360 pixels each and six tabs get 270 pixels each, so at most four fill the screen.
            int nTabSize = (int) (DeviceInfoHelper.getWidth(getActivity()) / ((nCount < 4) ? nCount : 4.0F));
            for (int i = 0; i < nCount; i++) {
                m_tScrollView.GetButtonTab(i).setWidth(nTabSize);
            }

            if (m_tScrollView.GetBtnCount() > 0) {
                m_tScrollView.SetCurrentBtn(m_nTabIdx);

                // Returning here when offline also skips the web view margin setup below.
                if (isSelected && !DeviceInfoHelper.isNetworkState(getActivity().getApplicationContext())) {
                    //common notice
                    Utils.showWebviewErrorDialog(getActivity(), mWebView, 0, false);
                    return;
                }
                webviewLoad();
            } else {
                LogHelper.d(TAG, ">>>onReceivedAdminResult : tab count == 0");
            }

            // margin 위치를 동적으로 지정
            PointMovingWebView pmwWebView = mView.findViewById(R.id.description_web);
            ViewGroup.MarginLayoutParams pmwLayoutParams = (ViewGroup.MarginLayoutParams) pmwWebView.getLayoutParams();
            // With one tab or none the strip is hidden and the web view sits at the top. Otherwise
            // the margin is 30 dp, or 60 dp when there are more than four tabs.
            if(m_tScrollView.GetBtnCount() <= 1) {
                mView.findViewById(R.id.id_point_main_activity_horizontal_scrollview).setVisibility(View.GONE);
                pmwLayoutParams.topMargin = 0;
                pmwWebView.SetMarginTop(R.integer.webview_top_new);
            }else {
                mView.findViewById(R.id.id_point_main_activity_horizontal_scrollview).setVisibility(View.VISIBLE);
                pmwLayoutParams.topMargin = DeviceInfoHelper.getPixel(getActivity(), 30); // top 마진값 초기화
                pmwWebView.SetMarginTop(R.integer.webview_top);
                if (nCount > 4){
                    pmwWebView.SetMarginTop(R.integer.webview_top_2);
                    pmwLayoutParams.topMargin = DeviceInfoHelper.getPixel(getActivity(), 60);
                }
            }
            pmwWebView.setLayoutParams(pmwLayoutParams);
        }
    }

    @Override
    public void onResume() {
        LogHelper.d(TAG, "onREsume\t");

        if (m_tScrollView.GetBtnCount() <= 0) {
            // Requests the tab list only while the strip is empty, so every resume before the
            // first result sends a new request.
            mAdminInterface = new AdminInterface(getActivity().getApplicationContext());
            mAdminRequestData = new AdminRequestData();
            mAdminInterface.setOnAdminInterfaceListener(this);
            mAdminInterface.requestAdminPointMenuShoppingTab(
                    mAdminRequestData
                    , "PointMenuTabShopping"
                    , "AP2001");
        }

        if(mWebView != null && mWebView.getUrl() != null) {
            // Parses the menu again, which also clears m_strChannel.
            setPointMenu();
            LogHelper.d(TAG, "mWebView != null, webview url != null : " + mWebView.getUrl());
            // Reloads only when the page is about:blank, which an error in the background sets, or
            // an admain.do page; the dot in the patterns matches any character.
            if(mWebView.getUrl().matches(".*admain.do.*") || mWebView.getUrl().matches(".*about:blank.*")){
                mWebView.reload();
            }
            // A pending category reloads the current tab so prdCtgCd is applied.
            if(m_strTabCategory != null && !m_strTabCategory.isEmpty()) { // m_strTabCategory 값이 있으면 해당 카테고리로 다시 로드
                mWebView.loadUrl(needParameter(m_tScrollView.GetCurrentBtn()));
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void reloadFragment() {
        // Loads the current tab only when the page was blanked or setIntent or onDestroy set
        // isReload; the flag is cleared first so the load happens once.
        if(mWebView != null && mWebView.getUrl() != null){
            LogHelper.d(TAG, "reloadFragment : " + mWebView.getUrl());
            if(mWebView.getUrl().matches(".*about:blank.*") || isReload) {
                isReload = false;
                webviewLoad();
            }
        }
    }

    // reload 변수 셋팅
    public void setIntent(Intent intent){
        // Marks the fragment for reload, stores the extras and parses the menu the same way
        // setPointMenu does, but keeps the channel that SetExtra read. The intent must be
        // non-null: SetExtra accepts null, but reading "menu" here does not.
        isReload = true;
        SetExtra(intent);

        String strFullUrl = intent.getStringExtra("menu");
        LogHelper.d(TAG, ">>>>> m_tTab menu_a : " + strFullUrl);

        if (!TextUtils.isEmpty(strFullUrl)) {
            // 이중탭 조건에 결과값이 있다면 분리, 없다면 strFullUrl로 처리
            if (strFullUrl.contains("taburl:")) {
                poinMenu = strFullUrl.split(":")[0];
                m_strTabUrl = GetStrParamsValue(strFullUrl, "taburl:");
                if (m_strTabUrl.contains("tabcategory:")) {
                    m_strTabUrl = m_strTabUrl.substring(0, m_strTabUrl.indexOf("tabcategory:") - 1).trim();
                }
            }
            if (strFullUrl.contains("tabcategory")) {
                poinMenu = strFullUrl.split(":")[0];
                m_strTabCategory = GetStrParamsValue(strFullUrl, "tabcategory:");
                if (m_strTabCategory.contains("taburl:")) {
                    m_strTabCategory = m_strTabCategory.substring(0, m_strTabCategory.indexOf("taburl") - 1).trim();
                }
            }
            if(TextUtils.isEmpty(poinMenu)) {
                poinMenu = strFullUrl;
            }
        } else {
            poinMenu = "shopping";
        }
    }

    // 맨 위로 스크롤
    public void setScrollTop() {
        // Moves the page to its top; does nothing after onDestroy has nulled the web view.
        if(mWebView != null){
            LogHelper.d(TAG, "setScrollTop");
            mWebView.setScrollY(0);
        }
    }

}
