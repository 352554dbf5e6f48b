/*
 * Shows one cancelled Samsung Pay transaction from a JSON string passed in the launching intent
 * under the key "resParam". onCreate parses that string with Gson into a
 * PayACT2014SamsungPayCancel, then initView inflates the layout, binds the text views and fills
 * them from the parsed fields. Amounts go through setDecimalFormat, and setDataFormat wraps that
 * result in a string resource. The OK button is the only handled click, and it closes the screen.
 */
package com.garsato.svc.history;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.svc.history.dto.PayACT2014SamsungPayCancel;
import com.garsato.utils.PayUICommonUtil;

/**
 * 상세 내역 화면 (삼성페이 결제취소)
 */
public class PayHistorySamsungPayCancelActivity extends PayBaseActivity implements View.OnClickListener {
    private final static String TAG = PayHistorySamsungPayCancelActivity.class.getSimpleName();

    private TextView history_samsungpay_cancel_money;
    private TextView history_samsungpay_cancel_frcnm_title;
    private TextView history_samsungpay_cancel_aprvno;
    private TextView history_samsungpay_cancel_trddtm;
    private TextView history_samsungpay_cancel_cncndtm;
    private TextView history_samsungpay_cancel_trdamt;
    private TextView history_samsungpay_cancel_trdamt_2nd;
    private TextView history_samsungpay_cancel_cncnamt;
    private TextView history_samsungpay_cancel_prvnprc;
    private TextView history_samsungpay_cancel_vat;
    private TextView history_samsungpay_cancel_frcnm;

    private Button btn_ok;

    /**
     * Starts empty, but getStringExtra returns null when the extra is missing, so this can be null
     * by the time it is parsed.
     */
    private String resParam = "";
    /**
     * Gson returns null for a null or empty input, and then every field read in initView throws
     * inside its try block.
     */
    private PayACT2014SamsungPayCancel payACT2014SamsungPayCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The formatting helpers and setDateFormat read mContext, so it has to be set before
        // initView runs.
        mContext = this;

        if (getIntent() != null) {
            resParam = getIntent().getStringExtra("resParam");
        }

        Gson gson = new Gson();
        // The parse must finish before initView, because initView reads this object's param fields
        // straight away.
        payACT2014SamsungPayCancel = gson.fromJson(resParam, PayACT2014SamsungPayCancel.class);

        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        setContentView(R.layout.pay_history_samsungpay_cancel_activity);

        setTitleView("", false, true);

        history_samsungpay_cancel_money = (TextView) findViewById(R.id.history_samsungpay_cancel_money);
        // The headline amount is drawn struck through because the payment was cancelled; OR-ing
        // the flag keeps the view's existing paint flags.
        history_samsungpay_cancel_money.setPaintFlags(history_samsungpay_cancel_money.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        history_samsungpay_cancel_frcnm_title = (TextView) findViewById(R.id.history_samsungpay_cancel_frcnm_title);
        history_samsungpay_cancel_aprvno = (TextView) findViewById(R.id.history_samsungpay_cancel_aprvno);
        history_samsungpay_cancel_trddtm = (TextView) findViewById(R.id.history_samsungpay_cancel_trddtm);
        history_samsungpay_cancel_cncndtm = (TextView) findViewById(R.id.history_samsungpay_cancel_cncndtm);
        history_samsungpay_cancel_trdamt = (TextView) findViewById(R.id.history_samsungpay_cancel_trdamt);
        history_samsungpay_cancel_trdamt_2nd = (TextView) findViewById(R.id.history_samsungpay_cancel_trdamt_2nd);
        history_samsungpay_cancel_cncnamt = (TextView) findViewById(R.id.history_samsungpay_cancel_cncnamt);
        history_samsungpay_cancel_prvnprc = (TextView) findViewById(R.id.history_samsungpay_cancel_prvnprc);
        history_samsungpay_cancel_vat = (TextView) findViewById(R.id.history_samsungpay_cancel_vat);
        history_samsungpay_cancel_frcnm = (TextView) findViewById(R.id.history_samsungpay_cancel_frcnm);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // Views are filled in order, so if a read throws partway, for example on a null param or
        // an unparsable amount, the earlier views keep their new text and the rest keep their
        // layout defaults.
        try {
            // The transaction amount appears three times: here as a bare number, and twice more
            // below inside the currency string.
            history_samsungpay_cancel_money.setText(setDecimalFormat(payACT2014SamsungPayCancel.param.trdAmt));//결제금액
            history_samsungpay_cancel_frcnm_title.setText(payACT2014SamsungPayCancel.param.frcNm);//가맹점 이름
            history_samsungpay_cancel_aprvno.setText(payACT2014SamsungPayCancel.param.aprvNo);//승인번호
            history_samsungpay_cancel_trddtm.setText(PayUICommonUtil.setDateFormat(mContext, payACT2014SamsungPayCancel.param.trdDtm));//결제일시
            history_samsungpay_cancel_cncndtm.setText(PayUICommonUtil.setDateFormat(mContext, payACT2014SamsungPayCancel.param.cncnDtm));//취소일시
            history_samsungpay_cancel_trdamt.setText(setDataFormat(R.string.pay_custom_won, payACT2014SamsungPayCancel.param.trdAmt));//결제금액
            history_samsungpay_cancel_trdamt_2nd.setText(setDataFormat(R.string.pay_custom_won, payACT2014SamsungPayCancel.param.trdAmt));//결제금액
            history_samsungpay_cancel_cncnamt.setText(setDataFormat(R.string.pay_custom_won, payACT2014SamsungPayCancel.param.cncnAmt));//취소금액
            history_samsungpay_cancel_prvnprc.setText(setDataFormat(R.string.pay_custom_won, payACT2014SamsungPayCancel.param.prvnPrc));//공급가액
            history_samsungpay_cancel_vat.setText(setDataFormat(R.string.pay_custom_won, payACT2014SamsungPayCancel.param.vat));//부가세액
            history_samsungpay_cancel_frcnm.setText(payACT2014SamsungPayCancel.param.frcNm);//가맹점명(상호)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups the amount with setDecimalFormat, then inserts the result into the string resource as
     * a format argument; "15,000" is parsed as 15000 before formatting.
     */
    public String setDataFormat(int resId, String strData) {
        return String.format(mContext.getString(resId), setDecimalFormat(strData));
    }

    public String setDecimalFormat(String strData) {
        // An empty amount counts as zero. A null amount is not caught here and throws.
        if (strData.equals("")) {
            strData = "0";
        }
        // Commas are removed before parsing, so already grouped input such as "1,234" becomes
        // 1234.0 instead of failing in parseDouble.
        return PayUICommonUtil.decimalFormat.format(Double.parseDouble(strData.replaceAll(",", "")));
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is matched; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
        }
    }
}
