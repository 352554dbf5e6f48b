/*
 * Opens the payment history as a web page inside an AdvancedWebView, once the stored pay member
 * number and login token are both present. If the token value is still empty, it subscribes to the
 * PayObserve.PayBal stream, requests a pay refresh, and loads the page only after an emission
 * arrives while the token value is set. Without a member number or login token, it shows a dialog
 * whose cancel button closes the screen and whose OK button opens MainActivity with the PAYTAB
 * action. Back presses move through the web view's history before closing the screen.
 */
package com.garsato.svc.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.rx.PayObserve;
import com.garsato.constants.PayServerConstants;
import com.garsato.preferences.PayData;
import com.garsato.svc.webview.PayBaseWebActivity;

import im.delight.android.webview.AdvancedWebView;

public class PayHistoryListActivity extends PayBaseWebActivity {

    PayData mPayData;

    private void setInit() {
        setWebView(mWebView);
        // The current time in milliseconds is appended as the query, so every load uses a
        // different URL.
        String url = PayServerConstants.PAY_HISTORY_URL + "?" + System.currentTimeMillis();
        LogHelper.d(TAG, "## PayHistoryListActivity loadUrl : " + url);
        mWebView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_webview_activity);
        mWebView = (AdvancedWebView) findViewById(R.id.ewebview);
        mPayData = PayData.getInstance(this);
        mWebView.getSettings().setTextZoom(100);

        // Both the member number and the login token must be non-empty before the page can load.
        if (!TextUtils.isEmpty(mPayData.getPayMemberSno()) && !TextUtils.isEmpty(mPayData.getLoginToken())) {
            if (TextUtils.isEmpty(mPayData.getTokenVal())) {// 토큰값이 없으면 -> 잔액조회API -> 성공 시 -> 상세조회 진행
                // The filter drops PayBal emissions until the token value is set, so setInit can
                // run once per emission that passes the filter; addDisposable ties the
                // subscription to the activity.
                PayObserve.PayBal.filter(s -> !TextUtils.isEmpty(mPayData.getTokenVal()))
                        .doOnSubscribe(this::addDisposable)
                        .subscribe(s -> {
                            setInit();
                        });

                // The refresh is requested only after the subscription above exists.
                PayObserve.payRefresh(true);
            } else {
                setInit();
            }
        } else {
            // An empty member number selects the CI-check message; otherwise the login message is
            // shown.
            showPayDialog((TextUtils.isEmpty(mPayData.getPayMemberSno()) ? R.string.pay_msg_err_pay_ci_check : R.string.pay_msg_err_pay_login)
                    , v -> {
                        this.finish();
                    }, v -> {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setAction("com.fenlera.action.PAYTAB");
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }, R.string.pay_btn_cancel, R.string.pay_btn_ok, false);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Going back within web history takes priority; the screen closes only when there is
        // nothing left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
