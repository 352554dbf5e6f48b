/*
 * Shows a WebView that opens by POSTing the intent's "reqParam" extra to its "url" extra, and
 * reloads the same way when a new intent arrives. Touches are blocked until the page reports full
 * load progress. App-launch URLs are turned into Android intents, with a fallback to the store
 * page for the target package. The server's error page is reported through onReceivedError.
 */
package com.garsato.svc.paymethod;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenvitec.buzzscreen.bridge.LogHelper;
import com.fenlera.R;
import com.garsato.constants.PayServerConstants;
import com.garsato.svc.webview.PayBaseWebActivity;

import im.delight.android.webview.AdvancedWebView;

import java.net.URISyntaxException;

/**
 * 결제수단 > 휴대폰 결제 추가
 */
public class PayMethodAddPhoneBillWebViewActivity extends PayBaseWebActivity {

    /**
     * Latest load progress from onProgressChanged, in the range 0 to 100; the touch listener lets
     * touches through only at 100.
     */
    private int mProgress = 0; // 웹뷰 로드 진행 상황

    /**
     * Shared by onCreate and onNewIntent, so both load pages the same way. Settings are applied
     * before postUrl so the request runs under them. The body is sent as the bytes of the param
     * string.
     */
    private void setInit() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            String param = getIntent().getStringExtra("reqParam");

            LogHelper.d(TAG, "url = " + url);
            LogHelper.d(TAG, "param = " + param);

            webSettings();

            //웹뷰 호출
            mWebView.postUrl(url, param.getBytes());
        }
    }

    /**
     * 로딩화면 미사용
     */
    protected Dialog createProgressSpinnerDlg() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's own history first, and closes the screen only when
        // there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_webview_activity);
        mWebView = (AdvancedWebView) findViewById(R.id.ewebview);

        // Returning true consumes the event before the WebView sees it. At progress 80, for
        // example, taps are swallowed, while at 100 the listener returns false and the page gets
        // them.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogHelper.d(TAG, "onTouch" + "  mProgress=" + mProgress);
                // 웹뷰 로드가 완료되지 않았으면 터치 못하게 함
                return mProgress == 100 ? false : true;
            }
        });

        setInit();
        // Pins text zoom at 100 percent, so the page is not scaled by the system font size
        // setting.
        mWebView.getSettings().setTextZoom(100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that setInit reads the new url and reqParam, not those
        // from the intent that first started the activity.
        setIntent(intent);

        setInit();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogHelper.d(TAG, "onProgressChanged" + "  newProgress: " + newProgress);
        // Only records the value; touch blocking reads it later.
        mProgress = newProgress;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These schemes ask to launch an app, so they are handed to Android as intents instead of
        // being loaded in the WebView.
        if (url.startsWith("android-app:") || url.startsWith("intent:") || url.startsWith("#Intent;")) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, 0);
                // Allows only browsable targets, and drops any explicit component or selector from
                // the URL, so the system resolves the target by action and data alone.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // For a view action that has no application id extra, sets it to "webapp".
                if (intent.getAction().equals(Intent.ACTION_VIEW) && TextUtils.isEmpty(intent.getStringExtra("com.android.browser.application_id"))) {
                    intent.putExtra("com.android.browser.application_id", "webapp");
                }
                view.getContext().startActivity(intent);
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // A malformed intent URL is consumed as handled, so the WebView does not try to
                // load it.
                return true;
            } catch (android.content.ActivityNotFoundException e) {
                LogHelper.w(TAG, e.getMessage());
                if (intent == null) {
                    return true;
                }
                // When no app can take the intent, opens the store details page for the intent's
                // package, if it names one. If that also fails, the error is only logged. Both
                // paths return true.
                String packageName = intent.getPackage();
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        LogHelper.i(TAG, "!this package intent is auto move to market ");
                    } catch (ActivityNotFoundException ex) {
                        LogHelper.w(TAG, ex.getMessage());
                    }
                }
                return true;
            }
        } else if (url.startsWith(PayServerConstants.PAY_MAIN_URL + "/error/error.html")) {
            // The server error page is reported as error code -1, using the page title as the
            // description. Control then falls through to the base class decision below.
            onReceivedError(view, -1, view.getTitle(), url);
        }
        // Every other URL, including the error page, is left to the base class.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void webSettings() {
        super.webSettings();
    }
}
