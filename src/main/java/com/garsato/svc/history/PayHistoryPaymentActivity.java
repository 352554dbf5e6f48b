/*
 * Shows the detail of one payment record passed in as JSON. onCreate reads the "resParam" intent
 * extra and parses it with Gson into PayACT2001Payment. It keeps resbody in mResParam, or param
 * when resbody is null, and initView then inflates the layout and copies each field into the
 * views. A type code of "300" shows the taxi rows (name and car number) and hides the merchant
 * rows, supply price, VAT and notice; any other code does the reverse. Amount strings pass through
 * setDecimalFormat, and setDataFormat wraps that result in a string resource.
 */
package com.garsato.svc.history;

import android.content.Intent;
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
import com.garsato.svc.history.dto.PayACT2001Payment;
import com.garsato.utils.PayUICommonUtil;

import java.util.Locale;

public class PayHistoryPaymentActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = PayHistoryPaymentActivity.class.getSimpleName();

    /**
     * Set only in initView, from mResParam.
     */
    private TextView history_payment_money, history_payment_pymdvstypCd, history_payment_pymzpayaprvNo, history_payment_date, history_payment_garsato, history_payment_remain,
            history_payment_pymprvnprc, history_payment_pymvat,
            history_payment_pymfrcnm, history_payment_pymfrctel, history_payment_pymfrcaddr,
            history_payment_pymfrcnm_texi, history_payment_pymcarno;
    /**
     * Row containers whose visibility is chosen by the type-code branch in initView; each branch
     * sets every one of them explicitly, so a new row must be handled in both branches.
     */
    private LinearLayout history_payment_pymfrcnm_texi_layout, history_payment_pymprvnprc_layout, history_payment_pymcarno_layout,
            history_payment_pymfrcnm_layout, history_payment_pymfrctel_layout, history_payment_pymfrcaddr_layout;
    private LinearLayout history_payment_noti;
    private ImageView line;
    private Button btn_ok;

    /**
     * Assigned in onCreate, which must run before initView reads it.
     */
    private PayACT2001Payment.resParam mResParam;

    private void initView() {
        setContentView(R.layout.pay_history_payment_activity);

        setTitleView("", false, true);

        history_payment_money = (TextView) findViewById(R.id.history_payment_money);
        history_payment_pymdvstypCd = (TextView) findViewById(R.id.history_payment_pymdvstypCd);
        history_payment_pymzpayaprvNo = (TextView) findViewById(R.id.history_payment_pymzpayaprvNo);
        history_payment_date = (TextView) findViewById(R.id.history_payment_date);
        history_payment_garsato = (TextView) findViewById(R.id.history_payment_garsato);
        history_payment_pymprvnprc_layout = (LinearLayout) findViewById(R.id.history_payment_pymprvnprc_layout);
        history_payment_pymprvnprc = (TextView) findViewById(R.id.history_payment_pymprvnprc);
        history_payment_pymvat = (TextView) findViewById(R.id.history_payment_pymvat);
        history_payment_remain = (TextView) findViewById(R.id.history_payment_remain);

        history_payment_pymfrcnm_texi_layout = (LinearLayout) findViewById(R.id.history_payment_pymfrcnm_texi_layout);
        history_payment_pymfrcnm_texi = (TextView) findViewById(R.id.history_payment_pymfrcnm_texi);

        history_payment_pymcarno_layout = (LinearLayout) findViewById(R.id.history_payment_pymcarno_layout);
        history_payment_pymcarno = (TextView) findViewById(R.id.history_payment_pymcarno);

        history_payment_pymfrcnm_layout = (LinearLayout) findViewById(R.id.history_payment_pymfrcnm_layout);
        history_payment_pymfrcnm = (TextView) findViewById(R.id.history_payment_pymfrcnm);
        history_payment_pymfrctel_layout = (LinearLayout) findViewById(R.id.history_payment_pymfrctel_layout);
        history_payment_pymfrctel = (TextView) findViewById(R.id.history_payment_pymfrctel);
        history_payment_pymfrcaddr_layout = (LinearLayout) findViewById(R.id.history_payment_pymfrcaddr_layout);
        history_payment_pymfrcaddr = (TextView) findViewById(R.id.history_payment_pymfrcaddr);

        history_payment_noti = (LinearLayout) findViewById(R.id.history_payment_noti);
        line = (ImageView)findViewById(R.id.line);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // btn_ok is the only view registered with this listener, so onClick only needs to match
        // its id.
        btn_ok.setOnClickListener(this);

        // Any exception in this block, such as a non-numeric amount reaching setDecimalFormat, is
        // printed and stops the remaining assignments. Views set before it keep their new text,
        // and later ones keep their layout defaults.
        try {
            //결제금액, 승인번호
            history_payment_money.setText(setDecimalFormat(mResParam.pymAmt));
            // The same pymAmt also fills the spent-amount row below through setDataFormat with the
            // minus resource, so the headline and that row always show the same number.
            history_payment_pymzpayaprvNo.setText(mResParam.pymZpayAprvNo);

            //날짜
            history_payment_date.setText(PayUICommonUtil.setDateFormat(mContext, mResParam.pymDtm));

            //결제에 사용된 금액(지출금액)
            history_payment_garsato.setText(setDataFormat(R.string.pay_minus_custom_won, mResParam.pymAmt));

            //잔액
            history_payment_remain.setText(setDecimalFormat(mResParam.pymRmnAmt));

            //구분값 300 교통, 300 아닌값일경우 일반구분으로 판단
            if ("300".equals(mResParam.pymDvsTypCd)) {
                //구분
                history_payment_pymdvstypCd.setText(R.string.pay_history_payment_taxi);

                //금액(공급/부가세)
                history_payment_pymprvnprc_layout.setVisibility(View.GONE);

                // In the "300" branch the merchant name row is hidden, and pymFrcNm is shown in
                // the taxi name row instead, next to pymCarNo.
                history_payment_pymfrcnm_layout.setVisibility(View.GONE);

                history_payment_pymfrctel_layout.setVisibility(View.GONE);
                history_payment_pymfrcaddr_layout.setVisibility(View.GONE);
                history_payment_noti.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                history_payment_pymfrcnm_texi_layout.setVisibility(View.VISIBLE);
                history_payment_pymfrcnm_texi.setText(mResParam.pymFrcNm);

                history_payment_pymcarno_layout.setVisibility(View.VISIBLE);
                history_payment_pymcarno.setText(mResParam.pymCarNo);
            } else {
                //구분
                history_payment_pymdvstypCd.setText(mResParam.pymFrcNm);

                //금액(공급/부가세)
                history_payment_pymprvnprc_layout.setVisibility(View.VISIBLE);
                // Supply price and VAT use the plain won resource, while the spent amount uses the
                // minus resource.
                history_payment_pymprvnprc.setText(setDataFormat(R.string.pay_custom_won, mResParam.pymPrvnPrc));
                history_payment_pymvat.setText(setDataFormat(R.string.pay_custom_won, mResParam.pymVat));

                history_payment_pymfrcnm_layout.setVisibility(View.VISIBLE);
                // pymFrcNm appears twice in this branch: as the type label above and as the
                // merchant name here.
                history_payment_pymfrcnm.setText(mResParam.pymFrcNm);

                history_payment_pymfrctel_layout.setVisibility(View.VISIBLE);
                // Uses the device's default locale country as the default region, so the same
                // stored number can display differently on devices set to other countries.
                history_payment_pymfrctel.setText(PhoneNumberUtils.formatNumber(mResParam.pymFrcTel, Locale.getDefault().getCountry()));
                history_payment_pymfrcaddr_layout.setVisibility(View.VISIBLE);
                history_payment_pymfrcaddr.setText(mResParam.pymFrcAddr);

                // The notice block and divider line are shown only for payments whose type code is
                // not "300".
                history_payment_noti.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                // Taxi rows are hidden explicitly, so this branch does not depend on the layout's
                // initial visibility.
                history_payment_pymfrcnm_texi_layout.setVisibility(View.GONE);
                history_payment_pymcarno_layout.setVisibility(View.GONE);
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
        // Tapping btn_ok closes the screen without setting a result.
        int ids = v.getId();
        if (ids == R.id.btn_ok) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        String resParam = "";
        if (getIntent() != null) {
            resParam = getIntent().getStringExtra("resParam");
        }

        PayACT2001Payment payResponse = new Gson().fromJson(resParam, PayACT2001Payment.class);
        // The payload may carry the body under resbody or under param; resbody wins when both are
        // present.
        if(payResponse.resbody != null) {
            mResParam = payResponse.resbody;
        }else {
            mResParam = payResponse.param;
        }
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
        // The formatted number is passed as the single argument of the resource pattern, so that
        // pattern's placeholder must accept a String.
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
        // Empty input is treated as zero: "" becomes "0" and parses to 0.0 before formatting.
        if (text.equals("")) {
            text = "0";
        }

        // Grouping commas are removed first so that already formatted values parse again, e.g.
        // "12,300" becomes "12300", then 12300.0, and then goes through the shared decimalFormat.
        // Text that is still not numeric throws NumberFormatException to the caller.
        textStr = PayUICommonUtil.decimalFormat.format(Double.parseDouble(text.replaceAll(",", "")));

        return textStr;
    }
}
