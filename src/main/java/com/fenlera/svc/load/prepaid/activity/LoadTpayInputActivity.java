/*
 * Lets the user top up with TPAY. On create, it fetches the fee table for the phone-bill payment
 * group and keeps the entry whose payment-means code equals TPAY's type. Each amount picked in the
 * amount fragment recomputes the fee and the total shown. The load button validates the amount and
 * opens a confirm dialog, and confirming starts LoadActivity with the amount, fee, method code and
 * payment type code. If the fee lookup fails or finds no matching entry, an error dialog is shown
 * and dismissing it closes the screen.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0016ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0016Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.view.Utils;

/**
 * <pre>
 * class			: LoadTpayInputActivity.java
 * description	: T-pay를 이용한 충전 Activity
 * </pre>
 *
 */
public class LoadTpayInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener {

    private final String TAG = LoadTpayInputActivity.class.getSimpleName();

    /**
     * Amount picked in LoadChoiceAmountFragment. It stays 0 until the first selection.
     */
    private int mAmount = 0;
    /**
     * Fee derived in notifyLoadAmount from mAmount and feeString.
     */
    private int mFee = 0;

    private TextView tvTitle;
    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
    private TextView tvLoadFeeRate;
    private TextView tvLoadFee;
    private TextView tvPaymentAmount;
    /**
     * Fee rate string from the server. reloadAmountFee sets it, and notifyLoadAmount reads it.
     */
    private String feeString;

    private LoadConfirmDialog mLoadConfirmDialog = null;
    private TmoneyProgressDialog mTmoneyProgressDialog = null;
    private TmoneyData mTmoneyData;


    /**
     * Nothing in this class changes it from 0, so the fee sent by load equals mFee.
     */
    private int tMileageUse = 0;
    private int totalAmount = 0;
    private int finalFee = 0;
    private LoadBannerFragment mLoadBannerFragment;

    /**
     * Payment-means code copied from the matching fee entry. It stays "" if no entry matched.
     */
    private String mPymMnsTypCd = "";
    private CodeConstants.EPAYMENT_TYPE mPaymentType = CodeConstants.EPAYMENT_TYPE.TPAY;


    /**
     * With no fragment found, the check passes. Otherwise the fragment decides.
     */
    private boolean isValidation() {
        if (fragmentLoadChoiceAmount != null) {
            if (!fragmentLoadChoiceAmount.checkAmount()) {
                return false;
            }
        }

        return true;
    }

    private void load() {
        // Example: mFee 150 and tMileageUse 0 give FEE 150. This activity stays open after
        // starting LoadActivity.
        finalFee = mFee - tMileageUse;

        Intent intent = new Intent(getApplication(), LoadActivity.class);

        intent.putExtra("PAY_METHOD", mPymMnsTypCd);
        intent.putExtra("AMOUNT", mAmount);

        intent.putExtra("FEE", finalFee);    // 수수료
        intent.putExtra("PYM_INF", "");
        intent.putExtra("PAYMENT_TYPE", mPaymentType.getCode());
        startActivity(intent);
    }

    private void showLoadConfirmDialog() {
        mLoadConfirmDialog.show();
        // The dialog is shown first and then filled in, with the total being amount plus fee.
        mLoadConfirmDialog.setAmount(mAmount, mFee, mAmount + mFee);
    }

    private void notifyLoadAmount() {
        // Called on every amount change and after the rate arrives, so the display always uses the
        // latest pair. Example total: amount 10000 with fee 150 shows 10150.
        mFee = Utils.getRoundValue(mAmount, StringHelper.null2FloatZero(feeString));
        tvLoadFee.setText(MoneyHelper.getPlusKor(mFee));

        int paymentAmount = mAmount + mFee;
        tvPaymentAmount.setText(MoneyHelper.getKor(paymentAmount));
    }


    private void reloadAmountFee(String feeString) {
        this.feeString = feeString;
        // The TPAY rate is saved under the phone-bill fee setup key in TmoneyData.
        mTmoneyData.setSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_PHONEBILL.getCode(), feeString);
        // Every "%s" in the label text is replaced by the rate followed by a percent sign.
        tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", this.feeString + "%"));
        notifyLoadAmount();
    }

    private void getFeeInfo() {

        if(mTmoneyProgressDialog != null){
            mTmoneyProgressDialog.show();
        }
        // Queries with the TPAY partner code and key. Both the success and the error paths dismiss
        // the progress dialog.
        TRDR0016Instance trdr0016Instance = new TRDR0016Instance(this, CodeConstants.EPARTNER_CODE.TPAY_PARTNER.getCode(), CodeConstants.EPARTNER_CODE.TPAY_PARTNER.getCodeKey(), new APIInstance.OnConnectionListener() {
            @Override public void onConnectionSuccess(String strApi, ResponseDTO dto) {

                if (mTmoneyProgressDialog != null) {
                    mTmoneyProgressDialog.dismiss();
                }

                // If the response or its phonebill list is missing, the exception is only logged
                // and size stays 0. The loop is then skipped, and the error dialog follows.
                int size = 0;
                TRDR0016ResponseDTO trdr0016ResponseDTO = (TRDR0016ResponseDTO) dto;
                try {
                    size = trdr0016ResponseDTO.getResponse().getPhonebill().size();
                } catch(Exception ex) {
                    LogHelper.e(TAG, LogHelper.getStackTraceString(ex));
                }

                for (int i = 0; i < size; i++) {
                    TRDR0016ResponseDTO.TRDR0016List trdr0016List = trdr0016ResponseDTO.getResponse().getPhonebill().get(i);

                    // The first entry whose code equals TPAY's type wins. Returning skips the
                    // error call below.
                    if(TextUtils.equals(mPaymentType.getType(), trdr0016List.getPymMnsTypCd())) {
                        mPymMnsTypCd = trdr0016List.getPymMnsTypCd();
                        reloadAmountFee(trdr0016List.getFee());
                        return;
                    }
                }

                getFeeInfoError(getString(R.string.load_handphone_inq_fee_error));

            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST api, String code, String message) {
                getFeeInfoError(message);
            }


        });
        trdr0016Instance.execute(CodeConstants.EPAYMENT_TYPE.PHONEBILL.getPymMnsGrpCd());
    }

    private void getFeeInfoError(String message){
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }
        // Once the user presses the confirm button, onBackPressed closes this screen.
        TEtc.getInstance().TmoneyDialog(this, message, getString(R.string.btn_check)).subscribe(this::onBackPressed);

    }


    private void onLoad() {
        // The banner timer starts only when requestNonDiscountBanner returns false.
        if (mLoadBannerFragment != null && !mLoadBannerFragment.requestNonDiscountBanner()) {
            mLoadBannerFragment.startTimer();
        }
    }

    /************************************************************************
     *	Activity Lifecycle Method
     ************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.load_tpay_input_activity);

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mLoadConfirmDialog = new LoadConfirmDialog(this);
        mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
        mLoadConfirmDialog.setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mPaymentType.getTitle());

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);

        tvLoadFeeRate = findViewById(R.id.tv_load_fee_rate);
        tvLoadFee = findViewById(R.id.tv_load_fee);
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_load).setOnClickListener(this);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // The progress dialog cannot be cancelled, so the user waits for the fee response.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.setCancelable(false);

        mLoadBannerFragment = (LoadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
        onLoad();

        // Runs last, because its callbacks write to the fee views bound above.
        getFeeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLoadAmountSelected(int amount) {
        mAmount = amount;

        notifyLoadAmount();
    }

    /************************************************************************
     * 	View Event Method
     ***********************************************************************/
    @Override
    public void onClick(View v) {
        // Repeated taps within KeyboardHelper's click guard are ignored.
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        final int id = v.getId();

        if (id == R.id.btn_left) {

            onBackPressed();

        } else if (id == R.id.btn_cancel) {

            finish();

        } else if (id == R.id.btn_load) {

            if (isValidation()) {
                showLoadConfirmDialog();
            }
        }
    }

    @Override
    public void onLoadConfirmClick(View v) {
        // The dialog closes on any button, but only the confirm-load button starts the load.
        if(mLoadConfirmDialog != null) {
            mLoadConfirmDialog.dismiss();
        }

        final int id = v.getId();
        if (id == R.id.btn_confirm_load) {

            load();
        }
    }

    /************************************************************************
     * 	Activity Event Method
     ***********************************************************************/
    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed. It finishes directly and plays the reverse
        // transition.
        finish();

        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void finish() {
        super.finish();
    }

}
