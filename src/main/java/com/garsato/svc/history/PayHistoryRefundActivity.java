/*
 * Shows the detail of one refund record. onCreate parses the "resParam" intent extra with Gson
 * into PayACT2004Refund, and initView reads every value from its param object into the views.
 * Amounts go through setDecimalFormat and setDataFormat, as on the payment detail screen. The
 * refund type code picks the layout: code "22" gives the mileage title, hides the account row and
 * shows the notice; code "12" gives the bank-account title, shows the account row and hides the
 * notice.
 */
package com.garsato.svc.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.svc.history.dto.PayACT2004Refund;
import com.garsato.utils.PayUICommonUtil;

/**
 * 환불내역
 */
public class PayHistoryRefundActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = PayHistoryRefundActivity.class.getSimpleName();

    private TextView history_refund_title, history_refund_money, history_refund_date, history_refund_garsato, history_refund_commission, history_refund_remain, history_refund_acnt;
    private LinearLayout history_refund_acnt_layout;
    private LinearLayout history_refund_noti;
    private ImageView line;
    private Button btn_ok;
    /**
     * Raw JSON from the intent, read only in onCreate.
     */
    private String resParam = "";
    /**
     * Parsed in onCreate before initView, which reads only its param object.
     */
    private PayACT2004Refund payACT2004Refund;

    private void initView() {
        setContentView(R.layout.pay_history_refund_activity);
        setTitleView("", false, true);

        history_refund_title = (TextView) findViewById(R.id.history_refund_title);
        history_refund_money = (TextView) findViewById(R.id.history_refund_money);
        history_refund_date = (TextView) findViewById(R.id.history_refund_date);
        history_refund_garsato = (TextView) findViewById(R.id.history_refund_garsato);
        history_refund_commission = (TextView) findViewById(R.id.history_refund_commission);
        history_refund_remain = (TextView) findViewById(R.id.history_refund_remain);
        history_refund_acnt = (TextView) findViewById(R.id.history_refund_acnt);
        history_refund_acnt_layout = (LinearLayout) findViewById(R.id.history_refund_acnt_layout);
        history_refund_noti = (LinearLayout) findViewById(R.id.history_refund_noti);
        line = (ImageView)findViewById(R.id.line);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // An exception here is printed and stops the remaining assignments; views set earlier keep
        // their new text.
        try {
            //환불금액
            history_refund_money.setText(setDecimalFormat(payACT2004Refund.param.rfdAmt));

            //날짜
            history_refund_date.setText(PayUICommonUtil.setDateFormat(mContext, payACT2004Refund.param.rfdDtm));

            //환불에 사용된 금액(충전금액)
            history_refund_garsato.setText(setDataFormat(R.string.pay_minus_custom_won, payACT2004Refund.param.rfdTmpAmt));

            //환불 수수료
            if ("0".equals(payACT2004Refund.param.rfdsvcUatm)) {
                // Only the exact string "0" shows this fixed resource text. Any other value,
                // including "" or "0.00", takes the formatted branch, where "" is shown as a
                // formatted zero inside the minus resource.
                history_refund_commission.setText(R.string.pay_lookup_total_money);
            } else {
                history_refund_commission.setText(setDataFormat(R.string.pay_minus_custom_won, payACT2004Refund.param.rfdsvcUatm));
            }

            //잔액
            history_refund_remain.setText(setDataFormat(R.string.pay_custom_won, payACT2004Refund.param.rfdRmnAmt));

            // A type code other than "22" or "12" runs neither branch, so the title, account row,
            // line and notice keep whatever the layout defines.
            if ("22".equals(payACT2004Refund.param.rfdTypDvsCd)) { //마일리지 적립 row안보이게, 공지영역 보이게
                history_refund_title.setText(R.string.pay_history_refund_mileage_title);
                history_refund_acnt_layout.setVisibility(View.GONE);

                line.setVisibility(View.GONE);
                history_refund_noti.setVisibility(View.VISIBLE);
            } else if ("12".equals(payACT2004Refund.param.rfdTypDvsCd)) { //은행계좌, 공지영역 안보이게
                history_refund_title.setText(R.string.pay_history_refund_acnt_title);
                // Bank name and account number are shown together, separated by one space.
                history_refund_acnt.setText(payACT2004Refund.param.rfdBnkNm + " " + payACT2004Refund.param.rfdAcntNo);
                history_refund_acnt_layout.setVisibility(View.VISIBLE);

                line.setVisibility(View.VISIBLE);
                history_refund_noti.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        // btn_ok is the only registered click source; tapping it closes the screen.
        if (ids == R.id.btn_ok) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        if (getIntent() != null) {
            resParam = getIntent().getStringExtra("resParam");
        }

        // initView reads payACT2004Refund.param directly, so the JSON is expected to carry a param
        // object.
        payACT2004Refund = new Gson().fromJson(resParam, PayACT2004Refund.class);
        initView();
    }

    /**
     * 데이터 format
     *
     * @param srcStr
     * @param text
     * @return
     */
    public String setDataFormat(int srcStr, String text) {
        // The formatted number becomes the single String argument of the resource pattern.
        String textStr = String.format(mContext.getString(srcStr), setDecimalFormat(text));

        return textStr;
    }

    /**
     * 데이터 천단위 format
     *
     * @param text
     * @return
     */
    public String setDecimalFormat(String text) {
        String textStr = "";
        // Empty amounts count as zero: "" becomes "0" and then 0.0.
        if (text.equals("")) {
            text = "0";
        }

        // Commas are stripped before parsing, e.g. "5,000" becomes 5000.0; non-numeric text throws
        // to the caller.
        textStr = PayUICommonUtil.decimalFormat.format(Double.parseDouble(text.replaceAll(",", "")));

        return textStr;
    }
}
