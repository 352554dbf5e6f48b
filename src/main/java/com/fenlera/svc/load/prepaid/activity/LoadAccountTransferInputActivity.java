/*
 * Lets the user choose an amount to load by account transfer, then shows the fee, an optional
 * point discount and the total to pay. onCreate reads the fee rate and computes the first totals
 * through reloadAmountFee. Members flagged for discount also request their point limit. Selecting
 * an amount in the fragment, or receiving the point limit, recomputes everything in
 * notifyLoadAmount. The shared fields mAmount, mFee, tMileageUse and myMileageLimit feed both the
 * confirm dialog and the extras that load() passes to LoadAccountTransferActivity.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.load.prepaid.function.LoadFeeImmedDiscount;
import com.fenlera.view.Utils;

/**
 * Registers itself as listener for the amount fragment, the confirm dialog, the point interface
 * and its own buttons, so every callback lands in this activity.
 */
public class LoadAccountTransferInputActivity extends TmoneyActivity
        implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener, PointInterface.OnPointInterfaceListener {
    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
    private PointInterface pointInterface;

    private TextView tvTitle;
    private TextView tvLoadFeeRate;
    private TextView tvLoadFee;
    private TextView tvPaymentAmount;
    private TextView tvCashbagAmount;
    private Button btnCancel;
    private Button btnLoad;

    /**
     * Stays 0 until the fragment reports a selection, so the totals shown first are computed for
     * an amount of 0.
     */
    private int mAmount = 0;
    private int mFee = 0;
    /**
     * Holds the fee rate as text, without a percent sign; it is set in reloadAmountFee and parsed
     * on every recomputation.
     */
    private String feeString;
    private LoadConfirmDialog mLoadConfirmDialog = null;
    private TmoneyProgressDialog mTmoneyProgressDialog = null;

    private TmoneyData        mTmoneyData  = null;
    private MemberData        mMemberData  = null;

    private LinearLayout linearDiscountRoot;
    private LinearLayout linearDiscountTarget;
    private TextView tvRemainLimit;
    private TextView tvDiscountUseAmount;
    /**
     * Stays 0 until onReceivedPointResult runs, so any discount computed before then uses a limit
     * of 0.
     */
    private int myMileageLimit = 0;
    private int tMileageUse = 0;
    /**
     * Read once in onCreate; every later method branches on this value rather than re-reading
     * member data.
     */
    private boolean isDiscount = false;

    // 특가할인
    private LoadFeeImmedDiscount mLoadFeeImmedDiscount = null;

    /**
     * Uses the same reverse transition as the back and cancel buttons, so every exit animates the
     * same way.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onClick(View v) {
        // Returns early when KeyboardHelper reports the click as not being the first, which drops
        // rapid repeat taps on any button.
        if ( !KeyboardHelper.isClickOneTime() ) {
            return;
        }

        int id = v.getId();
        if( id == R.id.btn_post_popup )
        {
            // The popup is tracked by the button's view id, so a second tap on the same button
            // closes it instead of opening another.
            if ( PostPopMenu.isShowing( v.getId() ) )
            {
                PostPopMenu.close(v.getId());
            }
            else
            {
                // Passes the monthly discount amount and the discount rate from stored data for
                // the popup to show.
                PostPopMenu.show(this, LoadAccountTransferInputActivity.this, v, mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());
            }
        }
        else if ( id == R.id.btn_close )
        {
            if ( PostPopMenu.isShowing() )
            {
                PostPopMenu.close();
            }
        }
        else if ( id == R.id.btn_post_detail )
        {
            // The extra tells the service selection screen that it was opened from this prepaid
            // charge input screen.
            Intent intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
            intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT);
            startActivity(intent);
        }
        else if ( id == R.id.btn_left )
        {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
        else if ( id == R.id.btn_right )
        {
            showDescription();
        }
        else if ( id == R.id.btn_cancel )
        {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
        else if ( id == R.id.btn_load )
        {
            // When the fragment rejects the amount, nothing happens here and no dialog is shown.
            if (isValidation()) {
                showLoadConfirmDialog();
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.load_account_transfer_input_activity );

        // This activity is passed as the listener, so point results and errors arrive at
        // onReceivedPointResult and onReceivedPointError.
        pointInterface = new PointInterface(this, this);
        mTmoneyData = TmoneyData.getInstance(this);
        mMemberData = MemberData.getInstance(this);

        isDiscount = mMemberData.isDiscount();

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText( R.string.title_load_account_transfer );

        // back key
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // 특가할인 객체
        mLoadFeeImmedDiscount = new LoadFeeImmedDiscount(this, this, null);

        // The fragment comes from the layout; if it is not found, isValidation treats that as
        // valid.
        fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);

        tvLoadFeeRate = findViewById(R.id.tv_load_fee_rate);
        tvLoadFee = findViewById(R.id.tv_load_fee);
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);
        tvCashbagAmount = findViewById(R.id.tv_cashbag_amount);

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnLoad = findViewById(R.id.btn_load);
        btnLoad.setOnClickListener(this);

        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // Created before reloadAmountFee runs, because that method shows and dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));

        //보너스 레이아웃
        linearDiscountRoot = findViewById(R.id.linear_discount_root);
        linearDiscountTarget = findViewById(R.id.linear_discount_target);
        tvRemainLimit = findViewById(R.id.tv_discount_reamain_limit);
        tvDiscountUseAmount = findViewById(R.id.tv_discount_use);

        TEtc.getInstance(). fromHtml((TextView)findViewById(R.id.tv_discount_target_title), getString(R.string.str_tmileage_use_title));

        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_title_layout), getString(R.string.str_tmileage_use_title));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_use_title), getString(R.string.str_discount_apply_title));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_rate_info), getString(R.string.str_discount_max_rate, mTmoneyData.getDiscountRate() + "%"));

        // Discount members request their point data and get a confirm dialog built for a discount
        // line; other members have all discount views hidden.
        if(isDiscount)
        {
            mLoadFeeImmedDiscount.requestPoint();
            mLoadConfirmDialog = new LoadConfirmDialog(this, true, null);
            linearDiscountRoot.setVisibility(View.VISIBLE);

        }
        else
        {
            mLoadConfirmDialog = new LoadConfirmDialog(this);
            linearDiscountRoot.setVisibility(View.GONE);
            linearDiscountTarget.setVisibility(View.GONE);
            findViewById(R.id.tv_discount_rate_info).setVisibility(View.GONE);
        }
        // Set after both branches so either dialog variant reports back to onLoadConfirmClick.
        mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
        mLoadConfirmDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_post_popup).setOnClickListener(this);
        findViewById(R.id.btn_post_detail).setOnClickListener(this);

        // 수수료 가져오기
        reloadAmountFee();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAmountSelected(int amount) {
        // Stores the choice, then recomputes the fee, discount and totals for it.
        mAmount = amount;
        notifyLoadAmount();
    }


    @Override
    public void onLoadConfirmClick(View view)
    {
        // The dialog is dismissed whichever button was pressed; only btn_confirm_load goes on to
        // load().
        if ( mLoadConfirmDialog != null )
        {
            mLoadConfirmDialog.dismiss();
        }

        int id = view.getId();
        if (id == R.id.btn_confirm_load) {
            load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open popup when the screen loses the foreground.
        if(PostPopMenu.isShowing())
        {
            PostPopMenu.close();
        }
    }

    @Override
    public void onReceivedPointError(String code, String message, String command) {
        // A point error shows the message, and confirming it leaves the screen, so the discount
        // flow cannot continue without point data.
        TEtc.getInstance().TmoneyDialogSuccess(this, message, getString(R.string.btn_check)).subscribe(aBoolean -> onBackPressed());
    }

    @Override
    public void onReceivedPointResult(PointResult pointResult) {
        // Copies the limit held by the discount object, then recomputes so the shown deduction
        // reflects it.
        myMileageLimit = mLoadFeeImmedDiscount.getMileageLimit();
        notifyLoadAmount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isValidation() {
        if (fragmentLoadChoiceAmount == null) return true;

        return fragmentLoadChoiceAmount.checkAmount();
    }


    private void load() {
        Intent intent = new Intent(getApplicationContext(), LoadAccountTransferActivity.class);
        intent.putExtra("amount", mAmount);
        // The fee sent on is net of the deduction. For example, a fee of 500 with 200 used gives
        // fee 300 and use_mileage 200.
        intent.putExtra("fee", mFee - tMileageUse);
        intent.putExtra("use_mileage", tMileageUse); // 티마일리지
        intent.putExtra("limit", myMileageLimit);
        intent.putExtra("rate", mTmoneyData.getDiscountRate());
        startActivity(intent);

        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
    }


    /**
     * The fee is first derived from mAmount and the parsed rate through Utils.getRoundValue.
     * Without discount, only the fee, a zero deduction and amount plus fee are shown.
     */
    private void notifyLoadAmount() {

        // 충전 수수료
        mFee = Utils.getRoundValue(mAmount, Utils.getParseInt(feeString));
        tvLoadFee.setText(MoneyHelper.getPlusKor(mFee));
        // 보너스 사용

        if(isDiscount)
        {
            // 충전금액과 사용 가능 금액을 넣어줌.
            tMileageUse = mTmoneyData.getMileageDiscountAmount(mAmount, myMileageLimit, mFee);

            // The remaining limit is limit minus use. For example, a limit of 1000 with 300 used
            // shows 700.
            tvRemainLimit.setText(MoneyHelper.getKor(myMileageLimit-tMileageUse) + getString(R.string.p));
            tvCashbagAmount.setText(MoneyHelper.getMinusKor(tMileageUse));
            tvDiscountUseAmount.setText(MoneyHelper.getKor(tMileageUse) + getString(R.string.p));
            // The total is amount plus fee minus deduction. For example, 10000 + 100 − 100 gives
            // 10000; showLoadConfirmDialog repeats the same formula.
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount+mFee-tMileageUse));

        }
        else
        {
            tvCashbagAmount.setText("0");
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount+mFee));
        }

    }

    private void reloadAmountFee() {
        // The dialog wraps a read from stored setup data followed by one recomputation.
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.show();
        }

        // The rate is looked up in setup info by the FEE_TRANSFER code.
        feeString  = mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_TRANSFER.getCode());
        // Every "%s" in the template is replaced by the rate with "%" appended.
        tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", feeString + "%"));

        // Recomputes at once so the fee line is filled even before any amount is chosen.
        notifyLoadAmount();

        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }
    }

    private void showLoadConfirmDialog() {
        // The dialog is shown first and its amounts are filled in afterwards.
        mLoadConfirmDialog.show();

        // The discount variant takes the deduction as an extra argument; both variants receive the
        // same totals the screen shows.
        if(isDiscount)
            mLoadConfirmDialog.setAmount(mAmount, mFee, tMileageUse, (mAmount+mFee-tMileageUse) );
        else
            mLoadConfirmDialog.setAmount(mAmount, mFee, (mAmount+mFee) );
    }


    private void showDescription() {
        // Shows an information message whose result is subscribed to but not acted on.
        TEtc.getInstance().TmoneyDialog(this,
                getString(R.string.load_msg_acount_transfer_input_detail_8),
                getString(R.string.btn_check)).subscribe();
    }
}
