/*
 * Shows one payment-cancellation entry from the payment history, read from a JSON string passed in
 * the "resParam" intent extra. onCreate parses that string into a PayACT2002PayCancel with Gson,
 * then initView binds its fields and picks one of two layouts according to the payment type code.
 * For code "300" the screen shows a taxi label, the taxi name and the car number, and hides the
 * merchant name, phone and address rows. For any other code it shows those merchant rows and hides
 * the taxi rows. Amounts pass through setDecimalFormat and setDataFormat, and any exception while
 * binding is caught and printed, which leaves the rest of the views unset.
 */
package com.garsato.svc.history;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.svc.history.dto.PayACT2002PayCancel;
import com.garsato.utils.PayUICommonUtil;

import java.util.Locale;

/**
 * 결제취소내역
 */
public class PayHistoryPayCancelActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = "PayHistoryPayCancelActivity";
    private Button btn_ok;
    private TextView history_paycancel_date;
    private TextView history_paycancel_money;
    private TextView history_paycancel_pymfrcaddr;
    private LinearLayout history_paycancel_pymfrcaddr_layout;
    private TextView history_paycancel_pymfrctel;
    private LinearLayout history_paycancel_pymfrctel_layout;
    private TextView history_paycancel_pymfrcnm;
    private LinearLayout history_paycancel_pymfrcnm_layout;
    private TextView history_paycancel_pymfrcnm_texi;
    private LinearLayout history_paycancel_pymfrcnm_texi_layout;
    private TextView history_paycancel_pymcarno;
    private LinearLayout history_paycancel_pymcarno_layout;
    private TextView history_paycancel_pymcncnamt;
    private TextView history_paycancel_pymcncndtm;
    private TextView history_paycancel_pymdvstypCd;
    private TextView history_paycancel_pymzpayaprvNo;
    private TextView history_paycancel_remain;
    private TextView history_paycancel_garsato;
    private ImageView line;



    /**
     * Parsed form of resParam; null when the extra was missing, so every use sits inside the try
     * in initView.
     */
    private PayACT2002PayCancel payACT2002PayCancel;

    private String resParam = "";


    private void initView(){
        setContentView(R.layout.pay_history_paycancel_activity);
        setTitleView("",false, true);

        history_paycancel_money = findViewById(R.id.history_paycancel_money);
        // The original payment amount is drawn struck through, with the cancelled amount shown
        // separately below it.
        history_paycancel_money.setPaintFlags(history_paycancel_money.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        history_paycancel_pymdvstypCd = findViewById(R.id.history_paycancel_pymdvstypCd);
        history_paycancel_pymzpayaprvNo = findViewById(R.id.history_paycancel_pymzpayaprvNo);
        history_paycancel_date = findViewById(R.id.history_paycancel_date);
        history_paycancel_pymcncndtm = findViewById(R.id.history_paycancel_pymcncndtm);
        history_paycancel_garsato = findViewById(R.id.history_paycancel_garsato);
        history_paycancel_pymcncnamt = findViewById(R.id.history_paycancel_pymcncnamt);
        history_paycancel_remain = findViewById(R.id.history_paycancel_remain);

        history_paycancel_pymfrcnm_texi_layout = findViewById(R.id.history_paycancel_pymfrcnm_texi_layout);
        history_paycancel_pymfrcnm_texi = findViewById(R.id.history_paycancel_pymfrcnm_texi);
        history_paycancel_pymcarno_layout = findViewById(R.id.history_paycancel_pymcarno_layout);
        history_paycancel_pymcarno = findViewById(R.id.history_paycancel_pymcarno);
        history_paycancel_pymfrcnm_layout = findViewById(R.id.history_paycancel_pymfrcnm_layout);
        history_paycancel_pymfrcnm = findViewById(R.id.history_paycancel_pymfrcnm);
        history_paycancel_pymfrctel_layout = findViewById(R.id.history_paycancel_pymfrctel_layout);
        history_paycancel_pymfrctel = findViewById(R.id.history_paycancel_pymfrctel);
        history_paycancel_pymfrcaddr_layout = findViewById(R.id.history_paycancel_pymfrcaddr_layout);
        history_paycancel_pymfrcaddr = findViewById(R.id.history_paycancel_pymfrcaddr);

        line = findViewById(R.id.line);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // A null parse result or a non-numeric amount throws at the first line that reaches it,
        // and the texts after that point keep their layout defaults.
        try {
            history_paycancel_money.setText(setDecimalFormat(payACT2002PayCancel.param.pymAmt));
            history_paycancel_pymzpayaprvNo.setText(payACT2002PayCancel.param.pymZpayAprvNo);
            history_paycancel_date.setText(PayUICommonUtil.setDateFormat(mContext, payACT2002PayCancel.param.pymDtm));
            history_paycancel_pymcncndtm.setText(PayUICommonUtil.setDateFormat(mContext, payACT2002PayCancel.param.pymCncnDtm));

            // The payment and cancelled amounts use the pay_custom_won template, while the
            // remaining balance below is only number-formatted.
            history_paycancel_garsato.setText(setDataFormat(R.string.pay_custom_won, payACT2002PayCancel.param.pymAmt));
            history_paycancel_pymcncnamt.setText(setDataFormat(R.string.pay_custom_won, payACT2002PayCancel.param.pymCncnAmt));
            history_paycancel_remain.setText(setDecimalFormat(payACT2002PayCancel.param.pymRmnAmt));


            // Each branch sets every toggled row to either VISIBLE or GONE, so the result does not
            // depend on what the layout file sets as visible.
            if ("300".equals(payACT2002PayCancel.param.pymDvsTypCd)) {
                history_paycancel_pymdvstypCd.setText(R.string.pay_history_payment_taxi);

                history_paycancel_pymfrcnm_layout.setVisibility(View.GONE);
                history_paycancel_pymfrctel_layout.setVisibility(View.GONE);
                history_paycancel_pymfrcaddr_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                history_paycancel_pymfrcnm_texi_layout.setVisibility(View.VISIBLE);
                history_paycancel_pymfrcnm_texi.setText(payACT2002PayCancel.param.pymFrcNm);
                history_paycancel_pymcarno_layout.setVisibility(View.VISIBLE);
                history_paycancel_pymcarno.setText(payACT2002PayCancel.param.pymCarNo);
            } else {
                // Outside code "300", the type label shows the merchant name itself.
                history_paycancel_pymdvstypCd.setText(payACT2002PayCancel.param.pymFrcNm);

                history_paycancel_pymfrcnm_layout.setVisibility(View.VISIBLE);
                history_paycancel_pymfrcnm.setText(payACT2002PayCancel.param.pymFrcNm);
                history_paycancel_pymfrctel_layout.setVisibility(View.VISIBLE);
                // The merchant phone is formatted for the country of the device's default locale.
                history_paycancel_pymfrctel.setText(PhoneNumberUtils.formatNumber(payACT2002PayCancel.param.pymFrcTel, Locale.getDefault().getCountry()));
                history_paycancel_pymfrcaddr_layout.setVisibility(View.VISIBLE);
                history_paycancel_pymfrcaddr.setText(payACT2002PayCancel.param.pymFrcAddr);

                line.setVisibility(View.VISIBLE);
                history_paycancel_pymfrcnm_texi_layout.setVisibility(View.GONE);
                history_paycancel_pymcarno_layout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before initView, because setDataFormat and the date formatting read
        // it.
        mContext = this;
        if(getIntent() != null){
            resParam = getIntent().getStringExtra("resParam");
        }

        // Gson returns null for a null string, which happens when the extra is absent; initView
        // then fails inside its try block.
        payACT2002PayCancel = new Gson().fromJson(resParam, PayACT2002PayCancel.class);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_ok:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Example: aData "3000" with a "%s"-style resource becomes that template with the formatted
     * 3000 inserted.
     */
    public String setDataFormat(int resId, String aData)
    {
        return String.format(mContext.getString(resId), setDecimalFormat(aData));
    }

    //금액 구분자(,) 텍스트
    public String setDecimalFormat(String aData)
    {
        String data = aData;
        // An empty string is shown as zero; a null aData throws NullPointerException here.
        if(data.equals("")){
            data = "0";
        }
        // Commas are removed first so that values already formatted, like "3,000", parse as
        // 3000.0.
        Double data_double = Double.parseDouble(data.replaceAll(",", ""));
        return PayUICommonUtil.decimalFormat.format(data_double);
    }

}
