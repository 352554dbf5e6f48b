/*
 * Shows a product-search screen built around a WebView. onCreate loads a front page URL that
 * carries the member's telecom, ids, gender and age codes, and search() later loads a results URL
 * with the typed text URL-encoded. The search button and every editor action on the text field
 * both lead to search(), which checks the network first. WebViewClientClass keeps each navigation
 * inside the same WebView and turns "toapp" links into app screens. It opens a progress dialog at
 * each page start, which page finish or onDestroy closes.
 */
package com.fenlera.svc.point.product.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.point.activity.PointDetailActivity;
import com.fenlera.view.Utils;

import java.net.URLEncoder;

public class SearchProductActivity extends TmoneyActivity {
    /**
     * Tag used for the log line when closing the dialog in onPageFinished fails.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set to this activity in onCreate; used as the context for the detail Intent, the progress
     * dialog and the results URL lookup in search().
     */
    public Context mContext;

    /**
     * Holds at most one dialog: onPageStarted cancels the previous one before replacing it, and
     * onPageFinished and onDestroy close it.
     */
    private TmoneyProgressDialog progressDialog;

    private TmoneyData mTmoneyData = null;
    private MemberData memberData;

    private ImageButton btn_left;
    private ImageButton search_btn_right;
    private EditText    searchText;

    private WebView mWebView;
    private boolean mIsClearHistory = false;

    /**
     * Uses the window token of the given view, so the view must be attached; search() calls this
     * only after encoding succeeds.
     */
    protected void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Precondition: mTmoneyData and memberData must already be set, as onCreate does just before
     * calling this. With telecom code T, member id M and manage number N the result is
     * base?tclmBltnTgtCd=T&mbrsId=M&mbrsMgrNo=N&gndrCd=..&ageCd=.., with each value appended as
     * returned, not URL-encoded.
     */
    public String needParameter() {
        String tclmBltnTgt = "?tclmBltnTgtCd=" + mTmoneyData.getDataTelecome();
        String mbrsId = "&mbrsId=" + memberData.getMemberId();
        String mbrsMgrNo = "&mbrsMgrNo=" + memberData.getManageNumber();

        String gndCd = "&gndrCd=" + AppManager.getInstance(this).getMgrReference().getDataGenderCode();
        String ageCd = "&ageCd=" + AppManager.getInstance(this).getMgrReference().getDataAgeCode();

        return ServerConfig.getInstance(getApplicationContext()).getFrontPointSearchProductUrl() + tclmBltnTgt + mbrsId + mbrsMgrNo + gndCd + ageCd;
    }

    /**
     * Attached to the right-hand search button in onCreate.
     */
    View.OnClickListener searchOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            search(v);
        }
    };

    /**
     * The left button goes through onBackPressed so it gets the same exit animation as the system
     * back key.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SearchProductActivity.this.onBackPressed();
        }
    };

    /**
     * Finishes without calling super; overridePendingTransition after finish() sets the animation
     * used for leaving this screen.
     */
    @Override
    public void onBackPressed() {
        this.finish();

        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_product_activity);
        mContext = this;
        memberData = MemberData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);
        search_btn_right = (ImageButton) findViewById(R.id.search_btn_right);
        search_btn_right.setOnClickListener(searchOnclick);
        searchText = (EditText) findViewById(R.id.search_text);

        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

        // Built only after memberData and mTmoneyData are fetched above, since needParameter reads
        // both.
        String loadURLParam = needParameter();
        mIsClearHistory = true;

        mWebView = (WebView) findViewById(R.id.search_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.loadUrl(loadURLParam);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);
        mWebView.setWebViewClient(new WebViewClientClass());
        // Any editor action runs a search. Only IME_ACTION_SEARCH returns true and consumes the
        // event; for other actions the search still runs but false lets the default handling
        // continue.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                } else {
                    search(v);
                    return false;
                }
            }
        });

        // When offline at creation, the error dialog is shown after the WebViewClient and the
        // keyboard search listener are set.
        if(!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
            Utils.showWebviewErrorDialog(this, mWebView, 0);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is cancelled before super.onDestroy so no dialog window outlives the
        // activity.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        super.onDestroy();

        // The WebView is torn down through TEtc and the field nulled, so this cleanup runs once.
        if(mWebView != null) {
            mWebView.removeAllViews();
            TEtc.getInstance().finishWebview(this, mWebView);
            mWebView = null;
        }
    }

    public void search(View view) {

        // When offline the error dialog is shown and nothing is loaded.
        if(!DeviceInfoHelper.isNetworkState(this)) {
            Utils.showWebviewErrorDialog(this, mWebView, 0);
            return;
        }

        String encPrdtNm = null;
        try {
            // For example "a b&c" becomes "a+b%26c"; the keyboard is hidden only if encoding
            // succeeds, since the call is inside the try.
            encPrdtNm = URLEncoder.encode(searchText.getText().toString(), "utf-8");
            hideSoftKeyboard(view);

        } catch (Exception e) {
            LogHelper.e("SearchProductActivity", LogHelper.printStackTraceToString(e));
        }
        // The results page uses a different base URL from the one loaded in onCreate, with the
        // text in schPrdNm.
        String loadURLParam = ServerConfig.getInstance(mContext).getFrontPointSearchViewUrl() + "?schPrdNm=" + encPrdtNm;
        mIsClearHistory = true;
        mWebView.loadUrl(loadURLParam);
    }

    private class WebViewClientClass extends WebViewClient {

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            TEtc.getInstance().OnReceivedSslError(SearchProductActivity.this, view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example "toapp:appViewMove:shoppingToView:123:abc" splits into 5 parts, giving
            // prdId "123" and param "abc"; extra colons would shift nothing before index 4 but add
            // more parts.
            String[] arrayUrl = url.split(":");

            // The prefix is matched case-insensitively, while the segments after it must match
            // exactly.
            if(url.toLowerCase().startsWith("toapp")) {

                if(arrayUrl.length >= 5 && arrayUrl[1].equals("appViewMove")) {
                    if(arrayUrl[2].equals("shoppingToView")) {
                        // productView
                        Intent intent = new Intent(mContext, PointDetailActivity.class);
                        intent.putExtra("prdId", arrayUrl[3]);
                        intent.putExtra("param", arrayUrl[4]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }
                }
                // Every toapp link returns true, so the WebView never tries to load it, even when
                // no segment matched.
                return true;

            } else {
                // Other URLs are loaded explicitly into this same view and true is returned,
                // keeping navigation inside the app.
                mIsClearHistory = true;
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cancelling first stops dialogs stacking when a new page starts before the last one
            // finished.
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            progressDialog = new TmoneyProgressDialog(mContext, getString(R.string.searching));
            // Cancelable so the user can close the dialog with back while a page loads.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Flushes the WebView's cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();

            // Any exception from closing the dialog is logged rather than thrown.
            try {
                if(progressDialog.isShowing())
                    progressDialog.cancel();
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }

        }
    }
}
