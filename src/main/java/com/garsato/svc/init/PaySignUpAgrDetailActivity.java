/*
 * Shows a single terms document in a WebView under a title passed by the caller. When the intent
 * carries the document's HTML, it is displayed directly. Otherwise MPZC1090 is requested with the
 * three code extras, and the response body is rendered as base64-encoded HTML.
 */
package com.garsato.svc.init;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1090Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1090Instance;

public class PaySignUpAgrDetailActivity extends PayBaseActivity {

    private final static String TAG = PaySignUpAgrDetailActivity.class.getSimpleName();

    /**
     * These fields stay null when the intent has no extras. When extras exist, each missing key
     * becomes "".
     */
    String title;                                // 약관 제목
    String stplCtt;                              // 약관 내용
    String tlcmDvsCd;                            // 통신사코드
    String feeKndCd;
    String stplDvsCd;                            // 약관구분코드

    private WebView webView;

    private void initView() {
        setTitleView(title, true, false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView = (WebView) findViewById(R.id.webview_agree_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_agr_detail_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            stplCtt = bundle.getString("stplCtt", "");
            tlcmDvsCd = bundle.getString("tlcmDvsCd", "");
            feeKndCd = bundle.getString("feeKndCd", "");
            stplDvsCd = bundle.getString("stplDvsCd", "");
        }

        // initView must run before either load path, because it assigns webView.
        initView();

        // TextUtils.isEmpty is true for both null and "", so content missing from the extras, or
        // empty, triggers the network fetch.
        if (TextUtils.isEmpty(stplCtt)) {
            stpInit();
        } else {
            // The HTML is passed as plain UTF-8 text. A null base URL means relative links have no
            // base to resolve against.
            webView.loadDataWithBaseURL(null, stplCtt, "text/html", "UTF-8", null);
        }
    }

    public void stpInit() {
        showPayLoading();
        PayMPZC1090Instance mPZC1090Instance = new PayMPZC1090Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(@Nullable String serviceid, String rescode, String resmessage) {
                hidePayLoading();
                // Errors are only logged. The WebView stays blank and no dialog is shown.
                LogHelper.d(TAG, "onPayAPIError: " + serviceid + " ::  code : " + rescode + " :: message : " + resmessage);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                // Unlike the extras path, this content arrives encoded, so loadData is told to
                // decode it as base64.
                PayMPZC1090Response mpzc1090Response = (PayMPZC1090Response) responseDTO;
                LogHelper.d(TAG, "onPayAPISuccess : " + mpzc1090Response.serviceId);

                // base64
                webView.loadData(mpzc1090Response.resbody.stplCtt, "text/html; charset=utf-8", "base64");
            }
        });
        // The codes are sent in this order. Each may be "" or null, depending on the extras.
        mPZC1090Instance.execute(tlcmDvsCd, feeKndCd, stplDvsCd);
    }

}
