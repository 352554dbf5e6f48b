/*
 * Lets the user pick a prepaid load amount, shows the fee and the amount to pay, and launches the
 * next load screen with those values as intent extras. onCreate reads stored preferences and the
 * caller's intent and seeds the amount. It then either computes the totals at once or first asks
 * PointInterface for the mileage balance, whose callbacks fill in the discount data and recompute.
 * Amount changes from LoadChoiceAmountFragment and the point callbacks both go through
 * notifyLoadAmount. The load button leads to LoadConfirmDialog, and confirming it calls load().
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.view.Utils;

public class LoadInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener, PointInterface.OnPointInterfaceListener {
    private final String TAG = LoadInputActivity.class.getSimpleName();
    /**
     * Fallback amount used when the stored auto-load amount cannot be parsed or parses to 0.
     */
    private final int DEFAULT_AMOUNT = 1000;

    private TmoneyData mTmoneyData;
    private MemberData mMemberData;

    private TmoneyProgressDialog mTmoneyProgressDialog;

    private LoadConfirmDialog mLoadConfirmDialog;

    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;

    private TextView tvLoadFeeRate;

    private TextView tvLoadFee;

    private TextView textDiscountAmount;

    private TextView tvPaymentAmount;

    /**
     * Seeded in onCreate and replaced on every onLoadAmountSelected callback; every total is
     * derived from it.
     */
    private int mAmount = 0;

    private String mPayMethod;

    /**
     * Fee rate from the CARD_FEE extra; it is shown with a percent sign and combined with mAmount
     * to produce mFeeAmount.
     */
    private float mFee = 0;

    private int mFeeAmount = 0;

    /**
     * The value "load_method_from_plate" changes the target screen and the button label, and turns
     * the discount off.
     */
    private String mStrLoadMethodFrom;

    private boolean isDiscount = false;

    // T 마일리지 잔액
    private int myMileageLimit = 0;

    /**
     * Mileage applied to this load; it is computed only when isDiscount is set and otherwise stays
     * 0, so load() then takes PAY_METHOD from the stored preferences.
     */
    private int tMileageUse = 0;

    /**
     * Becomes true only when a point result contains a discount entry; the load button checks it
     * before allowing a discounted load.
     */
    private boolean isRemind = false;

    /**
     * 업무 단말분류코드 조회
     *
     * @return "02" - VAN 충전, "03" - 폰카드 충전
     */
    private String getWay(String strJoinCard) {
        // The first code that equals the join card returns "03". strJoinCard must be non-null
        // because equals is called on it.
        for (int i = 0; i < BillingConstants.V_CARD_CMPL_CD_MOBILE.length; i++) {
            if (strJoinCard.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[i])) {
                return "03";
            }
        }

        return "02";
    }

    /**
     * 금액 검사
     *
     * @return 금액이 유효하면 true
     */
    private boolean isValidation() {
        /* 금액선택 */
        return fragmentLoadChoiceAmount == null || fragmentLoadChoiceAmount.checkAmount();
    }

    /**
     * 충전 페이지 이동
     */
    private void load() {
        Intent intentLoadProcess = null;
        // A plate origin opens TmoneyCardMainActivity with REQ_TYPE LOAD; any other origin opens
        // LoadActivity.
        if (TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            intentLoadProcess = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
            intentLoadProcess.putExtra("REQ_TYPE", "LOAD");
        } else {
            intentLoadProcess = new Intent(getApplicationContext(), LoadActivity.class);
        }
        // These extras are sent the same way for both target screens.
        intentLoadProcess.putExtra("LOAD_REQUEST_GUBUN", "2");
        intentLoadProcess.putExtra("WAY", getWay(mTmoneyData.getJoinCard()));
        intentLoadProcess.putExtra("AMOUNT", mAmount);
        intentLoadProcess.putExtra("FEE", mFeeAmount);
        intentLoadProcess.putExtra("PAY_METHOD_VAL", "");
        intentLoadProcess.putExtra("CARD_CMPL_CD", mTmoneyData.getJoinCard());
        intentLoadProcess.putExtra("CRDT_CHEC_DVS_CD", mTmoneyData.getCrdtChecDvsCd());
        intentLoadProcess.putExtra("DISCOUNT_MILEAGE", tMileageUse);
        // When mileage is used, the pay method depends on whether the member has joined the
        // mileage scheme; otherwise the stored pay method is passed on unchanged.
        if (tMileageUse > 0) {
            if (mMemberData.isTMileageJoiner()) {
                intentLoadProcess.putExtra("PAY_METHOD", "A5");
            } else {
                intentLoadProcess.putExtra("PAY_METHOD", "A4");
            }
        } else {
            intentLoadProcess.putExtra("PAY_METHOD", mTmoneyData.getPayMethod());
        }

        // Sent only when the alliance flag is "N". With 500 mileage used, a 3000 balance and mFee
        // 1.5, the value is "500|3000|" followed by the discount rate and then "|1.5".
        if (TextUtils.equals(mTmoneyData.getPrepaidAllianceYN(LoadInputActivity.this, mTmoneyData.getJoinCard()), "N")) {
            // input param
            // T마일리지 사용가능금액 | T마일리지 잔액 | 요율 | 수수료
            intentLoadProcess.putExtra("INAPP_PAY_MEHTOD_VAL", tMileageUse + "|" + myMileageLimit + "|" + mTmoneyData.getDiscountRate() + "|" + mFee);
        }

        intentLoadProcess.putExtra("T_LOAD_TYPE", "I");

        startActivity(intentLoadProcess);
        // Finishing here keeps the back button from returning to this input screen.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated clicks.
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        if (v.getId() == R.id.btn_cancel) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else if (v.getId() == R.id.btn_load) {
            // A discount was expected, but no discount entry has arrived yet, or none was found.
            // The user sees a message and is sent back instead of loading.
            if (isDiscount && !isRemind) {
                TEtc.getInstance().TmoneyDialogSuccess(LoadInputActivity.this, getString(R.string.str_discount_value_check), getString(R.string.btn_check)).subscribe(result -> onBackPressed());

            } else {
                if (isValidation()) {
                    showLoadConfirmDialog();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_input_activity);

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        mStrLoadMethodFrom = getIntent().getStringExtra("load_method_from");
        // A plate origin always disables the discount, whatever the member data says.
        isDiscount = TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? false : mMemberData.isDiscount();

        mPayMethod = mTmoneyData.getPayMethod();

        // The fragment comes from the layout, and onCreate calls it directly.
        fragmentLoadChoiceAmount = ((LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount));
        fragmentLoadChoiceAmount.disableLoadAmountBg();
        TextView tvMethod = ((TextView) LoadInputActivity.this.findViewById(R.id.tv_method));
        if (mTmoneyData.isCreditPaymethod(mPayMethod)) {
            tvMethod.setText(R.string.credit_check_card);
        } else {
            tvMethod.setText(R.string.mypage_choice_handphone);
        }
        tvLoadFeeRate = (TextView) findViewById(R.id.tv_load_fee_rate);
        tvLoadFee = (TextView) findViewById(R.id.tv_load_fee);
        mFee = StringHelper.null2FloatZero(getIntent().getStringExtra("CARD_FEE"));

        tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);

        findViewById(R.id.btn_cancel).setOnClickListener(this);

        Button btn_load = (Button) findViewById(R.id.btn_load);
        btn_load.setOnClickListener(this);
        // The plate flow continues to another step, so its button reads "next" instead of "load".
        btn_load.setText(getString(TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? R.string.btn_next : R.string.btn_load));

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        mTmoneyProgressDialog = new TmoneyProgressDialog(LoadInputActivity.this, this.getString(R.string.indicator_loading));
        // The dialog cannot be dismissed by the user while the point request is pending; only the
        // point callbacks close it.
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        textDiscountAmount = (TextView) findViewById(R.id.tv_discount_amount);

        // If the stored value is empty or not a number, the exception is logged and mAmount stays
        // 0, so the default 1000 is used.
        try {
            mAmount = Utils.getParseInt(mTmoneyData.getAutoLoadAmount());
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        if (mAmount == 0) {
            mAmount = DEFAULT_AMOUNT;
        }
        // This must run after mFee is read, because the label shows mFee.
        reloadAmountFee();
        // Without a discount the totals are computed now. With a discount they wait for the point
        // callbacks, because myMileageLimit is still 0.
        if (isDiscount == false) {
            findViewById(R.id.vg_discount).setVisibility(View.GONE);
            mLoadConfirmDialog = new LoadConfirmDialog(LoadInputActivity.this);
            notifyLoadAmount();
        } else {
            mLoadConfirmDialog = new LoadConfirmDialog(LoadInputActivity.this, true, mStrLoadMethodFrom);
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.show();
            }
            requestPoint();
        }
        mLoadConfirmDialog.setOnLoadConfirmClickListener(LoadInputActivity.this);
        mLoadConfirmDialog.setCanceledOnTouchOutside(false);

        // The fragment's initial selection is synchronized with the seeded amount.
        fragmentLoadChoiceAmount.setAmount(mAmount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAmountSelected(int amount) {
        mAmount = amount;
        // Each new selection recomputes the fee, the discount and the payment labels.
        notifyLoadAmount();
    }

    @Override
    public void onLoadConfirmClick(View v) {
        if (mLoadConfirmDialog != null) {
            mLoadConfirmDialog.dismiss();
        }

        // The dialog is dismissed for any button, but only the confirm button starts the load.
        if (v.getId() == R.id.btn_confirm_load) {
            load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedPointError(String responseCode, String responseMessage, String svcClsCd) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        // On a point error the message is shown and the screen is closed once the user
        // acknowledges it.
        TEtc.getInstance().TmoneyDialogSuccess(LoadInputActivity.this, responseMessage, getString(R.string.btn_check)).subscribe(result -> onBackPressed());
    }

    @Override
    public void onReceivedPointResult(PointResult pointResult) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        // Only the first entry marked as a discount service counts. If none matches, isRemind
        // stays false and the load button will refuse the discounted load.
        for (PointResultData pointResultData : pointResult.getResultList()) {
            if (pointResultData.isDiscountSvcId()) {
                myMileageLimit = pointResultData.getMon_rmn_lmt_amt();
                isRemind = true;
                break;
            }
        }
        notifyLoadAmount();
    }

    private void notifyLoadAmount() {
        // The fee amount is recomputed on every call, so it always matches the current mAmount and
        // mFee.
        mFeeAmount = Utils.getRoundValue(mAmount, mFee);
        tvLoadFee.setText(MoneyHelper.getKor(mFeeAmount));

        if (isDiscount) {
            tMileageUse = mTmoneyData.getMileageDiscountAmount(mAmount, myMileageLimit, mFeeAmount);
            textDiscountAmount.setText(MoneyHelper.getMinusKor(tMileageUse));
            // The payment equals amount plus fee minus mileage; for example, 10000 + 150 - 500 =
            // 9650.
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFeeAmount - tMileageUse));
        } else {
            textDiscountAmount.setText("0");
            // Without a discount, the discount label reads 0 and the payment is just amount plus
            // fee.
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFeeAmount));
        }
    }

    /**
     * 충전 수수료 갱신.
     */
    private void reloadAmountFee() {
        if (mTmoneyData.isCreditPaymethod(mPayMethod) || mTmoneyData.isHandphonePaymethod(mPayMethod)) {
            // The rate label is filled only for credit or handphone pay methods; an mFee of 1.5
            // replaces "%s" with "1.5%".
            tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", mFee + "%"));
        }
    }

    private void requestPoint() {
        PointInterface pointInterface = new PointInterface(getApplicationContext(), LoadInputActivity.this, mMemberData.isTMileageJoiner());
        PointRequestData requestData = new PointRequestData();
        // The request carries a new empty PointRequestData. The outcome comes back through
        // onReceivedPointResult or onReceivedPointError on this activity.
        pointInterface.requestLimitCheck(requestData);
    }

    private void showLoadConfirmDialog() {
        // The dialog is shown before its amounts are set. The discounted form passes four values,
        // and the plain form passes three.
        mLoadConfirmDialog.show();

        if (isDiscount) {
            mLoadConfirmDialog.setAmount(mAmount, mFeeAmount, tMileageUse, mAmount + mFeeAmount - tMileageUse);
        } else {
            mLoadConfirmDialog.setAmount(mAmount, mFeeAmount, mAmount + mFeeAmount);
        }
    }
}
