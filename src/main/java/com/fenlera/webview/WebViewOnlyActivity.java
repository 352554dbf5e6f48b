package com.fenlera.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.constants.EnumConstants;
import com.fenlera.constants.ServerConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.view.Utils;

import java.net.URLDecoder;

/*******************************************************************************
 * 통합웹뷰화면
 ******************************************************************************/
public class WebViewOnlyActivity extends TmoneyActivity {

    private Context m_context = null;
    private TWebView m_webView = null;
    private TmoneyDialog m_tmoneyDialog = null;

    private MainData m_mainData = null;
    private SettingsData m_settingsData = null;
    private ReferenceManager m_referenceMgr = null;

    private int m_nLayoutId = -1;
    private int m_nTWebViewId = -1;

    private String m_strUrl = null;

    private Class<?> m_classMoveBack = null;

    private boolean m_bLock = false;
    private boolean m_bDefaultUrl = false;

    private String m_strChannel = null;

    private boolean mIsClearHistory = false;

    /**
     * Only the btn_left id is handled; it routes through onBackPressed, so it follows the same
     * move-back-or-finish rule as the hardware back key.
     */
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_left: {
                    onBackPressed();
                    break;
                }
            }
        }
    };

    // private method
    private void SetExtra() {

        // Missing extras give -1 for the two ids, null for the url and back class, and false for
        // both flags; a -1 id falls back to the built-in layout and web view id below.
        m_nLayoutId = getIntent().getIntExtra("int_layout_id", -1);
        m_nTWebViewId = getIntent().getIntExtra("int_twebview_id", -1);
        m_strUrl = getIntent().getStringExtra("url");
        m_classMoveBack = (Class<?>) getIntent().getSerializableExtra("class_moveBackActivity");
        m_bLock = getIntent().getBooleanExtra("boolean_lock", false);
        m_bDefaultUrl = getIntent().getBooleanExtra("boolean_default_url", false);

        if (m_nLayoutId == -1)
            m_nLayoutId = R.layout.web_view_only_activity;
        if (m_nTWebViewId == -1)
            m_nTWebViewId = R.id.web_view_only_activity_description_web;

        // The channel is kept separately because SetParam appends it to the url as
        // advrInflPathDvs.
        m_strChannel = getIntent().getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get());
    }

    private void SetLayout() {

        setContentView(m_nLayoutId);

        // m_nTWebViewId must name a TWebView inside the layout just set, or the cast or the
        // following settings calls fail.
        m_webView = (TWebView) findViewById(m_nTWebViewId);
        m_webView.getSettings().setJavaScriptEnabled(true);// 자바스크립트사용
        m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 플러그인사용
        m_webView.setVerticalScrollbarOverlay(true);
        m_webView.getSettings().setUseWideViewPort(true);

        // Together with the wide viewport, an initial scale of 1 percent asks the page to start
        // fully zoomed out.
        m_webView.setInitialScale(1);
    }

    private void SetReference() {

        m_context = this;
        m_mainData = MainData.getInstance(this.getApplicationContext());
        m_settingsData = SettingsData.getInstance(this.getApplicationContext());
        // m_referenceMgr feeds both SetParam and the GetData accessors, so onCreate must call
        // SetReference before SetParam.
        m_referenceMgr = AppManager.getInstance(this.getApplicationContext()).getMgrReference();

    }

    private void SetUIComponent() {
        m_webView.SetIsDefaulUrl(m_bDefaultUrl);
    }

    // 콘텐츠를 가지지않고 깔끔하게 webview객체를 destroy시킨다.
    private void webViewDestroy() {
        // finish and onDestroy both call this; nulling the field makes the second call do nothing.
        if (m_webView != null) {
            TEtc.getInstance().finishWebview(WebViewOnlyActivity.this, m_webView);
            m_webView = null;
        }
    }

    // public method
    public Class<?> GetClassMoveBack() {

        return m_classMoveBack;
    }

    public String GetDataAge(boolean bTitle) {

        return m_referenceMgr.getDataAge(bTitle);
    }

    public String GetDataCardNumber(boolean bTitle) {

        return m_referenceMgr.getDataCardNumber(bTitle);
    }

    public String GetDataGender(boolean bTitle) {

        return m_referenceMgr.getDataGender(bTitle);
    }

    public String GetDataManagerNo(boolean bTitle) {

        return m_referenceMgr.getDataManagerNo(bTitle);
    }

    public String GetDataMemberID(boolean bTitle) {

        return m_referenceMgr.getDataMemberID(bTitle);
    }

    public String GetDataTelNumber(boolean bTitle) {

        return m_referenceMgr.getDataTelNumber(bTitle);
    }

    public String GetDataTelecome(boolean bTitle) {

        return m_referenceMgr.getDataTelecome(bTitle);
    }

    public TWebView GetTWebView() {

        return m_webView;
    }

    public void LoadUrl(String url) {

        // With no network the url is not loaded and only the error dialog shows; an empty or null
        // url is merely logged.
        if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {

            Utils.showWebviewErrorDialog(this, m_webView, 0);

        }
        else if (!TextUtils.isEmpty(url)) {

            mIsClearHistory = true;
            m_webView.loadUrl(url);
        }
        else
            LogHelper.d("WebViewBasic", ">>>LoadUrl ::: url == null");

    }

    protected void SetClassMoveBack(Class<?> classMoveBack) {

        m_classMoveBack = classMoveBack;
    }


    public void SetFont() {

        AppManager appMgr = AppManager.getInstance(WebViewOnlyActivity.this);
        appMgr.setFont((ViewGroup) findViewById(android.R.id.content));
    }

    public void SetIsLock(boolean lock) {

        m_bLock = lock;
    }

    /**
     * Example: etc_param_1 "kind=ad&url=/event?id=3" splits into "kind=ad" and "url=/event?id=3",
     * kind[1] is "ad", the relative url gets MKTP_PLATFORM_URL prefixed, and since it already
     * holds "?" the six member pairs follow after "&". A null extra becomes a single empty
     * segment, so kind has length 1 and the url stays as read from the intent. An ad kind needs a
     * second "&" segment.
     */
    public void SetParam() {

        final String etcParams = getIntent().getStringExtra("etc_param_1");
        final String tmn_param = "&";
        String[] params = etcParams == null ? new String[]{""} : etcParams.split("&");
        String[] kind = params[0].split("=");

        // 광고 url이면 회원정보 파라미터를 붙인다.
        if (kind.length > 1 && TextUtils.equals("ad", kind[1])) {
            String url = params[1].replace("url=", "");
            if ((!url.startsWith("http"))) {
                url = ServerConstants.MKTP_PLATFORM_URL + url;
            }
            // In each pair the true getter gives the key and the false getter or code getter gives
            // the value, except appVer, whose key is fixed.
            m_strUrl = String.format("%s%s%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", url, (url.contains("?") ? tmn_param : "?"),
                    m_referenceMgr.getDataManagerNo(true), m_referenceMgr.getDataManagerNo(false), m_referenceMgr.getDataTelecome(true),
                    m_referenceMgr.getDataTelecome(false), m_referenceMgr.getDataGender(true), m_referenceMgr.getDataGenderCode(),
                    m_referenceMgr.getDataAge(true), m_referenceMgr.getDataAgeCode(), "appVer", m_referenceMgr.getDataVersion(false),
                    m_referenceMgr.getDataArea_CD(true), m_referenceMgr.getDataArea_CD(false));
        }

        if (!TextUtils.isEmpty(m_strChannel)) {
            m_strUrl = String.format("%s&advrInflPathDvs=%s", m_strUrl, m_strChannel);
        }
    }

    public void SetWebView() {

        GetTWebView().getSettings().setJavaScriptEnabled(true);
        // mixed contents 설정
        TEtc.getInstance().SetWebViewMixedContentMode(GetTWebView());

        GetTWebView().SetTWebViewListener(new TWebView.TWebViewListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.d("WebViewOnlyActivity", ">>>>>url : " + url);

                // Splitting on ":" makes "toapp:appViewMove:adToView..." yield segments 1 and 2
                // for the check, and the whole array is passed on to CallProtocol.
                String[] paramArray = url.split(":");
                // Only the appViewMove/adToView form is consumed; any other toapp url falls
                // through to return false and the web view loads it itself.
                if (url.toLowerCase().startsWith("toapp")) {
                    if (paramArray.length > 2 && TextUtils.equals(paramArray[1], "appViewMove") && TextUtils.equals(paramArray[2], "adToView")) {
                        AppManager.getInstance(WebViewOnlyActivity.this).getMgrBrowser().CallProtocol(DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_09_WEBVIEW, view.getContext(), null, paramArray);
                        return true;
                    }
                }

                // tmoney:// url은 디코딩 후 menu 파라미터를 넘겨 화면을 띄운다.
                else if (url.toLowerCase().startsWith("tmoney://")) {
                    try {
                        // Decoding first makes percent-encoded query text readable to
                        // getQueryParameter; menu is null when the query lacks it.
                        Uri decoded = Uri.parse(URLDecoder.decode(url, "utf-8"));
                        final String menu = decoded.getQueryParameter("menu");

                        Intent intent = new Intent();
                        intent.putExtra("menu", menu);
                        // The launch is tagged with the PUSH channel value so the receiving screen
                        // sees it as push-originated.
                        intent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), EnumConstants.EPOINT_CHANNEL.PUSH.Get());
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        return true;
                    } catch (Exception e) {
                        // Any failure in decoding or starting the activity is logged, and the url
                        // falls through to the web view.
                        LogHelper.e("WebViewOnlyActivity", LogHelper.printStackTraceToString(e));
                    }
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // Loading happens after the listener is installed so interception applies from the first
        // navigation.
        LoadUrl(m_strUrl);
    }


    @Override
    public void finish() {

        // Decor children are removed before finishing so the web view is detached from the window
        // before webViewDestroy runs.
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        view.removeAllViews();

        super.finish();

        webViewDestroy();

    }

    // event method
    @Override
    public void onBackPressed() {

        // 지정한 끝내기실행Activity가 있으면 해당Activity로 이동
        if (m_classMoveBack != null) {
            // This branch does not call finish here; the two flags are passed straight to
            // TEtc.StartActivity.
            TEtc.getInstance().StartActivity(WebViewOnlyActivity.this, m_classMoveBack, true, true);
        } else {
            finish();
            this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // SetLayout must precede SetUIComponent, SetFont and SetWebView, which all need the
        // inflated views.
        super.onCreate(savedInstanceState);

        SetExtra();
        SetReference();
        SetParam();
        SetLayout();
        SetUIComponent();
        SetFont();
        SetWebView();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        m_strUrl = null;
        m_classMoveBack = null;

        // After a normal finish the web view is already released, so this is then a no-op.
        webViewDestroy();

        m_mainData = null;
        m_settingsData = null;
        m_context = null;

        if (m_tmoneyDialog != null) {

            m_tmoneyDialog.dismiss();
            m_tmoneyDialog = null;
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

}
