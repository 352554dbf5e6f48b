/*
 * Runs a payment web page inside a WebView for the payment type named in the launching intent,
 * loading the bridge URL by GET or by POST. Every navigation passes through
 * shouldOverrideUrlLoading, which hands intent:, market:, tel: and Toss-scheme links to other
 * apps. Any other URL goes to setResponseData, which sets mIsFinish, mIsSuccess and mPymTkn; these
 * are read right after that call. A finished result goes through finish(result, token), which
 * stores it in static fields of the input screens and then closes. mPaymentType must be resolved
 * in onCreate before setWebView, because both the JavaScript bridge and the URL parsing depend on
 * it.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.ClientType;
import com.fenlera.view.Utils;

import java.net.URISyntaxException;

public class LoadTossPaycoActivity extends TmoneyActivity {
    private final String TOSS_SCHEME = "supertoss://";
    private final String TOSS_PACKAGE = "viva.republica.toss";
    private final String MOBILE_TMONEY_IDENTITY = "https://mobile.fenlera.com";
    private final String SUCCESS_PAYCO = "0";
    private final String TAG = LoadTossPaycoActivity.class.getSimpleName();
    private WebView mWebView = null;
    /**
     * Return code read only for PAYCO. It is kept between calls, but only the success check in
     * setResponseData reads it.
     */
    private String mResultCode = "";
    /**
     * Payment token handed back by finish(result, token). TOSS never sets it, so it stays "" for
     * that type.
     */
    private String mPymTkn = "";
    private boolean mIsFinish = false;
    private boolean mIsSuccess = false;
    private CodeConstants.EPAYMENT_TYPE mPaymentType = CodeConstants.EPAYMENT_TYPE.NONE;

    /**
     * Created on the thread that builds the activity. JavascriptInterface methods run on a WebView
     * thread, so the bridge posts to this handler before touching mWebView.
     */
    Handler handler = new Handler();

    private boolean isFinish() {
        return mIsFinish;
    }

    private boolean isSuccess() {
        return mIsSuccess;
    }

    private void setResponseData(String url) {

        Uri uri = Uri.parse(url);

        mIsFinish = false;
        mIsSuccess = false;

        if (url.startsWith(MOBILE_TMONEY_IDENTITY)) {
            if(mPaymentType == CodeConstants.EPAYMENT_TYPE.PAYCO) {
                mIsFinish = true;
                mResultCode = uri.getQueryParameter("code");
                mPymTkn = uri.getQueryParameter("paymentCertifyToken");
                // Only an exact "/cancel" URL with no query counts as a cancel. "/cancel?code=1"
                // falls through to the code comparison.
                if (TextUtils.equals(url, MOBILE_TMONEY_IDENTITY + "/cancel")) {
                    mIsSuccess = false;
                } else {
                    mIsSuccess = TextUtils.equals(mResultCode, SUCCESS_PAYCO);
                }
            } else  if(mPaymentType == CodeConstants.EPAYMENT_TYPE.TOSS) {
                mIsFinish = true;
                // Any return-prefix URL except the exact cancel URL is a success. No token is
                // read.
                mIsSuccess = !TextUtils.equals(url, MOBILE_TMONEY_IDENTITY + "/cancel");
            } else if(mPaymentType == CodeConstants.EPAYMENT_TYPE.KAKAO) {
                mIsFinish = true;

                mPymTkn = uri.getQueryParameter("pg_token");
                // KAKAO success depends only on the pg_token parameter being non-empty.
                if(TextUtils.isEmpty(mPymTkn)){
                    mIsSuccess = false;
                } else {
                    mIsSuccess = true;
                }
            } else if(mPaymentType == CodeConstants.EPAYMENT_TYPE.PHONEBILL){
                mIsFinish = true;
                String resultCode = uri.getQueryParameter("resultCode");
                // PHONEBILL hands back the whole return URL as the token. Success needs resultCode
                // to be exactly "000000".
                mPymTkn = url;
                mIsSuccess = TextUtils.equals(resultCode, "000000");
            }
        }
    }

    /************************************************************************
     * WebView Interface
     ***********************************************************************/
    public class TossPaymentInterface{
        /**
         * Registered only for TOSS, under the JavaScript name "TossPaymentInterface". The page
         * calls it with a scheme string, and the answer comes back as a call to one of two page
         * functions.
         */
        @JavascriptInterface
        public void checkTossAppInstall(final String toast){
            LogHelper.d(TAG, "toast : "+toast);
            handler.post(new Runnable() {
                public void run() {
                    // Any argument other than the Toss scheme gets no callback at all.
                    if(TextUtils.equals(toast, TOSS_SCHEME)){
                        if(PackageHelper.isExistApp(getApplicationContext(), TOSS_PACKAGE)){
                            mWebView.loadUrl("javascript:callbackOnTossAppInstalled()");
                        } else {
                            mWebView.loadUrl("javascript:callbackOnTossAppNotyet()");
                        }
                    }
                }
            });
        }
    }

    /**
     * Expects setContentView to have run, because it looks up wv_payment. The clients are attached
     * before the first load, so the initial URL is already covered by the overrides.
     */
    private void setWebView(String url, String param) {
        mWebView = (WebView) findViewById(R.id.wv_payment);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);
        if(mPaymentType == CodeConstants.EPAYMENT_TYPE.TOSS){
            mWebView.addJavascriptInterface(new TossPaymentInterface(), "TossPaymentInterface");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogHelper.d(TAG, "onPageStarted >> " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                LogHelper.d(TAG, "shouldOverrideUrlLoading >>" + url);
                ClientType clientType = ClientType.getClientType(url);

                if (clientType.equals(ClientType.BLANK) || clientType.equals(ClientType.JAVASCRIPT)) {
                    return true; // 종료
                }

                if(url.startsWith("tel:")) {
                    // 전화 걸기
                    startCallPhoneIntent(url);
                    return true; // 종료
                }

                LogHelper.d(TAG, "called__test - url=[" + url + "]");
                // intent로 시작할 경우 처리
                if (url.startsWith("intent")) {
                    Intent intent = null;

                    try {
                        // On a malformed intent URI the method returns false, so the WebView tries
                        // to load the URL as is.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        LogHelper.d(TAG, "URISyntaxException=[" + e.getMessage() + "]");
                        return false;
                    }

                    // When no activity can handle the intent but it names a package, the store
                    // search for that package opens instead. Without a package it falls through to
                    // the data-string launch.
                    if (getPackageManager().resolveActivity(intent, 0) == null) {
                        String packageName = intent.getPackage();

                        if (packageName != null) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://search?q=pname:"
                                            + packageName)));
                            return true;
                        }
                    }

                    if (intent.getDataString() == null) {
                        return true;
                    }
                    // Only the intent's data string is relaunched, as a plain ACTION_VIEW. Action,
                    // component and extras from the parsed intent are not carried over.
                    Intent excuteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));

                    try {
                        startActivity(excuteIntent);
                    } catch (ActivityNotFoundException e) {
                        LogHelper.d(TAG, "ActivityNotFoundException=[" + e.getMessage() + "]");
                        return false;
                    }

                    LogHelper.d(TAG, "intent.getDataString():" + excuteIntent.getDataString());


                } else if (url.startsWith("market://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if(url.startsWith(TOSS_SCHEME)) {
                    // If the Toss app cannot be launched, the toast depends on whether the package
                    // is installed. When it is missing, its store page opens. Either way the
                    // screen closes through onBackPressed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ignored) {
                        if(PackageHelper.isExistApp(getApplicationContext(), TOSS_PACKAGE)){
                            TEtc.getInstance().ToastShow(LoadTossPaycoActivity.this, getString(R.string.toast_str_load_toss_payco_fail));
                        } else {
                            TEtc.getInstance().ToastShow(LoadTossPaycoActivity.this, getString(R.string.toast_load_msg_acount_transfer_need_install));
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TOSS_PACKAGE)));
                        }
                        onBackPressed();
                        return true;
                    }
                } else {
                    // A finished URL delivers its result and closes the screen. Unfinished http(s)
                    // URLs go to the default handler, which lets the WebView load them. Any other
                    // unmatched scheme is swallowed by the final return true.
                    setResponseData(url);
                    if (isFinish()) {
                        finish(isSuccess(), mPymTkn);
                    } else {
                        if(url.startsWith("http")) {
                            return super.shouldOverrideUrlLoading(webview, url);
                        }
                    }
                }


                return true;
            }

            @Override
            public void onReceivedError(WebView view,  int errorCode, String description, String failingUrl) {
                // Error codes that TEtc says to skip are ignored. All others show an error dialog
                // bound to this WebView.
                if (TEtc.getInstance().isSkipOnReceivedError(errorCode)) {
                    // 건너뛸 오류코드인 경우 사용자에게 출력하지 않음.
                    return;
                }

                Utils.showWebviewErrorDialog(LoadTossPaycoActivity.this, view, errorCode);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true means the app dialog owns the JsResult and must confirm or cancel
                // it, or the page stays blocked.
                Utils.showWebviewJsSingleDialog(view, message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Utils.showWebviewJsConfirmDialog(view, message, result);
                return true;
            }
        });

        LogHelper.d(TAG, ">>>url:" + url);

        // An empty or null param means a GET. Otherwise param is sent as the POST body, encoded
        // with the platform default charset.
        if(TextUtils.isEmpty(param)) {
            mWebView.loadUrl(url);
        } else {
            mWebView.postUrl(url, param.getBytes());
        }
    }

    /**
     * ACTION_VIEW on a tel: URI opens the dialer without placing the call. A device with no
     * handler only logs the error.
     */
    private void startCallPhoneIntent(String tel) {
        /**
         * 전화걸기
         */
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tel));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }
    /************************************************************************
     * BaseActivity
     ***********************************************************************/
    @Override
    public void finish() {
        // Every close path ends here: finish(result, token), onBackPressed and the Toss failure
        // path. super.finish runs first, then TEtc tears down the WebView.
        super.finish();

        TEtc.getInstance().finishWebview(LoadTossPaycoActivity.this, mWebView);
    }

    /************************************************************************
     * Custom Method
     ***********************************************************************/
    public void finish(boolean result, String pymTkn) {
        // Results go back through static fields. PHONEBILL writes to LoadHandphoneInputActivity,
        // and every other type writes to LoadTossPaycoInputActivity. Both use
        // LoadTossPaycoInputActivity.LoadResult, and both are written before finish() runs.
        if(mPaymentType != CodeConstants.EPAYMENT_TYPE.PHONEBILL) {
            LoadTossPaycoInputActivity.mPymTknFromWebView = pymTkn;
            LoadTossPaycoInputActivity.mResultLoadTossPayco = result ? LoadTossPaycoInputActivity.LoadResult.SUCCESS : LoadTossPaycoInputActivity.LoadResult.FAIL;
        } else {
            LoadHandphoneInputActivity.mRetData = pymTkn;
            LoadHandphoneInputActivity.mResultState = result ? LoadTossPaycoInputActivity.LoadResult.SUCCESS : LoadTossPaycoInputActivity.LoadResult.FAIL;
        }

        finish();
    }

    /************************************************************************
     * Activity Event Method
     ***********************************************************************/
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then finish() is called explicitly.
        super.onBackPressed();

        finish();
    }

    /************************************************************************
     *	Activity Lifecycle Method
     ************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.d(TAG, ">>>onCreate");

        // The bridge URL, an optional POST body and the payment type code all come from intent
        // extras.
        String url = getIntent().getStringExtra("EtcBridgeUrl");
        String param = getIntent().getStringExtra("EtcBridgeParam");
        String stringPaymentType = getIntent().getStringExtra("EtcPaymentType");

        // Matches the extra against each type's getCode. The first match wins, and a missing or
        // unknown string leaves NONE.
        mPaymentType = CodeConstants.EPAYMENT_TYPE.NONE;
        for(int i = 0 ; i < CodeConstants.EPAYMENT_TYPE.values().length; i++) {
            if(TextUtils.equals(stringPaymentType, CodeConstants.EPAYMENT_TYPE.values()[i].getCode())) {
                mPaymentType = CodeConstants.EPAYMENT_TYPE.values()[i];
                break;
            }
        }

        setContentView(R.layout.load_toss_payco_activity);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mPaymentType.getTitle());

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // Both header buttons are hidden, so the system back key is the only way out besides the
        // page's own result URLs.
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        // Runs last, because it needs both the inflated layout and the resolved mPaymentType.
        setWebView(url, param);
    }
}
