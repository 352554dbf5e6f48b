/*
 * Charges an entered amount into the stored balance from a chosen source (account, card, phone
 * bill or mileage), showing the fee and mileage deduction on the way. onResume loads method info
 * with request 1029 and the mileage balance with 1031, builds the bottom-sheet list and lets setUI
 * pick a method, which sets the limits and fee terms in shared fields. The text watcher reformats
 * each input, setPayment recomputes fees and editChargeAmtValidation enables or blocks the button.
 * The button opens the PIN keypad, and its result in onActivityResult starts requestCharge, which
 * sends request 3600, 3032 or 1030. In phone-bill registration mode, set by intent extras, the
 * mileage step and list are skipped and 3600 leads into a web view whose JSON result is also read
 * in onActivityResult.
 */
package com.garsato.svc.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayServerConstants;
import com.garsato.dialog.PayBottomChargeListDialog;
import com.garsato.dialog.PayMethodConnectionBottomDialogActivity;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1029Response;
import com.garsato.sslio.dto.response.PayMPZC1030Response;
import com.garsato.sslio.dto.response.PayMPZC1031Response;
import com.garsato.sslio.dto.response.PayMPZC3032Response;
import com.garsato.sslio.dto.response.PayMPZC3600Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1029Instance;
import com.garsato.sslio.instance.PayMPZC1030Instance;
import com.garsato.sslio.instance.PayMPZC1031Instance;
import com.garsato.sslio.instance.PayMPZC3032Instance;
import com.garsato.sslio.instance.PayMPZC3600Instance;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.svc.paymethod.PayMethodAddPhoneBillWebViewActivity;
import com.garsato.svc.webview.PayWebviewDefine;
import com.garsato.utils.PayUICommonUtil;
import com.garsato.utils.PayVerticalImageSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChargeActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = "PayChargeActivity";

    private Context mContext;

    private TextView mToolTip;
    private TextView mTvMoneyErr;

    /**
     * Amount step for the selected method, set in setUI; validation rejects amounts at or above
     * MIN_AMOUNT that are not a multiple of it.
     */
    private int UNIT_AMOUNT = 0;

    /**
     * Set in setUI from the charge division and 0 until a method is selected. MAX_AMOUNT caps
     * balance plus amount in validation and in the mileage-all button, but addAmount compares it
     * with the amount alone.
     */
    private int MIN_AMOUNT = 0;
    private int MAX_AMOUNT = 0;

    /**
     * Comma-formatted amount last written by the watcher, e.g. "15,000"; onTextChanged compares
     * new text with it to skip the echo of its own setText, and setClear resets it to "0".
     */
    private String chargeAmt = "0";

    private String budamZeroYn = "N"; //제로 서비스 타겟 여부
    private Double mlgCmrt = 0d; //마일리지 차감 수수료
    /**
     * Loaded from budamZeroMonLmt in setUI when the zero service applies, then overwritten by
     * setPayment with 0 or 100000000 depending on the selected method's flags.
     */
    private int mlgLmt = 0; //마일리지 차감 한도

    /**
     * Fee terms filled by setCommission: percentage rate, fixed amount and open-banking fixed
     * amount. Each keeps its previous value when the current method doesn't set it.
     */
    private Double cmrt = 0d;
    private int cmmAmt = 0;
    private int openBnkAmt = 0;

    private String sno = "", code = "";

    private PayData mPayData = null;
    /***** 화면 요소 *******/
    private Button mBtnCharge; // 충전하기 클릭
    private Button mBtnAllMileage; // 마일리지 전액 클릭
    private TextView mCardSelector;
    private TextView mCardSelectorUnit;
    private LinearLayout mLytSelector;

    private TextView mTvZeroEnable; //제로 서비스 안내
    private TextView mTvZeroCommissionPerValue; //충전 수수료
    private TextView mTvZeroCommissionPerLabel;  //충전 수수료 라벨
    private TextView mTvZeroMinusValue; //마일리지 차감
    private TextView mTvZeroCommissionValue; //고객님 수수료

    private TextView mTvChargeAfterAmount;
    private TextView mTvChargeCommission;
    private TextView tv_charge_phonebill_label;

    private ImageView mBtnDelete;

    private int mPaddingLeft = 0;
    private EditText mEditMoney;

    private LinearLayout mLinear1;
    private LinearLayout mLyChargeDivCard;
    private LinearLayout mLyChargeDivTmileage;
    private TextView mLyChargeDivTmileage_amount;

    private LinearLayout mLytChargeAfter;

    private JSONArray ChargeMeans = new JSONArray();

    //폰빌 조건
    private boolean mIsPhoneBillRegist = false;
    /**
     * Telecom code and fee rate from the intent in registration mode; the rate becomes cmrt of the
     * method built in getChargeInfo and the code is sent with request 3600.
     */
    private String mTlcmCd = "", mPhonebillCmrt = "";

    /**
     * Null after a failed load, which makes setPayment return without touching the views.
     */
    PayMPZC1029Response mMPZC1029Response = null; //응답 전문
    PayMPZC1029Response.dataInfo mResponseDataInfo = null;

    /**
     * Selected method read by every amount computation and request; only setUI replaces it.
     */
    PayMPZC1029Response.loopLstInfo mSelectInfo = null; //결제 선택 정보

    /**
     * Its resbody.mlgBal is the mileage balance used for the list entry, the initial mileage
     * check, the mileage limit check and the mileage-all button.
     */
    PayMPZC1031Response mMPZC1031Response = null; //마일리지 전문

    /**
     * Index 0 is the mileage header and index 1 the mileage item, followed by the method headers
     * and items; onResume empties it before each reload because addChargeList appends.
     */
    ArrayList<PayBottomChargeListDialog.ItemData> mDialogItemList = new ArrayList<>(); //결제 수단 리스트

    /**
     * Kept as a string and parsed with Integer.parseInt wherever it is added to the amount.
     */
    private String mBalance; //잔액

    /**
     * Set by onCreate, onNewIntent and the add-method choice; onResume reloads all method data
     * once and clears it.
     */
    private boolean mIsRefreshInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mPayData = PayData.getInstance(this);
        // Reapplied after every background change on the input, since setting a background
        // drawable can replace the view's padding.
        mPaddingLeft = TEtc.getInstance().dpToPixel(mContext, 15.0F);

        mBalance = mPayData.getMasterCardBalance();

        // Without these extras the mode flag is false and the telecom code and rate stay null.
        if(getIntent() != null){
            mIsPhoneBillRegist = getIntent().getBooleanExtra("isPhoneBillRegist", false);
            mTlcmCd = getIntent().getStringExtra("phonebillTlcmCd");
            mPhonebillCmrt = getIntent().getStringExtra("phonebillCmrt");
        }

        // initView reads mIsPhoneBillRegist for the title, so the extras have to be read first.
        initView();
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(mEditMoney);
        AppManager.getInstance(this).setFont(mCardSelector);

        // The data load is left to onResume, which always follows onCreate.
        mIsRefreshInfo = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mBalance = mPayData.getMasterCardBalance();

        if(intent != null){
            mIsPhoneBillRegist = intent.getBooleanExtra("isPhoneBillRegist", false);
            mTlcmCd = intent.getStringExtra("phonebillTlcmCd");
            mPhonebillCmrt = intent.getStringExtra("phonebillCmrt");
        }

        String title = getString(R.string.pay_charge_pay_money);
        setTitleView(mIsPhoneBillRegist ? getString(R.string.pay_signup_phone_bill) : title, true, false);

        mIsRefreshInfo = true;
    }

    /**
     * Writing the formatted text from onTextChanged re-enters this watcher; the nested
     * onTextChanged stops at the equality check, but afterTextChanged then runs for both the
     * nested and the outer change.
     */
    private class ChargeTextWatcher implements TextWatcher {
        private EditText mEditText;

        public ChargeTextWatcher(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The normal border is restored first so that editChargeAmtValidation can put the
            // error border on afterwards for an invalid amount.
            mEditMoney.setBackground(mContext.getDrawable( R.drawable.pay_drawable_r4_round_selector));
            mEditMoney.setPadding(mPaddingLeft, 0, 0, 0);

            // Without a selected method any text is wiped through setClear, so input only sticks
            // once setUI has chosen a method.
            if (editable.length() > 0 && mSelectInfo != null) {
                editChargeAmtValidation();

                // Label visibility here depends only on the minimum; e.g. with MIN_AMOUNT 10000,
                // "9,000" hides every fee label while "10,000" shows the card/account fee line or
                // the phone-bill line.
                if (Double.parseDouble(chargeAmt.replace(",","")) >= MIN_AMOUNT) {
                    if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.ACCOUNT || mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.CARD) {
                        mTvChargeCommission.setVisibility(View.VISIBLE);
                        tv_charge_phonebill_label.setVisibility(View.GONE);
                    } else if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.HANDPHONE) {
                        mTvChargeCommission.setVisibility(View.GONE);
                        tv_charge_phonebill_label.setVisibility(View.VISIBLE);
                        mLinear1.setVisibility(View.GONE);
                    }
                } else {
                    mTvChargeCommission.setVisibility(View.GONE);
                    tv_charge_phonebill_label.setVisibility(View.GONE);
                    mLinear1.setVisibility(View.GONE);
                }
            } else {
                setClear();
            }

            // Keeps the cursor at the end, since replacing the text with its formatted form moves
            // it.
            mEditText.setSelection(mEditText.getText().length());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Empty text is left to afterTextChanged, which clears the screen.
            if(TextUtils.isEmpty(charSequence.toString()) || charSequence.toString().equals(chargeAmt))
                return;

            // 천 단위 콤마 형식으로 다시 설정
            chargeAmt = setCustomAmt("" , charSequence);

            // Example: typing "12345" makes chargeAmt "12,345", and this setText triggers a nested
            // onTextChanged that returns on the equality check.
            mEditMoney.setText(chargeAmt);

            // Fees are computed from the raw number before validation; a failed validation later
            // resets them with setPayment(0).
            setPayment(Double.parseDouble(chargeAmt.replace(",", "")));
        }
    }

    /**
     * Binds views and listeners; it must run before any watcher event or setUI call, since they
     * use these fields.
     */
    private void initView() {
        setContentView(R.layout.pay_charge_activity);

        String title = getString(R.string.pay_charge_pay_money);
        setTitleView(mIsPhoneBillRegist ? getString(R.string.pay_signup_phone_bill) : title, true, false);

        mLinear1 = findViewById(R.id.charge_layout1);
        mBtnDelete = findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);

        // 카드 selector
        mLyChargeDivCard = findViewById(R.id.ll_charge_card);

        mLyChargeDivTmileage = findViewById(R.id.ll_charge_tmileage);
        mLyChargeDivTmileage_amount = findViewById(R.id.tv_my_mileage);

        mBtnAllMileage = findViewById(R.id.btn_mileage_all);
        mBtnAllMileage.setOnClickListener(this);


        //현금 입력
        mEditMoney = findViewById(R.id.edit_charge_money);
        mEditMoney.addTextChangedListener(new PayChargeActivity.ChargeTextWatcher(mEditMoney));
        mTvMoneyErr = findViewById(R.id.tv_charge_money_input_err);

        // The four quick-add rows share one layout; their labels are set here and onClick maps
        // them to 10000, 30000, 50000 and 100000.
        LinearLayout lytAdd = findViewById(R.id.inc_charge_add_1);
        lytAdd.setOnClickListener(this);
        ((TextView) lytAdd.findViewById(R.id.tv_charge_add)).setText(R.string.pay_charge_add_amount_1);

        lytAdd = findViewById(R.id.inc_charge_add_2);
        lytAdd.setOnClickListener(this);
        ((TextView) lytAdd.findViewById(R.id.tv_charge_add)).setText(R.string.pay_charge_add_amount_3);

        lytAdd = findViewById(R.id.inc_charge_add_3);
        lytAdd.setOnClickListener(this);
        ((TextView) lytAdd.findViewById(R.id.tv_charge_add)).setText(R.string.pay_charge_add_amount_5);

        lytAdd = findViewById(R.id.inc_charge_add_4);
        lytAdd.setOnClickListener(this);
        ((TextView) lytAdd.findViewById(R.id.tv_charge_add)).setText(R.string.pay_charge_add_amount_10);

        /***** 버튼 *****/
        mBtnCharge = findViewById(R.id.btn_setting_charge);
        mBtnCharge.setOnClickListener(this);

        /***** tooltip *****/
        mToolTip = findViewById(R.id.tooltip_setting_charge);
        mToolTip.setOnClickListener(this);

        mTvZeroEnable = findViewById(R.id.tv_charge_zero_service);
        mTvZeroEnable.setOnClickListener(this);

        mTvZeroCommissionPerValue = findViewById(R.id.tv_charge_zero_commission_per_value);
        mTvZeroCommissionPerLabel = findViewById(R.id.tv_charge_zero_commission_per);

        mTvZeroMinusValue = findViewById(R.id.tv_charge_zero_minus);
        mTvZeroCommissionValue = findViewById(R.id.tv_charge_zero_commission);

        //결제선택
        mCardSelector = findViewById(R.id.tv_charge_selector);
        mLytSelector = findViewById(R.id.lyt_charge_selector);
        mLytSelector.setOnClickListener(this);

        mCardSelectorUnit = findViewById(R.id.tv_amount_unit);

        mTvChargeCommission = findViewById(R.id.tv_charge_label);
        mTvChargeCommission.setVisibility(View.GONE);
        mTvChargeCommission.setOnClickListener(this);

        tv_charge_phonebill_label = findViewById(R.id.tv_charge_phonebill_label);
        tv_charge_phonebill_label.setOnClickListener(this);

        //충전 후 금액
        mLytChargeAfter = findViewById(R.id.lyt_charge_after);
        mLytChargeAfter.setVisibility(View.GONE);
        mTvChargeAfterAmount = findViewById(R.id.tv_after_amount);
        // Starts the after-charge line at 0; setPayment fills it once a method is chosen.
        mTvChargeAfterAmount.setText(setCustomAmt(getString(R.string.pay_custom_won), 0));
    }

    /**
     * Runs from the watcher on empty text or no selection and after a failed 1030 request, leaving
     * a disabled button, default border, no error and zero fees.
     */
    private void setClear() {
        mBtnCharge.setText(getResources().getString(R.string.pay_charge_btn));
        mBtnCharge.setEnabled(false);

        // The length check ends recursion: setText("") fires the watcher, whose afterTextChanged
        // calls setClear again, this time with empty text.
        if(mEditMoney.getText().length() > 0) {
            mEditMoney.setText("");
        }
        mEditMoney.setBackgroundResource(R.drawable.pay_drawable_r4_8f54ae_stroke);
        mEditMoney.setPadding(mPaddingLeft, 0, 0, 0);
        mTvMoneyErr.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
        // Zero amount resets the fee lines and button text; resetting chargeAmt lets the next
        // typed value pass the watcher's equality check.
        setPayment(0);
        chargeAmt = "0";
        mTvChargeCommission.setVisibility(View.GONE);
        tv_charge_phonebill_label.setVisibility(View.GONE);
        mLinear1.setVisibility(View.GONE);

        mTvChargeCommission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_icon_contents_24_px_ic_caution, 0, R.drawable.pay_icon_contents_16_px_ic_dropdown_small, 0);
    }

    /**
     * Toggles the fee breakdown and flips the label's arrow icon between down and up to match.
     */
    private void showCommissionDetail(LinearLayout show) {
        if (show.getVisibility() == View.GONE) {
            show.setVisibility(View.VISIBLE);
            mTvChargeCommission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_icon_contents_24_px_ic_caution, 0, R.drawable.pay_icon_contents_16_px_ic_dropup_small, 0);
        } else {
            show.setVisibility(View.GONE);
            mTvChargeCommission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_icon_contents_24_px_ic_caution, 0, R.drawable.pay_icon_contents_16_px_ic_dropdown_small, 0);
        }
    }

    /**
     * Reads the selected method's fee terms and mlgCmrt, and writes the label text followed by the
     * rate, e.g. " (2.5%)", or the fixed fee, e.g. " (500원)". On any exception the label keeps the
     * last value reached, "-" if the first step failed.
     */
    private void setCommission() {
        String comValue = "-";

        try {
            // CD01 marks a percentage rate; any other code is read as a fixed amount here.
            if (TextUtils.equals(mSelectInfo.fxrtFamtDvsCd, PayConstants.EFXR_FAMT_DVS_CD.CD01.getCode())) {
                cmrt = TextUtils.isEmpty(mSelectInfo.cmrt) ? 0.0 : Double.valueOf(mSelectInfo.cmrt);
                comValue = getString(R.string.pay_charge_using_payment) + " (" + cmrt + "%)";
            } else {
                cmmAmt = TextUtils.isEmpty(mSelectInfo.cmmAmt) ? 0 : Integer.valueOf(mSelectInfo.cmmAmt);
                comValue = getString(R.string.pay_charge_using_payment) + " (" + cmmAmt + "원)";
            }

            // Percentage of the amount to deduct as mileage, capped later by the fee and mlgLmt in
            // setPayment.
            mlgCmrt = Double.parseDouble(mMPZC1029Response.resbody.mlgCmrt);

            // The open-banking fixed fee overrides both branches above, in this label and in
            // comMoney in setPayment.
            if (TextUtils.equals(mSelectInfo.openBankYn, "Y")) {
                openBnkAmt = TextUtils.isEmpty(mSelectInfo.openBnkAmt) ? 0: Integer.valueOf(mSelectInfo.openBnkAmt);
                comValue = getString(R.string.pay_charge_using_payment) + " (" + openBnkAmt + "원)";
            }
        } catch (Exception e) {

        }

        mTvZeroCommissionPerLabel.setText(comValue);
    }

    /**
     * Strips commas, formats the number with the shared decimal format and, when a format resource
     * is given, inserts it as its only argument. An empty string formats as an empty string.
     */
    private String setCustomAmt(String customResource, Object str) {
        String custom = "";
        if(!TextUtils.isEmpty(str.toString()))
            custom = PayUICommonUtil.decimalFormat.format(Double.parseDouble(getAmountDelComma(str)));

        if (TextUtils.isEmpty(customResource)) {
            return custom;
        } else {
            return String.format(customResource, custom);
        }
    }

    /**
     * Like setCustomAmt, but the format takes the rate with a "%" suffix and then the amount, e.g.
     * rate 3.0 gives "3.0%".
     */
    private String setCustomAmtPhoneBill(String customResource, Double phoneBillCmrt, Object str) {
        String custom = "";
        if(str != null && !str.toString().equals(""))
            custom = getAmount(str);

        if (TextUtils.isEmpty(customResource)) {
            return custom;
        } else {
            return String.format(customResource, phoneBillCmrt + "%", custom);
        }
    }

    /**
     * The format here takes the amount and then the unit of the selected method, so mSelectInfo
     * must be set.
     */
    private String setCustomAmt2(String customResource, Object str) {
        String custom = "";
        if(!TextUtils.isEmpty(str.toString()))
            custom = PayUICommonUtil.decimalFormat.format(Double.parseDouble(getAmountDelComma(str)));

        if (TextUtils.isEmpty(customResource)) {
            return custom;
        } else {
            return String.format(customResource, custom, mSelectInfo.getChargeDiv().getUnit());
        }
    }

    /**
     * Example with value 50000, cmrt 2.5, mlgCmrt 1.0 and mlgLmt 3000: fee 1250, deduction 500,
     * customer fee 750, payable 50750. Exceptions such as a non-numeric mBalance are printed and
     * leave the remaining views as they were.
     */
    private void setPayment(double value) {
        try {
            if (mMPZC1029Response == null || mSelectInfo == null)
                return;

            double comMoney = (cmrt / 100) * value;
            double minusMoney = (mlgCmrt / 100) * value;

            // mlgLmt is overwritten here and comes back from the response only when setUI runs
            // again with the zero service applicable.
            if (!mSelectInfo.getBudamZero_adptYn()) {
                mlgLmt = 0;
            }
            // A fee-free method raises the cap to 100000000, so the deduction is then limited only
            // by the fee itself.
            if (mSelectInfo.getIsCmmFree_adptYn()) {
                mlgLmt = 100000000;
            }

            // For fixed-fee code CD02 the amount-based fee is replaced; any code other than CD01
            // and CD02 keeps the percentage of the current cmrt.
            if (TextUtils.equals(mSelectInfo.fxrtFamtDvsCd, PayConstants.EFXR_FAMT_DVS_CD.CD02.getCode())) {
                comMoney = cmmAmt;
            }

            if (TextUtils.equals(mSelectInfo.openBankYn, "Y")) {
                comMoney = openBnkAmt;
            }

            // Caps apply in order: the deduction never exceeds the fee, then never exceeds mlgLmt;
            // e.g. fee 300 and computed deduction 500 gives 300, and mlgLmt 0 then gives 0.
            if (minusMoney > comMoney)
                minusMoney = comMoney;

            if (mlgLmt < minusMoney)
                minusMoney = mlgLmt;

            // What the user pays: the charged amount plus the net fee.
            double afterBalance = value + comMoney - minusMoney;

            mTvZeroCommissionPerValue.setText(setCustomAmt(getString(R.string.pay_custom_won), comMoney));
            mTvZeroMinusValue.setText(setCustomAmt(getString(R.string.pay_custom_m), minusMoney));
            mTvZeroCommissionValue.setText(setCustomAmt(getString(R.string.pay_custom_won), comMoney - minusMoney));

            // Mileage charging shows no fee lines at all, and below-minimum amounts hide them too.
            if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE || value < MIN_AMOUNT) {
                mTvChargeCommission.setVisibility(View.GONE);
                tv_charge_phonebill_label.setVisibility(View.GONE);
                mLinear1.setVisibility(View.GONE);
            } else {
                if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.HANDPHONE ) {
                    mTvChargeCommission.setVisibility(View.GONE);
                    tv_charge_phonebill_label.setVisibility(View.VISIBLE);
                    mLinear1.setVisibility(View.GONE);
                    tv_charge_phonebill_label.setText(setCustomAmtPhoneBill(getString(R.string.pay_charge_phonebill_commission), cmrt,comMoney - minusMoney));
                } else {
                    mTvChargeCommission.setVisibility(View.VISIBLE);
                    tv_charge_phonebill_label.setVisibility(View.GONE);
                    mTvChargeCommission.setText(setCustomAmt(getString(R.string.pay_charge_commission), (comMoney - minusMoney)));
                }
            }

            // The fee is not included: balance 20000 and value 50000 show 70000 even when
            // afterBalance is 50750.
            mTvChargeAfterAmount.setText(setCustomAmt(getString(R.string.pay_custom_won), Integer.parseInt(mBalance) + value));

            if (afterBalance <= 0 || value <= 0)
                mLytChargeAfter.setVisibility(View.GONE);
            else
                mLytChargeAfter.setVisibility(View.VISIBLE);


            // The button shows the payable total only when a non-mileage method has a positive net
            // fee.
            if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE || (comMoney - minusMoney) <= 0 || value <= 0) {
                mBtnCharge.setText(R.string.pay_charge_btn);
            } else {
                mBtnCharge.setText(setCustomAmt(getString(R.string.pay_charge_btn2), afterBalance));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks stop at the first failure, which sets the error border and message, resets the fees
     * with setPayment(0) and disables the button; passing every check leaves the button enabled.
     * Requires mSelectInfo, and mMPZC1031Response for mileage.
     */
    private void editChargeAmtValidation() {
        mBtnCharge.setEnabled(true);

        mBtnDelete.setVisibility(View.VISIBLE);
        mTvMoneyErr.setText("");

        Double chargeDoubleAmt = Double.parseDouble(chargeAmt.replace(",",""));

        // mMAX stays 0 for other methods; the mileage check below only applies to TMILEAGE.
        int mMAX = 0;
        if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE)
            mMAX = Integer.parseInt(mMPZC1031Response.resbody.mlgBal);

        int diviision = Integer.parseInt(mEditMoney.getText().toString().replace(",", ""));

        // Divisibility is only tested at or above the minimum, so a short amount gets the minimum
        // message instead. With UNIT 1000 and MIN 10000, "15,500" leaves 500 and fails here, while
        // "5,000" falls to the minimum check.
        if (chargeDoubleAmt >= MIN_AMOUNT && chargeDoubleAmt % UNIT_AMOUNT != 0) { //충전 단위로 나눠지지 않을 때
            setBackgrounds(PayChargeActivity.this.mEditMoney, mPaddingLeft, false);
            mTvMoneyErr.setVisibility(View.VISIBLE);
            mTvMoneyErr.setText(setCustomAmt2(getString(R.string.pay_mileage_charge_input_amt_err2), UNIT_AMOUNT));

            mBtnCharge.setText(getResources().getString(R.string.pay_charge_btn));
            setPayment(0);
            mBtnCharge.setEnabled(false);
        } else if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE && (mMAX < diviision)) { //마일리지 입력금액이 가능 잔액보다 크면
            setBackgrounds(PayChargeActivity.this.mEditMoney, mPaddingLeft, false);
            mTvMoneyErr.setVisibility(View.VISIBLE);
            mTvMoneyErr.setText(mContext.getString(R.string.pay_mileage_charge_input_amt_err6));

            mBtnCharge.setText(getResources().getString(R.string.pay_charge_btn));
            setPayment(0);
            mBtnCharge.setEnabled(false);
        }else if (chargeDoubleAmt < MIN_AMOUNT) { //최소금액보다 작으면
            setBackgrounds(PayChargeActivity.this.mEditMoney, mPaddingLeft, false);
            mTvMoneyErr.setVisibility(View.VISIBLE);
            mTvMoneyErr.setText(setCustomAmt2(getString(R.string.pay_charge_money_input_err),MIN_AMOUNT));

            mBtnCharge.setText(getResources().getString(R.string.pay_charge_btn));
            setPayment(0);
            mBtnCharge.setEnabled(false);
        } else if ((Integer.parseInt(mBalance) + chargeDoubleAmt) > MAX_AMOUNT) { //현재 잔액과 충전하려는 금액의 합이 최대금액보다 클 때
            setBackgrounds(PayChargeActivity.this.mEditMoney, mPaddingLeft, false);
            mTvMoneyErr.setVisibility(View.VISIBLE);
            mTvMoneyErr.setText(mContext.getString(R.string.pay_charge_money_input_err3));

            mBtnCharge.setText(getResources().getString(R.string.pay_charge_btn));
            setPayment(0);
            mBtnCharge.setEnabled(false);
        }

        // The message was cleared at the start, so empty text here means every check passed.
        if (TextUtils.isEmpty(mTvMoneyErr.getText().toString()))
            mTvMoneyErr.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when flagged, so returning from the keypad or the web view keeps the
        // entered amount.
        if (mIsRefreshInfo) {
            mIsRefreshInfo = false;

            mEditMoney.setText("");
            mDialogItemList.clear();

            getChargeInfo();
        }
    }

    /**
     * Empty input counts as 0. The sum is written unformatted and the watcher adds separators:
     * "20,000" plus 30000 gives "50000", shown as "50,000". A sum above MAX_AMOUNT is dropped
     * without a message.
     */
    private void addAmount(int money) {
        // This local variable shadows the chargeAmt field; only the watcher updates the field.
        String chargeAmt = mEditMoney.getText().toString().replace(",", "");
        int lastAmt = 0;

        if (!TextUtils.isEmpty(chargeAmt)) {
            lastAmt = Integer.parseInt(chargeAmt);
        }

        lastAmt += money;

        if( lastAmt > MAX_AMOUNT ) return;

        mEditMoney.setText(String.valueOf(lastAmt));
    }
    /**
     * Loads method info with request 1029; errors clear both response fields and show the message.
     * On success, registration mode selects a single phone-bill method built from the response,
     * and every other case goes on to the mileage request, which hides the loader itself.
     */
    private void getChargeInfo() {
        showPayLoading();

        new PayMPZC1029Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceNo, String errCode, String errMsg) {
                mMPZC1029Response = null;
                mResponseDataInfo = null;

                hidePayLoading();
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse react) {
                mMPZC1029Response = (PayMPZC1029Response) react;
                mResponseDataInfo = mMPZC1029Response.resbody;

                if (mIsPhoneBillRegist) {
                    hidePayLoading();

                    PayMPZC1029Response.loopLstInfo data = mMPZC1029Response.getLstInfo();

                    data.cmrt = mPhonebillCmrt;
                    data.cmmAmt = "0";
                    // CD01 makes setCommission read cmrt as a percentage, so the intent's rate
                    // drives the fee; the emptied open-banking flag keeps that fee from being
                    // replaced.
                    data.fxrtFamtDvsCd = PayConstants.EFXR_FAMT_DVS_CD.CD01.getCode();
                    data.openBankYn="";
                    data.openBnkAmt="";
                    data.imgUrl="";
                    data.setDataInfo(mResponseDataInfo, PayConstants.ECHARGE_DIV.HANDPHONE);

                    setUI(false, data);
                } else {
                    getTmileage();
                }
            }
        }).execute();
    }

    /**
     * Loads the mileage balance with request 1031, then selects the initial method. The list is
     * only built on success; after an error setUI has no fallback entry and can only select a
     * primary method.
     */
    private void getTmileage() {
        new PayMPZC1031Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceNo, String errCode, String errMsg) {
                mMPZC1031Response = null;

                hidePayLoading();
                setUI(true, null);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse react) {
                mMPZC1031Response = (PayMPZC1031Response) react;

                addChargeList();

                hidePayLoading();
                setUI(true, null);
            }
        }).execute();
    }

    //충전 수단 선택 리스트 구성
    private void addChargeList() {
        LogHelper.d(TAG, ">>>>> add charge list");

        PayMPZC1029Response.loopLstInfo mileage = new PayMPZC1029Response().getLstInfo();
        mileage.setDataInfo(null, PayConstants.ECHARGE_DIV.TMILEAGE);

        //마일리지
        mDialogItemList.add(new PayBottomChargeListDialog.ItemData(getString(R.string.pay_charge_dialog_mileage), true, null));
        // The mileage item's key is a method with division TMILEAGE; its label shows the
        // comma-formatted balance and point unit, or no amount when the balance is empty.
        mDialogItemList.add(new PayBottomChargeListDialog.ItemData(getString(R.string.pay_charge_info_tmileage, TextUtils.isEmpty(mMPZC1031Response.resbody.mlgBal) ? "" : getAmount(mMPZC1031Response.resbody.mlgBal), getString(R.string.point_unit)), false, mileage));

        PayConstants.ECHARGE_DIV key = PayConstants.ECHARGE_DIV.NONE;

        for(PayMPZC1029Response.loopLstInfo info : mMPZC1029Response.resbody.loopLstTotal) {
            if (info.getChargeDiv() != key) {
                mDialogItemList.add(new PayBottomChargeListDialog.ItemData(info.getChargeDiv().getName(), true, null));
                key = info.getChargeDiv();
            }

            String accountName = String.format(String.format("%s %s",info.getStrAccountName(), info.maskAcntNo));

            if (info.getChargeDiv() == PayConstants.ECHARGE_DIV.CARD) {
                // Any card code other than the credit code is labelled as a check card.
                accountName += "(" + (TextUtils.equals(info.crdtChecDvsCd, PayConstants.ECRDT_CHEC_DVS_CD.CREDIT.getCode()) ? PayConstants.ECRDT_CHEC_DVS_CD.CREDIT : PayConstants.ECRDT_CHEC_DVS_CD.CHECK).getName() + ")";
            } else if (info.getChargeDiv() == PayConstants.ECHARGE_DIV.HANDPHONE) {
                // Phone methods show the division name plus the last four characters of the masked
                // number.
                accountName = PayConstants.ECHARGE_DIV.HANDPHONE.getName()+" "+info.maskAcntNo.substring(info.maskAcntNo.length()-4);
            }

            mDialogItemList.add(new PayBottomChargeListDialog.ItemData(accountName, false, info));
        }
    }

    /**
     * With isFirst the first primary method in loopLstTotal wins, else the mileage item at list
     * index 1; otherwise chargeInfo is used. Without a selection it returns and leaves the screen
     * unchanged.
     */
    private void setUI(boolean isFirst, PayMPZC1029Response.loopLstInfo chargeInfo) {
        LogHelper.d(TAG, ">>>>> setUI init:" + isFirst);

        mSelectInfo = null;

        if (isFirst) {
            for(PayMPZC1029Response.loopLstInfo info : mResponseDataInfo.loopLstTotal) {
                if (info.getIsPrimary()) {
                    mSelectInfo = info;
                    break;
                }
            }

            if (mSelectInfo == null && mDialogItemList.size() >= 2) {
                mSelectInfo = (PayMPZC1029Response.loopLstInfo) mDialogItemList.get(1).getKey();
            }
        } else {
            LogHelper.d(TAG, "select >> " + chargeInfo.getChargeDiv().getName());
            mSelectInfo = chargeInfo;
        }

        if (mSelectInfo == null)
            return;

        UNIT_AMOUNT = mSelectInfo.getChargeDiv().getUnitAmount();
        MIN_AMOUNT = mSelectInfo.getChargeDiv().getMinAmount();
        MAX_AMOUNT = mSelectInfo.getChargeDiv().getMaxAmount();

        mLyChargeDivCard.setVisibility(View.GONE);
        mLyChargeDivTmileage.setVisibility(View.GONE);

        if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE) {
            // Only the initial selection checks the mileage balance: empty or below 10, a dialog
            // ends the screen on OK. Picking mileage later from the list skips this check.
            if (isFirst && (TextUtils.isEmpty(mMPZC1031Response.resbody.mlgBal) || Integer.parseInt(mMPZC1031Response.resbody.mlgBal) < 10)) {
                showPayDialog(R.string.pay_mileage_usage_err, view -> finish(), R.string.pay_btn_ok, false);

                return;
            }

            mLyChargeDivTmileage.setVisibility(View.VISIBLE);
            mLyChargeDivTmileage_amount.setText(getAmount(mMPZC1031Response.resbody.mlgBal) + " " + getString(R.string.point_unit));
        } else {
            mLyChargeDivCard.setVisibility(View.VISIBLE);
        }

        mEditMoney.setHint(getHint());
        mCardSelector.setEnabled(true);

        if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.HANDPHONE){
            mCardSelector.setEnabled(false);
        }

        String name = mSelectInfo.getStrAccountName()+" "+mSelectInfo.maskAcntNo;

        if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.CARD) {
            if (TextUtils.equals(mSelectInfo.crdtChecDvsCd, PayConstants.ECRDT_CHEC_DVS_CD.CREDIT.getCode())) {
                name += "("+ PayConstants.ECRDT_CHEC_DVS_CD.CREDIT.getName()+")";
            } else if (TextUtils.equals(mSelectInfo.crdtChecDvsCd, PayConstants.ECRDT_CHEC_DVS_CD.CHECK.getCode())) {
                name += "("+ PayConstants.ECRDT_CHEC_DVS_CD.CHECK.getName()+")";
            }
        }else if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE) {
            name = PayConstants.ECHARGE_DIV.TMILEAGE.getName();
        }else if(mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.HANDPHONE && !mIsPhoneBillRegist){
            name = PayConstants.ECHARGE_DIV.HANDPHONE.getName()+" "+mSelectInfo.maskAcntNo.substring(mSelectInfo.maskAcntNo.length()-4);
        }

        mCardSelector.setText(name);
        mCardSelectorUnit.setText(mSelectInfo.getChargeDiv().getUnit());

        // Registration mode hides the selector, so the phone-bill method built in getChargeInfo
        // can't be swapped.
        if(mIsPhoneBillRegist){
            mLytSelector.setVisibility(View.GONE);
        } else {
            mLytSelector.setVisibility(View.VISIBLE);
        }

        // setPayment(0) at the end rewrites this label for methods that show a fee.
        if(!TextUtils.equals(mSelectInfo.svrDvsCd, PayConstants.ESVR_DVS_CD.ZEROPAY.getCode())){
            mTvChargeCommission.setText(setCustomAmt(getString(R.string.pay_charge_commission), 0));
        }

        if (!mIsPhoneBillRegist) {
            budamZeroYn = mResponseDataInfo.budamZeroYn;

            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added for the month shown in the notice.
            int month = calendar.get(Calendar.MONTH) + 1;
            String noti = "";

            if (TextUtils.equals(budamZeroYn, "N")) {
                noti = String.format(getString(R.string.pay_charge_zero_noti_1_disable), month);
            } else {
                // Only a zero-service target loads the monthly cap; for "N" mlgLmt keeps its
                // previous value until setPayment zeroes it for methods without the zero flag.
                mlgLmt = Integer.parseInt(mResponseDataInfo.budamZeroMonLmt);
                noti = String.format(getString(R.string.pay_charge_zero_noti_1_enable), month);
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(noti);
            // The span draws the appended "*" as the small more icon; tapping the notice opens the
            // zero-service page.
            spannableStringBuilder.append("*", new PayVerticalImageSpan(mContext, R.drawable.pay_icon_contents_12_px_ic_more_v), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvZeroEnable.setText(spannableStringBuilder);
        }

        // Fee terms must be read before setPayment, which uses cmrt, cmmAmt, openBnkAmt and
        // mlgCmrt.
        setCommission();
        setPayment(0);
    }

    /**
     * The mileage hint takes only the minimum; other methods take the minimum and the step.
     */
    private String getHint() {
        if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE) {
            return mContext.getString(R.string.pay_mileage_charge_input_amt_hint, getAmount(MIN_AMOUNT));
        } else {
            return mContext.getString(R.string.pay_charge_money_input_hint, getAmount(MIN_AMOUNT), getAmount(UNIT_AMOUNT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_charge:
                // Request code PAY_REQCODE_KEYPAD_PAYMENT comes back in onActivityResult with the
                // encrypted PIN and the token, and that starts requestCharge.
                PayKeyPadHelper.startPINCheck(this, PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT);
                break;
            case R.id.btn_delete:
                mEditMoney.setText("");
                break;

            case R.id.lyt_charge_selector:
                // The dialog calls back with a method item or the string "AddPayMethod"; the
                // amount is cleared either way, since limits differ per method.
                new PayBottomChargeListDialog(this, mDialogItemList, o -> {
                    //충전금액 삭제
                    mEditMoney.setText("");
                    mEditMoney.clearFocus();

                    if (o != null) {
                        if (o instanceof String) {
                            // Adding a method opens another screen and flags a reload, so onResume
                            // rebuilds the list with the new method.
                            if ("AddPayMethod".equals(o)) {
                                mIsRefreshInfo = true;

                                Intent intent = new Intent(mContext, PayMethodConnectionBottomDialogActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            setUI(false, (PayMPZC1029Response.loopLstInfo) o);
                        }
                    }
                }).show();
                break;

            case R.id.tv_charge_label:
                showCommissionDetail(mLinear1);
                break;

            case R.id.inc_charge_add_1:
                addAmount(10000);
                break;

            case R.id.inc_charge_add_2:
                addAmount(30000);
                break;

            case R.id.inc_charge_add_3:
                addAmount(50000);
                break;

            case R.id.inc_charge_add_4:
                addAmount(100000);
                break;

            case R.id.btn_mileage_all:
                // 마일리지 잔액의 일의 자리를 0으로 맞춘 금액
                String total = mMPZC1031Response.resbody.mlgBal.substring(0, mMPZC1031Response.resbody.mlgBal.length() - 1) + "0";

                // Example: mileage "12345" gives total "12340"; balance plus total is checked
                // against MAX_AMOUNT before filling in.
                if (Integer.parseInt(mBalance) + Integer.parseInt(total) > MAX_AMOUNT) {
                    TEtc.getInstance().ToastShow(mContext, R.string.pay_charge_money_input_err3);

                    return;
                }

                // The same rounding is applied to the formatted text, "12,345" to "12,340", and
                // the watcher then validates it against the mileage balance.
                String asd = getAmount(mMPZC1031Response.resbody.mlgBal);

                mEditMoney.setText(asd.substring(0, asd.length() - 1) + "0");

                // Nothing here resets this highlighted style.
                mBtnAllMileage.setBackgroundResource(R.drawable.pay_drawable_r4_8f54ae_round);
                mBtnAllMileage.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;

            case R.id.tv_charge_zero_service:
                Intent intent = new Intent(mContext, PayZeroServiceWebViewActivity.class);
                // The page depends on whether the 1029 response marked the user as a zero-service
                // target.
                intent.putExtra("url", TextUtils.equals(budamZeroYn, "Y") ? PayServerConstants.PAY_ZERO_SERVICE_TARGET_URL : PayServerConstants.PAY_ZERO_SERVICE_NOTARGET_URL);
                startActivity(intent);
                break;
        }
    }

    /**
     * The loader shown here is hidden in each request's callbacks.
     */
    private void requestCharge(String mStrEncPass, String mStrToken) {
        showPayLoading();

        if (mIsPhoneBillRegist) {
            request3600( mStrEncPass, mStrToken);
        } else if (mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.TMILEAGE) {
            requestCharge3032( mStrEncPass, mStrToken);
        } else {
            requestCharge1030(mStrEncPass, mStrToken);
        }
    }

    /**
     * Sends the encrypted amount, PIN, token and telecom code; on success the response fields
     * become an EUC-KR URL-encoded query string for the phone-bill web view.
     */
    private void request3600(String mStrEncPass, String mStrToken ) {
        mEditMoney.clearFocus();
        new PayMPZC3600Instance(getApplicationContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceNo, String errCode, String errMsg) {
                hidePayLoading();
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse react) {
                PayMPZC3600Response ret = (PayMPZC3600Response) react;

                hidePayLoading();

                try {
                    // Each pair ends with "&", so the string keeps a trailing "&"; the reserved
                    // fields below are only added when non-empty.
                    String reqParam = "";
                    reqParam += "SERVICE_ID=" + URLEncoder.encode(ret.resbody.SERVICE_ID, "EUC-KR") + "&";
                    reqParam += "RETURN_URL=" + URLEncoder.encode(ret.resbody.RETURN_URL, "EUC-KR") + "&";
                    reqParam += "ITEM_CODE=" + URLEncoder.encode(ret.resbody.ITEM_CODE, "EUC-KR") + "&";
                    reqParam += "ITEM_NAME=" + URLEncoder.encode(ret.resbody.ITEM_NAME, "EUC-KR") + "&";
                    reqParam += "FLAG_CODE=" + URLEncoder.encode(ret.resbody.FLAG_CODE, "EUC-KR") + "&";
                    reqParam += "ORDER_ID=" + URLEncoder.encode(ret.resbody.ORDER_ID, "EUC-KR") + "&";
                    reqParam += "ORDER_DATE=" + URLEncoder.encode(ret.resbody.ORDER_DATE, "EUC-KR") + "&";
                    reqParam += "AMOUNT=" + URLEncoder.encode(ret.resbody.AMOUNT, "EUC-KR") + "&";
                    reqParam += "CP_PUSHKEY=" + URLEncoder.encode(ret.resbody.CP_PUSHKEY, "EUC-KR") + "&";
                    reqParam += "USER_ID=" + URLEncoder.encode(ret.resbody.USER_ID, "EUC-KR") + "&";
                    reqParam += "USER_NAME=" + URLEncoder.encode(ret.resbody.USER_NAME, "EUC-KR") + "&";
                    reqParam += "USER_EMAIL=" + URLEncoder.encode(ret.resbody.USER_EMAIL, "EUC-KR") + "&";
                    reqParam += "MOBILE_NUMBER=" + URLEncoder.encode(ret.resbody.MOBILE_NUMBER, "EUC-KR") + "&";
                    reqParam += "READONLY_HP=" + URLEncoder.encode(ret.resbody.READONLY_HP, "EUC-KR") + "&";
                    reqParam += "CHECK_SUM=" + URLEncoder.encode(ret.resbody.CHECK_SUM, "EUC-KR") + "&";

                    if (!TextUtils.isEmpty(ret.resbody.RESERVED1)) {
                        reqParam += "RESERVED1=" + URLEncoder.encode(ret.resbody.RESERVED1, "EUC-KR") + "&";
                    }

                    if (!TextUtils.isEmpty(ret.resbody.RESERVED2)) {
                        reqParam += "RESERVED2=" + URLEncoder.encode(ret.resbody.RESERVED2, "EUC-KR") + "&";
                    }

                    if (!TextUtils.isEmpty(ret.resbody.RESERVED3)) {
                        reqParam += "RESERVED3=" + URLEncoder.encode(ret.resbody.RESERVED3, "EUC-KR") + "&";
                    }

                    startPhoneBillWebview(reqParam, ret.resbody.REQUEST_URL);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                    // An unsupported encoding leaves the user on this screen with a generic error.
                    showPayDialog(R.string.pay_msg_http_error_02);
                }
            }
        }).execute(
                PayUICommonUtil.encrypt(mStrToken, mStrEncPass, getAmountDelComma(mEditMoney.getText().toString())).trim()
                ,mStrEncPass
                ,mStrToken
                ,mTlcmCd
        );
    }

    //mileage 3032
    private void requestCharge3032(String mStrEncPass, String mStrToken) {
        // Charges from mileage with the encrypted amount and the PAYMONEY code; success shows a
        // completion dialog that closes the screen, while an error keeps the entered amount.
        new PayMPZC3032Instance(getApplicationContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceNo, String errCode, String errMsg) {
                hidePayLoading();
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse react) {
                PayMPZC3032Response ret = (PayMPZC3032Response) react;

                hidePayLoading();

                showPayDialog(getString(R.string.pay_charge_complete), view -> finish(), getString(R.string.btn_check), false);

            }
        }).execute(PayUICommonUtil.encrypt(mStrToken, mStrEncPass, getAmountDelComma(mEditMoney.getText().toString())).trim()
                ,PayConstants.EMLG_ACMT_CD.PAYMONEY.getCode()
                , mStrEncPass
                , mStrToken);
    }

    //일반 1030
    private void requestCharge1030(String mStrEncPass, String mStrToken) {
        // Sends division code, MANUAL method, card company code only for cards, car number,
        // encrypted amount, PIN, token and an empty last argument. An error shows the message and
        // clears the input via setClear.
        new PayMPZC1030Instance(getApplicationContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceNo, String errCode, String errMsg) {
                hidePayLoading();

                showPayDialog(errMsg);
                setClear();
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse react) {
                PayMPZC1030Response ret = (PayMPZC1030Response) react;
                hidePayLoading();

                showPayDialog(getString(R.string.pay_charge_complete), view -> finish(), getString(R.string.btn_check), false);
            }
        }).execute(mSelectInfo.getChargeDiv().getCode(), PayConstants.ECHARGE_MTH.MANUAL.getCode(),
                mSelectInfo.getChargeDiv() == PayConstants.ECHARGE_DIV.CARD ? mSelectInfo.crcmCd : "",
                mSelectInfo.getCarNumber(), PayUICommonUtil.encrypt(mStrToken, mStrEncPass, getAmountDelComma(mEditMoney.getText().toString())).trim(), mStrEncPass, mStrToken, "");
    }

    /**
     * String.valueOf accepts both numbers and strings; "1,234" gives "1234".
     */
    private String getAmountDelComma(Object amt) {
        return String.valueOf(amt).replaceAll(",", "");
    }

    /**
     * E.g. 12345 or "12,345" gives "12,345"; non-numeric input throws NumberFormatException from
     * Double.parseDouble.
     */
    private String getAmount(Object amt) {
        return PayUICommonUtil.decimalFormat.format(Double.parseDouble(getAmountDelComma(amt)));
    }

    private void startPhoneBillWebview(String reqParam, String reqUrl) {
        Intent intent = new Intent(mContext, PayMethodAddPhoneBillWebViewActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing web view screen instead of
        // stacking a new one. The result comes back with code PAY_REQCODE_PHONEBILL_REGI.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The query string built in request3600 travels under "reqParam" and the target address
        // under "url".
        intent.putExtra("url", reqUrl);
        intent.putExtra("reqParam", reqParam);
        startActivityForResult(intent, PayConstants.PAY_REQCODE_PHONEBILL_REGI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "### onActivityResult : " + resultCode + ", " + requestCode);

        if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // The keypad returns the encrypted PIN and the token under these keys; both pass
                // straight to the charge request.
                String mStrEncPass = data.getStringExtra("keypadPinPw");
                String mStrToken = data.getStringExtra("keypadToken");

                requestCharge(mStrEncPass, mStrToken);
            }
        } else if (requestCode == PayConstants.PAY_REQCODE_PHONEBILL_REGI) {

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        LogHelper.d(data);
                        try {
                            if(!TextUtils.isEmpty(data.getStringExtra("resParam"))){
                                JSONObject resJson = new JSONObject(data.getStringExtra("resParam"));

                                String actionCode = resJson.optString("actionCode");
                                JSONObject param = resJson.optJSONObject("param");
                                // A missing param object becomes empty so the logging and
                                // optString calls below still work.
                                if (param == null) {
                                    param = new JSONObject();
                                }
                                String paramJson = param.toString();

                                LogHelper.d(TAG, "actionCode : " + actionCode);
                                LogHelper.d(TAG, "paramJson : " + paramJson);

                                // ACT5002 shows the message from param, ACT5001 shows a closing
                                // registration dialog plus a toast, and other action codes are
                                // ignored.
                                if(actionCode.equals(PayWebviewDefine.ACT5002)){
                                    //오류
                                    showPayDialog(param.optString("msg"));
                                } else if (actionCode.equals(PayWebviewDefine.ACT5001)){
                                    showPayDialog(getString(R.string.pay_charge_register), view -> finish(), getString(R.string.btn_check), false);
                                    // 성공
                                    TEtc.getInstance().ToastShow(mContext, "등록 완료 되었습니다");
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable resParam is only logged; the user stays on this screen.
                            e.printStackTrace();
                        }
                    }
                }
            }
    }
}
