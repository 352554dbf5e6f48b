/*
 * Shows one charge entry from the payment history, read from a JSON string passed in the
 * "resParam" intent extra. onCreate parses that string into a PayACT2003Charge with Gson, then
 * initView binds its fields to the layout, and the OK button closes the screen. Amounts go through
 * setDecimalFormat, which strips commas and formats the number with PayUICommonUtil.decimalFormat,
 * and setDataFormat, which puts that result into a string resource. Any exception while binding,
 * such as a missing parse result or a non-numeric amount, is caught and printed, so the screen
 * still opens with whatever views were already filled.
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
import com.garsato.svc.history.dto.PayACT2003Charge;
import com.garsato.utils.PayUICommonUtil;

public class PayHistoryChargeActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = "PayHistoryChargeActivity";
    private Button btn_ok;
    private TextView history_charge_date;
    private LinearLayout history_charge_amt_layout;
    private TextView history_charge_kind;
    private TextView history_charge_money, history_charge_pay_amt;
    private TextView history_charge_remain;
    private TextView history_charge_garsato;
    private ImageView line;

    /**
     * Raw JSON from the "resParam" extra; the Gson result built from it is the only data this
     * screen shows.
     */
    private String resParam = "";
    private PayACT2003Charge payACT2003Charge;

    private void initView() {
        setContentView(R.layout.pay_history_charge_activity);
        setTitleView("", false, true);

        history_charge_money = findViewById(R.id.history_charge_money);
        history_charge_date = findViewById(R.id.history_charge_date);
        history_charge_garsato = findViewById(R.id.history_charge_garsato);
        history_charge_remain = findViewById(R.id.history_charge_remain);
        history_charge_kind = findViewById(R.id.history_charge_kind);

        history_charge_amt_layout = findViewById(R.id.history_charge_amt_layout);
        history_charge_pay_amt = findViewById(R.id.history_charge_pay_amt);
        line = findViewById(R.id.line);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Each setText below depends on payACT2003Charge and its param being non-null; if either
        // is null, the try stops at the first line and the remaining texts keep their layout
        // defaults.
        try {
            history_charge_money.setText(setDecimalFormat(payACT2003Charge.param.chgAmt));
            history_charge_date.setText(PayUICommonUtil.setDateFormat(mContext, payACT2003Charge.param.chgDtm));
            history_charge_garsato.setText(setDataFormat(R.string.pay_plus_custom_won, payACT2003Charge.param.chgAmt));
            history_charge_remain.setText(setDataFormat(R.string.pay_custom_won, payACT2003Charge.param.chgRmnAmt));
            // Code "06" shows the mileage label as the kind and hides the amount row and its
            // divider; any other code shows chgNm followed by chgTypNo.
            if ("06".equals(payACT2003Charge.param.chgTrdDvsCd)) {
                history_charge_amt_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                history_charge_kind.setText(getString(R.string.pay_charge_dialog_mileage));
            } else {
                history_charge_kind.setText(payACT2003Charge.param.chgNm + payACT2003Charge.param.chgTypNo);
            }
            // This row takes its value from chgAmt, the same field as the headline amount.
            history_charge_pay_amt.setText(setDataFormat(R.string.pay_custom_won, payACT2003Charge.param.chgAmt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before initView, because setDataFormat and the date formatting read
        // it.
        mContext = this;
        if (getIntent() != null) {
            resParam = getIntent().getStringExtra("resParam");
        }

        // Gson returns null for a null string, which happens when the extra is absent; initView
        // then hits a NullPointerException inside its try block.
        payACT2003Charge = new Gson().fromJson(resParam, PayACT2003Charge.class);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Example: resId with a "%s"-style template and aData "1,500" yields the formatted 1500 placed
     * into that template.
     */
    public String setDataFormat(int resId, String aData) {
        return String.format(mContext.getString(resId), setDecimalFormat(aData));
    }

    //금액 구분자(,) 텍스트
    public String setDecimalFormat(String aData) {
        String data = aData;
        // An empty string is treated as zero; a null aData throws NullPointerException to the
        // caller.
        if (data.equals("")) {
            data = "0";
        }
        // Commas are removed first so that values already formatted, like "12,000", parse as
        // 12000.0.
        Double data_double = Double.parseDouble(data.replaceAll(",", ""));
        return PayUICommonUtil.decimalFormat.format(data_double);
    }

}
