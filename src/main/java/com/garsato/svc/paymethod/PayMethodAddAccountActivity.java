/*
 * Runs a four-step flow for registering a bank account and advances the on-screen step as each
 * server call succeeds. The user picks a bank and types an account number, and MPZC3045 submits
 * them. The user then enters a three-digit code, which MPZC3046 checks. A call overlay is shown
 * while MPZC3047 runs, and MPZC3048 then confirms the registration, which may be followed by
 * MPZC3055. Each call receives the response object kept from the call before it, so the steps must
 * run in this order. All four step panels live in one layout, and setStepView chooses which of
 * them is visible.
 */
package com.garsato.svc.paymethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.dialog.PayGridViewBottomDialog;
import com.garsato.dialog.PayGridViewBottomDialogItem;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3045Response;
import com.garsato.sslio.dto.response.PayMPZC3046Response;
import com.garsato.sslio.dto.response.PayMPZC3047Response;
import com.garsato.sslio.dto.response.PayMPZC3048Response;
import com.garsato.sslio.dto.response.PayMPZC3055Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3045Instance;
import com.garsato.sslio.instance.PayMPZC3046Instance;
import com.garsato.sslio.instance.PayMPZC3047Instance;
import com.garsato.sslio.instance.PayMPZC3048Instance;
import com.garsato.sslio.instance.PayMPZC3055Instance;
import com.garsato.utils.PayDM;
import com.garsato.view.OnSingleClickListener;

/**
 * Also implements OnKeyListener so that it can see delete keys in the code field before the
 * PayMethodWatcher runs.
 */
public class PayMethodAddAccountActivity extends PayBaseActivity implements View.OnKeyListener {

    /**
     * Widgets for the bank row of step 1. mTvBankHint being GONE is what marks a bank as chosen
     * for enabling the step 1 button.
     */
    private TextView mTextViewBankName;
    private ImageView mImageViewBank;
    private String mImgUrl;
    /**
     * The bank code, name and image URL come from the launching Intent or from the bank picker.
     * MPZC3045 sends the code and the name.
     */
    private String mBnkNm, mBnkCd;
    private EditText mEditTextAccountNumber, mEditTextCertNumber;
    private Button mBtnStep1, mBtnStep2, mBtnStep3, mBtnStep4;
    private LinearLayout mLytBG;
    private LinearLayout mLytAuthBankChange;
    private TextView mTvAuthBankName, mTvBankHint;
    private RelativeLayout mRelBankSelect;
    private LinearLayout mLayoutAccountNumber;
    private TextView mTvStep1ErrorMsg, mTvStep3ErrorMsg;
    /**
     * ll_ars_view is the full-screen overlay shown while MPZC3047 is running; view_out_circle
     * inside it carries the scale animation.
     */
    private LinearLayout ll_ars_view;
    private View view_out_circle;

    private View mViewStep1, mViewStep2, mViewStep3, mViewStep4;
    private TextView mTvStepTitle1, mTvStepHint1;
    private TextView mTvStepTitle2, mTvStepHint2;
    private TextView mTvStepTitle3, mTvStepHint3;
    private TextView mTvStepTitle4;
    private ImageView mImgStep1, mImgStep2, mImgStep3, mImgStep4;
    private ImageView mImgStepLine1, mImgStepLine2, mImgStepLine3, mImgStepLine4;

    private TextView mTextViewDepositAmt, mTextViewDepositTime;
    /**
     * Three slot images show how many digits of the code have been typed: slot 0 for the first
     * digit, slot 1 for the second, slot 2 for the third.
     */
    private ImageView mImageNum0, mImageNum1, mImageNum2;

    /**
     * Each step's response is kept so that the next step can pass it on. MPZC3046 sends
     * m3045Response, MPZC3047 sends m3046Response, and MPZC3048 sends m3047Response.
     */
    private PayMPZC3045Response m3045Response;
    private PayMPZC3046Response m3046Response;
    private PayMPZC3047Response m3047Response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_method_add_account_activity);

        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the step buttons can
        // stay visible above it. onDestroy switches the mode back to ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Intent intent = getIntent();
        if (intent != null) {
            mBnkCd = intent.getStringExtra("code");
            mBnkNm = intent.getStringExtra("name");
            mImgUrl = intent.getStringExtra("imgUrl");
        }

        // PayDM is set up with the context here, before initViewOfARS and the step 3 click handler
        // use PayDM.dp for button padding.
        PayDM.CREATE(mContext);
        setTitleView(getString(R.string.pay_method_acct_add_title), true, false);

        // If the Intent did not supply both a bank code and a bank name, the bank picker opens at
        // once. Otherwise the bank from the Intent is shown as already chosen.
        if (TextUtils.isEmpty(mBnkCd) || TextUtils.isEmpty(mBnkNm)) {
            showBankSelectDialog();
        }

        // initStepView must run first, because initViewAccountInfo ends in setStepView(1), which
        // uses the step views bound there.
        initStepView();
        initViewAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores ADJUST_PAN on the shared window after this screen goes away, undoing the mode
        // set in onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressed() {
        // While the call overlay is visible, Back only hides the overlay. A second Back then
        // leaves the screen.
        if (ll_ars_view.getVisibility()==View.VISIBLE){
            setArsView(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the step header views and step panels once. The widgets inside each panel are looked
     * up later, when that step is entered.
     */
    private void initStepView() {
        mLytBG = findViewById(R.id.lyt_add_bg);
        mViewStep1 = findViewById(R.id.layout_input_account);
        mTvStepTitle1 = findViewById(R.id.tv_step_title_1);
        mTvStepHint1 = findViewById(R.id.tv_step_hint_1);
        mImgStep1 = findViewById(R.id.img_step_1);
        mImgStepLine1 = findViewById(R.id.img_step_line_1);
        mViewStep2 = findViewById(R.id.layout_ars_request);
        mTvStepTitle2 = findViewById(R.id.tv_step_title_2);
        mTvStepHint2 = findViewById(R.id.tv_step_hint_2);
        mImgStep2 = findViewById(R.id.img_step_2);
        mImgStepLine2 = findViewById(R.id.img_step_line_2);
        mViewStep3 = findViewById(R.id.layout_ars_cert_request);
        mTvStepTitle3 = findViewById(R.id.tv_step_title_3);
        mTvStepHint3 = findViewById(R.id.tv_step_hint_3);
        mImgStep3 = findViewById(R.id.img_step_3);
        mImgStepLine3 = findViewById(R.id.img_step_line_3);
        mViewStep4 = findViewById(R.id.layout_register_done);
        mTvStepTitle4 = findViewById(R.id.tv_step_title_4);
        mImgStep4 = findViewById(R.id.img_step_4);
        mImgStepLine4 = findViewById(R.id.img_step_line_4);
        mBtnStep4 = findViewById(R.id.btn_step_next_4);

        ll_ars_view = findViewById(R.id.ll_ars_view);
        // The overlay's close icon goes through the shared onSingleClickListener, whose branch for
        // it hides ll_ars_view.
        findViewById(R.id.iv_ars_view_close).setOnClickListener(onSingleClickListener);
        ((TextView) findViewById(R.id.tv_call_noti)).setText(TEtc.getInstance().fromHtml(getString(R.string.pay_method_acct_add_label_request_ars_notice)));
        view_out_circle = findViewById(R.id.view_out_circle);
    }

    /**
     * Shows only panel N and makes it the current step. It hides connector line N while the other
     * lines stay visible, colors title N black and the rest gray, and sets icon N to its "on"
     * drawable. Only steps 1 to 3 have hints, and only step 4 shows mBtnStep4. Any value other
     * than 1 to 4 changes nothing.
     */
    private void setStepView(int step) {
        switch (step) {
            case 1:
                mLytBG.setBackgroundResource(R.color.color_ffffff);
                mViewStep1.setVisibility(View.VISIBLE);
                mViewStep2.setVisibility(View.GONE);
                mViewStep3.setVisibility(View.GONE);
                mViewStep4.setVisibility(View.GONE);
                mImgStepLine1.setVisibility(View.GONE);
                mImgStepLine2.setVisibility(View.VISIBLE);
                mImgStepLine3.setVisibility(View.VISIBLE);
                mImgStepLine4.setVisibility(View.VISIBLE);
                mTvStepTitle1.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                mTvStepTitle2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle3.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle4.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepHint1.setVisibility(View.VISIBLE);
                mTvStepHint2.setVisibility(View.GONE);
                mTvStepHint3.setVisibility(View.GONE);
                mImgStep1.setImageResource(R.drawable.pay_step_1_on);
                mImgStep2.setImageResource(R.drawable.pay_step_2_off);
                mImgStep3.setImageResource(R.drawable.pay_step_3_off);
                mImgStep4.setImageResource(R.drawable.pay_step_4_off);
                mBtnStep4.setVisibility(View.GONE);
                break;
            case 2:
                mLytBG.setBackgroundResource(R.color.color_ffffff);
                mViewStep1.setVisibility(View.GONE);
                mViewStep2.setVisibility(View.VISIBLE);
                mViewStep3.setVisibility(View.GONE);
                mViewStep4.setVisibility(View.GONE);
                mImgStepLine1.setVisibility(View.VISIBLE);
                mImgStepLine2.setVisibility(View.GONE);
                mImgStepLine3.setVisibility(View.VISIBLE);
                mImgStepLine4.setVisibility(View.VISIBLE);
                mTvStepTitle1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle2.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                mTvStepTitle3.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle4.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepHint1.setVisibility(View.GONE);
                mTvStepHint2.setVisibility(View.VISIBLE);
                mTvStepHint3.setVisibility(View.GONE);
                mImgStep1.setImageResource(R.drawable.pay_step_1_off);
                mImgStep2.setImageResource(R.drawable.pay_step_2_on);
                mImgStep3.setImageResource(R.drawable.pay_step_3_off);
                mImgStep4.setImageResource(R.drawable.pay_step_4_off);
                mBtnStep4.setVisibility(View.GONE);
                break;
            case 3:
                mLytBG.setBackgroundResource(R.color.color_ffffff);
                mViewStep1.setVisibility(View.GONE);
                mViewStep2.setVisibility(View.GONE);
                mViewStep3.setVisibility(View.VISIBLE);
                mViewStep4.setVisibility(View.GONE);
                mImgStepLine1.setVisibility(View.VISIBLE);
                mImgStepLine2.setVisibility(View.VISIBLE);
                mImgStepLine3.setVisibility(View.GONE);
                mImgStepLine4.setVisibility(View.VISIBLE);
                mTvStepTitle1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle3.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                mTvStepTitle4.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepHint1.setVisibility(View.GONE);
                mTvStepHint2.setVisibility(View.GONE);
                mTvStepHint3.setVisibility(View.VISIBLE);
                mImgStep1.setImageResource(R.drawable.pay_step_1_off);
                mImgStep2.setImageResource(R.drawable.pay_step_2_off);
                mImgStep3.setImageResource(R.drawable.pay_step_3_on);
                mImgStep4.setImageResource(R.drawable.pay_step_4_off);
                mBtnStep4.setVisibility(View.GONE);
                break;
            case 4:
                // The final step uses a gray background instead of white, and it is the only step
                // that shows mBtnStep4.
                mLytBG.setBackgroundResource(R.color.color_f5f5f5);
                mViewStep1.setVisibility(View.GONE);
                mViewStep2.setVisibility(View.GONE);
                mViewStep3.setVisibility(View.GONE);
                mViewStep4.setVisibility(View.VISIBLE);
                mImgStepLine1.setVisibility(View.VISIBLE);
                mImgStepLine2.setVisibility(View.VISIBLE);
                mImgStepLine3.setVisibility(View.VISIBLE);
                mImgStepLine4.setVisibility(View.GONE);
                mTvStepTitle1.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle2.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle3.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                mTvStepTitle4.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                mTvStepHint1.setVisibility(View.GONE);
                mTvStepHint2.setVisibility(View.GONE);
                mTvStepHint3.setVisibility(View.GONE);
                mImgStep1.setImageResource(R.drawable.pay_step_1_off);
                mImgStep2.setImageResource(R.drawable.pay_step_2_off);
                mImgStep3.setImageResource(R.drawable.pay_step_3_off);
                mImgStep4.setImageResource(R.drawable.pay_step_4_on);
                mBtnStep4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets up step 1, and also resets it: the bank-change link calls this method again to go back
     * to a blank account field at step 1.
     */
    private void initViewAccountInfo() {
        mLytAuthBankChange = findViewById(R.id.lyt_step_1_change);
        mLytAuthBankChange.setVisibility(View.GONE);
        // Clears the image URL and bank name, but not the bank code. The hint then reappears,
        // which keeps the step 1 button disabled until a bank is picked again.
        mLytAuthBankChange.setOnClickListener(view -> {
            mImgUrl = "";
            mBnkNm = "";
            initViewAccountInfo();
        });
        mTvAuthBankName = findViewById(R.id.tv_step_1_bank);
        mRelBankSelect = findViewById(R.id.rel_account_select);
        mRelBankSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showBankSelectDialog();
            }
        });
        mTvBankHint = findViewById(R.id.tv_account_hint);
        mImageViewBank = findViewById(R.id.imageView_bank);
        mTextViewBankName = findViewById(R.id.textView_bank_name);

        mTvBankHint.setText(R.string.pay_method_acct_add1_hint_bank);

        // The bank counts as chosen only when both the image URL and the name are present.
        // Otherwise the hint stays visible in place of the bank row.
        if (TextUtils.isEmpty(mImgUrl) || TextUtils.isEmpty(mBnkNm)) {
            mTvBankHint.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(mImgUrl).into(mImageViewBank);
            mTextViewBankName.setText(mBnkNm);

            mTvBankHint.setVisibility(View.GONE);
        }

        mLayoutAccountNumber = findViewById(R.id.layout_account_number);
        mTvStep1ErrorMsg = findViewById(R.id.textView_error_msg);

        mBtnStep1 = findViewById(R.id.btn_step_next_1);
        mBtnStep1.setOnClickListener(onSingleClickListener);

        mEditTextAccountNumber = findViewById(R.id.editView_account_number);
        // The watcher turns on the step 1 button when the field is not empty and a bank is shown.
        mEditTextAccountNumber.addTextChangedListener(new PayMethodWatcher(mEditTextAccountNumber));
        mEditTextAccountNumber.setOnKeyListener(this);
        mEditTextAccountNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The button starts disabled. setText("") also fires the watcher, which keeps it disabled
        // because the field is empty.
        mBtnStep1.setEnabled(false);
        mEditTextAccountNumber.setText("");
        mEditTextAccountNumber.setEnabled(true);

        setStepView(1);
    }

    /**
     * Enters step 2 with the MPZC3045 response. It locks the account field, shows the amount and
     * time from the response, and resets the code input.
     */
    private void initViewOfTrans(PayMPZC3045Response paramResponse) {
        if (mEditTextAccountNumber.hasFocus()) {
            mEditTextAccountNumber.clearFocus();
        }
        // The account number is locked after MPZC3045 succeeds. Only the bank-change link, which
        // calls initViewAccountInfo again, enables the field once more.
        mEditTextAccountNumber.setEnabled(false);

        mBtnStep2 = mViewStep2.findViewById(R.id.btn_step_next_2);
        mBtnStep2.setOnClickListener(onSingleClickListener);

        mTextViewDepositAmt = mViewStep2.findViewById(R.id.textView_deposit_amount);
        // Shows pymAmt followed by a space and the won string resource.
        mTextViewDepositAmt.setText(paramResponse.resbody.pymAmt + " " + (getString(R.string.won)));
        mTextViewDepositTime = mViewStep2.findViewById(R.id.textView_deposit_time);

        // A 14-character acntVrfcDtm is split into groups of 4, 2, 2, 2, 2 and 2 characters. For
        // example, "12345678901234" becomes "1234.56.78 90:12:34". Any other length is shown
        // unchanged.
        String depositTime = paramResponse.resbody.acntVrfcDtm;
        if (paramResponse.resbody.acntVrfcDtm.length() == 14) {
            depositTime = "" + depositTime.substring(0, 4) + "." + depositTime.substring(4, 6) + "." + depositTime.substring(6, 8)
                    + " " + depositTime.substring(8, 10) + ":" + depositTime.substring(10, 12) + ":" + depositTime.substring(12, 14);
        }
        mTextViewDepositTime.setText(depositTime);
        mEditTextCertNumber = mViewStep2.findViewById(R.id.editText_number);
        // bringToFront raises the code field above its siblings in the same parent.
        mEditTextCertNumber.bringToFront();
        mEditTextCertNumber.addTextChangedListener(new PayMethodWatcher(mEditTextCertNumber));
        mEditTextCertNumber.setOnKeyListener(this);
        // The Done key on the keyboard only hides the keyboard. It does not submit the code; the
        // step 2 button does that.
        mEditTextCertNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditTextCertNumber.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        // Tapping the code field clears it and opens the keyboard. The clear goes through the
        // watcher, which resets all three slots and disables the button.
        mEditTextCertNumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mEditTextCertNumber.setText("");
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditTextCertNumber, 0);
            }
        });

        mImageNum0 = mViewStep2.findViewById(R.id.image_num_0);
        mImageNum1 = mViewStep2.findViewById(R.id.image_num_1);
        mImageNum2 = mViewStep2.findViewById(R.id.image_num_2);

        // Sets the code field, the button and all three slots back to empty each time step 2 is
        // entered.
        mEditTextCertNumber.setText("");
        mBtnStep2.setEnabled(false);
        mImageNum0.setImageResource(R.drawable.pay_input_pw);
        mImageNum1.setImageResource(R.drawable.pay_input_pw);
        mImageNum2.setImageResource(R.drawable.pay_input_pw);

        setStepView(2);
    }

    /**
     * Enters step 3. It resets mBtnStep3 to its first label and style, because the click handler
     * switches it to the retry style before MPZC3047 runs.
     */
    private void initViewOfARS() {
        mBtnStep3 = mViewStep3.findViewById(R.id.btn_step_next_3);
        mBtnStep3.setOnClickListener(onSingleClickListener);

        mTvStep3ErrorMsg = mViewStep3.findViewById(R.id.textView_cert_error_msg);
        mBtnStep3.setBackgroundResource(R.drawable.pay_drawable_r4_8f54ae);
        mBtnStep3.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        mBtnStep3.setText(R.string.pay_method_acct_add3_btn);
        mBtnStep3.setPadding(PayDM.dp(20), 0, PayDM.dp(20), 0);
        // INVISIBLE, not GONE, so the space for the error text is kept and the layout does not
        // shift when an MPZC3047 error shows it.
        mTvStep3ErrorMsg.setVisibility(View.INVISIBLE);

        setStepView(3);
    }

    /**
     * Enters step 4. The notice text is read as HTML, and the done button's click runs MPZC3048.
     */
    private void initViewOfDone() {
        ((TextView) (findViewById(R.id.tv_add_done_noti))).setText(TEtc.getInstance().fromHtml(getString(R.string.pay_method_acct_add4_noti)));

        mBtnStep4.setOnClickListener(onSingleClickListener);

        setStepView(4);

    }

    /**
     * Shows or hides the call overlay. The scale animation is started on view_out_circle only when
     * the overlay is shown.
     */
    private void setArsView(boolean show) {
        if (show) {
            ll_ars_view.setVisibility(View.VISIBLE);
            view_out_circle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pay_anim_scale));
        } else {
            ll_ars_view.setVisibility(View.GONE);
        }
    }

    /**
     * One watcher class serves both input fields and chooses its logic by the id of the EditText
     * it was built with.
     */
    private class PayMethodWatcher implements TextWatcher {
        public EditText mEditText;
        private String mInTxt = "";
        private String[] mInText = null;

        public PayMethodWatcher(EditText edit) {
            mEditText = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 텍스트가 바뀐 경우 처리
            switch (mEditText.getId()) {
                case R.id.editView_account_number:
                    // The step 1 button needs both a non-empty account number and a chosen bank,
                    // which is signalled by mTvBankHint being GONE.
                    if (editable.length() > 0 && mTvBankHint.getVisibility() == View.GONE) {
                        mBtnStep1.setEnabled(true);
                    } else {
                        mBtnStep1.setEnabled(false);
                    }
                    break;
                case R.id.editText_number:
                    // Slots are only filled here as the text grows: a length of 1 fills slot 0, 2
                    // fills slot 1 and 3 fills slot 2. When one digit is deleted, onKey clears the
                    // slot instead.
                    if (editable.length() > 0) {
                        mBtnStep2.setEnabled(editable.length() >= 3);
                        if (editable.length() == 1){
                            mImageNum0.setImageResource(R.drawable.pay_input_pw_input);
                        } else if (editable.length() == 2){
                            mImageNum1.setImageResource(R.drawable.pay_input_pw_input);
                        }else if (editable.length() == 3){
                            mImageNum2.setImageResource(R.drawable.pay_input_pw_input);
                            // Reaching three digits enables step 2 and closes the keyboard. Any
                            // shorter non-empty length disables the button.
                            mBtnStep2.setEnabled(true);
                            hideKeyboard(mContext, mEditTextCertNumber);
                        }
                    } else {
                        // An empty field clears every slot at once, which covers both a reset by
                        // setText("") and deleting the last digit.
                        mBtnStep2.setEnabled(false);
                        mImageNum0.setImageResource(R.drawable.pay_input_pw);
                        mImageNum1.setImageResource(R.drawable.pay_input_pw);
                        mImageNum2.setImageResource(R.drawable.pay_input_pw);
                    }
                    break;
            }

            // 커서 맨 뒤로 보내는 코드
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    /**
     * Opens the bank picker sheet. The sheet itself is shown from the onShow callback, not
     * directly after setGridView.
     */
    private void showBankSelectDialog() { // 은행선택 Dialog
        PayGridViewBottomDialog gridViewBottomDialog = new PayGridViewBottomDialog(mContext);
        gridViewBottomDialog.setGridView(getString(R.string.pay_dialog_account_selection), PayGridViewBottomDialog.VIEW_TYPE.ACCOUNT, new PayGridViewBottomDialog.PayMethodGridViewBottomDialogListener() {
            @Override
            public void onClickItem(PayGridViewBottomDialogItem item) {
                // A chosen item replaces the bank code, name and image URL together. A null item
                // leaves the earlier values in place and only shows the hint.
                if (item != null) {
                    mBnkCd = item.getCode();
                    mBnkNm = item.getName();
                    mImgUrl = item.getImgUrl();
                    if (TextUtils.isEmpty(mImgUrl) || TextUtils.isEmpty(mBnkNm)) {
                        mTvBankHint.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(mContext).load(mImgUrl).into(mImageViewBank);
                        mTextViewBankName.setText(mBnkNm);

                        mTvBankHint.setVisibility(View.GONE);

                        // Re-checks the step 1 button here, because picking a bank does not change
                        // the account text, so the watcher would not run.
                        if (TextUtils.isEmpty(mEditTextAccountNumber.getText().toString())) {
                            mBtnStep1.setEnabled(false);
                        } else {
                            mBtnStep1.setEnabled(true);
                        }
                    }
                } else {
                    mTvBankHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShow() {
                LogHelper.d(TAG, "#### gridViewBottomDialog show()");
                // The dialog is shown from inside its own onShow callback.
                gridViewBottomDialog.show();
            }
        });
    }

    /**
     * Shared click handler for the four step buttons and the overlay close icon. It is an
     * OnSingleClickListener, which is given the click through onSingleClick.
     */
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_step_next_1:
                    MPZC3045();
                    break;
                case R.id.btn_step_next_2:
                    MPZC3046();
                    break;
                case R.id.btn_step_next_3:
                    // Before MPZC3047 is called, the step 3 button is restyled with the retry
                    // label, so a failed call leaves a retry button behind. initViewOfARS restores
                    // the first style.
                    mBtnStep3.setBackgroundResource(R.drawable.pay_drawable_r4_40000000);
                    mBtnStep3.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                    mBtnStep3.setText(R.string.pay_method_acct_add3_btn_retry);
                    mBtnStep3.setPadding(PayDM.dp(20), 0, PayDM.dp(20), 0);
                    MPZC3047();
                    break;
                case R.id.btn_step_next_4:
                    MPZC3048();
                    break;
                // Hides the overlay directly. This does not cancel the MPZC3047 call that is
                // running; its callbacks still update the screen.
                case R.id.iv_ars_view_close:
                    ll_ars_view.setVisibility(View.GONE);
            }
        }
    };

    /**
     * For a delete key in the code field, this clears the slot whose index equals the current text
     * length; for example, a length of 1 clears mImageNum1. A length of 3 or more changes nothing.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int viewId = view.getId();
        if (keyCode == KeyEvent.KEYCODE_DEL && viewId == R.id.editText_number){
            int length = mEditTextCertNumber.getText().length();
            if (length == 0){
                mImageNum0.setImageResource(R.drawable.pay_input_pw);
            } else if (length == 1){
                mImageNum1.setImageResource(R.drawable.pay_input_pw);
            }else if (length == 2){
                mImageNum2.setImageResource(R.drawable.pay_input_pw);
            }
        }

        // Returning false leaves the key unconsumed, so the default editing still runs on the text
        // and then the watcher.
        return false;
    }

    /**---------------------------------------------------------------------------------------------
     * API 호출
     --------------------------------------------------------------------------------------------*/

    private void MPZC3045() {
        // Step 1 call. It sends the account number, bank code, bank name and the fixed "YNN"
        // argument, with the loading indicator shown until either callback runs.
        showPayLoading();
        new PayMPZC3045Instance(mContext, new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String serviceId, String resultCode, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + resultCode + " :: message : " + msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse data) {
                hidePayLoading();
                // The response is stored in a field because MPZC3046 later passes it on as-is.
                m3045Response = (PayMPZC3045Response) data;
                LogHelper.d(TAG, "onPayAPISuccess : " + m3045Response.serviceId);
                // When acntRegYn is yes, a dialog is shown whose button closes the screen, and
                // step 2 is never entered.
                if ( isYes(m3045Response.resbody.acntRegYn) ) {
                    showPayDialog(R.string.pay_method_account_already_add, view -> finish(), R.string.pay_btn_ok, false);
                } else {
                    //Step1 : 사용자가 입력한 계좌정보를 표시하는 뷰로 전환
                    mTvStep1ErrorMsg.setVisibility(View.GONE);
                    mLytAuthBankChange.setVisibility(View.VISIBLE);
                    String acntNoTemp = mEditTextAccountNumber.getText().toString();
                    String acntNo;
                    // Only the last four digits are shown in the bank label. For example,
                    // "1234567890" gives "<bank> 7890"; input of four characters or fewer is shown
                    // whole.
                    if (acntNoTemp.length() > 4) {
                        acntNo = acntNoTemp.substring(acntNoTemp.length() -4);
                    } else {
                        acntNo = acntNoTemp;
                    }
                    mTvAuthBankName.setText(String.format("%s %s", mBnkNm, acntNo));
                    //Step2 : 이체내역 조회
                    initViewOfTrans(m3045Response);
                }
            }
        }).execute(mEditTextAccountNumber.getText().toString(), mBnkCd, mBnkNm, "YNN" );
    }

    /**
     * Step 2 call. It sends the saved MPZC3045 response together with the typed code.
     */
    private void MPZC3046() {
        showPayLoading();

        new PayMPZC3046Instance(mContext, new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String serviceId, String resultCode, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + resultCode + " :: message : " + msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse data) {
                hidePayLoading();
                m3046Response = (PayMPZC3046Response) data;
                LogHelper.d(TAG, "onPayAPISuccess : " + m3046Response.serviceId);
                // Moves on to step 3 only when acntVrfcYn is yes. Otherwise it shows a generic
                // error and clears the code; through the watcher, clearing resets the slots and
                // disables the button.
                if ( isYes(m3046Response.resbody.acntVrfcYn) ) {
                    initViewOfARS();
                } else {
                    showPayDialog(R.string.pay_msg_http_error_02);
                    mEditTextCertNumber.setText("");
                }
            }
        }).execute(m3045Response, mEditTextCertNumber.getText().toString());
    }

    /**
     * Step 3 call. It uses the call overlay instead of the loading indicator and sends the saved
     * MPZC3046 response.
     */
    private void MPZC3047() {
        setArsView(true);

        new PayMPZC3047Instance(mContext, new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String serviceId, String resultCode, String msg) {
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + resultCode + " :: message : " + msg);

                // On error the overlay closes and the step 3 error text appears. The button still
                // has the retry style set before the call, so the user can tap it again.
                setArsView(false);

                mTvStep3ErrorMsg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse data) {

                m3047Response = (PayMPZC3047Response) data;
                LogHelper.d(TAG, "onPayAPISuccess : " + m3047Response.serviceId);

                // On success the overlay closes, the response is kept for MPZC3048, and the screen
                // moves to step 4.
                setArsView(false);

                //Step4 : 등록완료 화면으로 전환
                initViewOfDone();

                mTvStep3ErrorMsg.setVisibility(View.INVISIBLE);
            }
        }).execute(m3046Response);
    }

    /**
     * Final confirmation, sending the saved MPZC3047 response. How it ends depends on two flags
     * from its result.
     */
    private void MPZC3048() {
        showPayLoading();
        new PayMPZC3048Instance(mContext, new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String serviceId, String resultCode, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + resultCode + " :: message : " + msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse data) {
                hidePayLoading();
                PayMPZC3048Response m3048Response = (PayMPZC3048Response) data;
                LogHelper.d(TAG, "onPayAPISuccess : " + m3048Response.serviceId);
                // When arsVrfcYn is not yes, only a generic error dialog is shown and the screen
                // stays on step 4, so the done button can be tapped again.
                if ( isYes(m3048Response.resbody.arsVrfcYn) ) {
                    // If mainAcntYn is yes, the flow ends at once with the success toast.
                    if ( isYes(m3048Response.resbody.mainAcntYn) ) {
                        TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_acct_add_toast));
                        finish();
                    } else {
                        // Otherwise a dialog offers two paths with cancel and OK labels. One path
                        // shows the success toast and closes; the other calls MPZC3055 with
                        // acntSno, which also closes after its own toast.
                        showPayDialog(
                                getString(R.string.pay_method_bottom_dialog_primary_text),
                                view -> {
                                    TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_acct_add_toast));
                                    finish();
                                },
                                view -> MPZC3055(m3048Response.resbody.acntSno),
                                getString(R.string.btn_cancel),
                                getString(R.string.pay_btn_ok), false);
                    }
                } else {
                    showPayDialog(R.string.pay_msg_http_error_02);
                }
            }
        }).execute(m3047Response);
    }

    /**
     * Sends the new account's acntSno and two empty strings. Its success path ignores the response
     * content and ends like the other success paths.
     */
    private void MPZC3055(String acntSno) {
        showPayLoading();
        new PayMPZC3055Instance(mContext, new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String serviceId, String resultCode, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + resultCode + " :: message : " + msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse data) {
                LogHelper.d(TAG, "MPZC3055 onPayAPISuccess");
                hidePayLoading();
                PayMPZC3055Response m3055Response = (PayMPZC3055Response) data;
                // Shows the same toast as the other two success exits before closing the screen.
                TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_acct_add_toast));
                finish();

            }
        }).execute(acntSno, "", "");

    }

}
