/*
 * Shows a terms page in a web view. onCreate sets the title and turns the 1-based TermsDetailIndex
 * extra into a 0-based slot. SetWebView then configures the view and loads the URL at that slot
 * from a five-entry table.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.webview.WebViewBackActivity;

public class LoadTermsDetailActivity extends WebViewBackActivity {
    /**
     * 1-based values that callers put in TermsDetailIndex; TERMS_INDEX_PHONE is 3, for example,
     * and selects slot 2 of the URL table.
     */
    public static final int TERMS_INDEX_ZOOMONEY = 1;
    public static final int TERMS_INDEX_PHONE = 3;
    public static final int TERMS_INDEX_EZPAY = 4;

    int mTermsIndex;

    /**
     * Reads mTermsIndex, so onCreate must set it before calling this method.
     */
    public void SetWebView() {
        GetTWebView().getSettings().setLoadWithOverviewMode(true);
        GetTWebView().getSettings().setUseWideViewPort(true);
        GetTWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        GetTWebView().getSettings().setDomStorageEnabled(true);
        GetTWebView().getSettings().setLoadsImagesAutomatically(true);
        GetTWebView().getSettings().setBuiltInZoomControls(true);
        GetTWebView().getSettings().setDatabaseEnabled(false);
        GetTWebView().getSettings().setSupportZoom(true);
        GetTWebView().getSettings().setJavaScriptEnabled(true);

        // scroll bar
        GetTWebView().setVerticalScrollbarOverlay(true);
        GetTWebView().setHorizontalScrollBarEnabled(false);
        GetTWebView().setVerticalScrollBarEnabled(true);

        GetTWebView().requestFocus();

        GetTWebView().SetIsKeyEvent(true);
        GetTWebView().SetIsDefaulUrl(true);

        TmoneyData tmoneyData = TmoneyData.getInstance(getApplicationContext());

        // Slots 0 and 1 both use config URL 2, slots 2 and 3 are fixed addresses, and slot 4 uses
        // config URL 31.
        String[] sUrl = new String[]{
                tmoneyData.getConfirmUrl(2),
                tmoneyData.getConfirmUrl(2),
                "http://event.payments.example:9090/app30/pro/phone_agree_main.jsp",
                "http://event.payments.example:9090/app30/pro/phone_agree_ezpay.jsp",
                tmoneyData.getConfirmUrl(31)
        };

        GetTWebView().getSettings().setJavaScriptEnabled(!sUrl[mTermsIndex].startsWith("http://"));
        LoadUrl(sUrl[mTermsIndex]);
    }

    @Override
    public void finish() {
        super.finish();

        LogHelper.d(TAG(), TAG() + ">>>finish()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.d(TAG(), TAG() + ">>>onCreate");

        Intent intent = getIntent();

        // Stored 0-based so it can index sUrl directly.
        mTermsIndex = intent.getIntExtra("TermsDetailIndex", 0) - 1;

        SetStrTitle(getString(R.string.terms));
        SetWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogHelper.d(TAG(), TAG() + ">>>onDestroy()");
    }
}
