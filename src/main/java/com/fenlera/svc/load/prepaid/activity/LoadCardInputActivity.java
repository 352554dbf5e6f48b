/*
 * Collects the card, amount and identity details for a prepaid load and then starts the load
 * screen with all of them packed into an Intent. The card chosen in LoadCardChoiceInfoFragment
 * arrives through onCardSelected, which shows or hides the input sections and picks where the
 * secure keypad key comes from. The amount from LoadEditAmountFragment and the fee rate from
 * onCardChoice both go through notifyLoadAmount, which works out the fee, the mileage discount and
 * the total. Keypad entries come back in onActivityResult and are kept in the shared
 * TStructNfilterClass instance; setPayMethodVal copies them out only when load() builds the
 * Intent. Pressing load runs isValidation, may first turn off auto-load through unRegi, shows
 * LoadConfirmDialog, and calls load() only after onLoadConfirmClick.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.config.Config;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.load.dialog.LoadCvcHelpDialog;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadCardChoiceInfoFragment;
import com.fenlera.svc.load.prepaid.fragment.LoadEditAmountFragment;
import com.fenlera.svc.load.prepaid.fragment.OnLoadAutoSettingListener;
import com.fenlera.svc.load.prepaid.function.Certification;
import com.fenlera.svc.load.prepaid.function.LoadFeeImmedDiscount;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.view.Utils;
import com.fenlera.webview.WebViewBackActivity;

/**
 * Acts as the listener for both fragments, the auto-load setting, the confirm dialog and the point
 * lookup, and as the one click handler for every view registered in onCreate.
 */
public class LoadCardInputActivity
        extends TmoneyActivity
        implements LoadCardChoiceInfoFragment.OnLoadCardChoiceInfoListener,
        LoadEditAmountFragment.OnLoadAmountListener,
        OnLoadAutoSettingListener,
        View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener, PointInterface.OnPointInterfaceListener {
    private final String TAG = LoadCardInputActivity.class.getSimpleName();
    /**
     * Both fragments are found by id in the layout during onCreate, not created here.
     */
    private LoadCardChoiceInfoFragment fragmentLoadCardChoiceInfo;
    private LoadEditAmountFragment fragmentLoadChoiceAmount;

    private EditText etCardNo;
    private EditText etValid;
    private ImageButton btnCvcHelp;
    private EditText etCvc;
    private EditText etPassword;
    private EditText etBirthday;
    private CheckBox cbSex;
    private CheckBox cbCitizen;

    private Button btnLoad;
    private Button btnCancel;

    /**
     * Copies of the keypad values, filled by setPayMethodVal just before load() sends them. mCvc
     * is only overwritten when the CVC field has text.
     */
    private String mCardNo = "";
    private String mPayValid = "";
    private String mPayPwd = "";
    private String mBirthday = "";
    private String mCvc = "";

    /**
     * Set by onCardChoice. It picks the credit or the check sub-card of mCardGroup for the fee,
     * the company code and the card type extra.
     */
    private boolean mIsCreditCard = false;
    /**
     * Reset to 0 on every card selection. It only gets the card's fee again when onCardChoice
     * runs.
     */
    private float mFeeRate = 0;
    /**
     * mAmount comes from the amount fragment, and mFee is derived from it in notifyLoadAmount.
     */
    private int mAmount = 0;
    private int mFee = 0;
    private int mPtuPoint = 0;
    private CardGroup mCardGroup;

    /**
     * Set true by onActivityResult so that the onResume that follows a return from the keypad
     * skips the point request, the input clearing and the key reset.
     */
    private boolean isNfilter = false;

    private ScrollView mScrollView = null;

    private NFilterHelper mNFilterHelper;
    /**
     * Static reference to the live instance, so Finish() can close it from elsewhere in the
     * package. onDestroy clears it.
     */
    private static Activity activity;

    private Certification mCertification = null;

    /**
     * myMileageLimit is filled from onReceivedPointResult. tMileageUse is only computed when
     * isDiscount is true. isDiscount is fixed once in onCreate.
     */
    private int myMileageLimit = 0;
    private int tMileageUse = 0;
    private boolean isDiscount = false;

    private LoadFeeImmedDiscount mLoadFeeImmedDiscount = null;
    private LoadConfirmDialog mLoadConfirmDialog;

    private String mStrLoadMethodFrom;

    private LinearLayout linearCardInput;
    private LinearLayout linearCertify;
    private LinearLayout linearAmount;
    private RelativeLayout relativePostpaid;
    private RelativeLayout relativePostpaid_tcard;
    private View postpaid_tcard_line;
    private View postpaid_tcard_line2;
    private LinearLayout linearDiscountRoot;
    private View linearDiscountBanner;
    private ViewGroup vgLoadAutoSetting;
    private TableRow tableDiscountTarget;
    private ImageView btnQuestion;
    private ImageView btnQuestionActivity;
    private Button btnDetailPostPaid;
    private Button btnDetailPostPaidActivity;
    private TextView tvTMilesageUseAmount, tvDiscountUseAmount, tvRemainLimit;
    private TextView tvPaymentAmount;
    private TextView tvLoadFeeRate;
    private TextView tvLoadFee;

    /**
     * Auto-load choices reported by onLoadAutoSettingChanged. Selecting a non-alliance card forces
     * them to false, 0 and 0.
     */
    private boolean mIsLoadAuto;
    private int mBaseAmount;
    private int mLoadAmount;

    private TmoneyData mTmoneyData;
    private MainData mMainData;
    private MemberData mMemberData;
    private Config mConfig;

    private LoadCvcHelpDialog mLoadCvcHelpDialog;

    private TmoneyProgressDialog mTmoneyProgressDialog;

    private LinearLayout llAgreeLayout;

    private TextView tvTitle;

    private TextView tvTelecom;
    private RadioButton m_rbTelecom;
    private RadioButton m_rbMvno;
    private RadioGroup m_rgTelecom;

    /**
     * Does nothing when no instance is registered or the current one is already finishing.
     */
    static void Finish() {
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    /**
     * Returns "03" when the company code equals any entry of V_CARD_CMPL_CD_MOBILE, and "02"
     * otherwise, including for an empty array. The code must not be null, since equals is called
     * on it.
     */
    private String getWay(String strCard) {
        for (int i = 0; i < BillingConstants.V_CARD_CMPL_CD_MOBILE.length; i++) {
            if (strCard.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[i])) {
                return "03";
            }
        }
        return "02";
    }

    /**
     * With a card selected this steps back to the card list in place: it clears the card fragment
     * and the inputs, then re-runs onCardSelected with null. With no card it returns to
     * LoadMethodChoiceActivity, passes the same origin extra along, and finishes.
     */
    private void goBack() {
        if (mCardGroup != null) {
            linearDiscountBanner.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
            fragmentLoadCardChoiceInfo.clear();
            clearInput();
            mCardGroup = null;
            onCardSelected(mCardGroup);
            btnLoad.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(this, LoadMethodChoiceActivity.class);
            intent.putExtra("load_method_from", mStrLoadMethodFrom);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            finish();
        }
    }

    /**
     * Checks only the five masked text fields. The checkboxes, amount and auto-load choices do not
     * count as entered data.
     */
    private boolean isEmpty() {
        if (etCardNo.getText().length() > 0) {
            return false;
        }
        if (etValid.getText().length() > 0) {
            return false;
        }
        if (etCvc.getText().length() > 0) {
            return false;
        }
        if (etPassword.getText().length() > 0) {
            return false;
        }
        if (etBirthday.getText().length() > 0) {
            return false;
        }

        return true;
    }

    /**
     * Guard for the keypad fields: no keypad opens until a card group is selected.
     */
    private boolean isNfilterStart() {
        if (mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_sel);
            return false;
        }
        return true;
    }


    /**
     * Checks in order, stopping at the first failure: a card is selected, the amount fragment
     * accepts the amount, the card fragment accepts the credit/check choice, the keypad values
     * pass TStructNfilterClass, and, only for auto-load, both amounts are positive.
     */
    private boolean isValidation() {
        if (mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card);
            return false;
        }
        // A null fragment skips the check rather than failing it. No toast is raised here for a
        // rejected amount.
        if (fragmentLoadChoiceAmount != null && !fragmentLoadChoiceAmount.checkAmount()) {
            return false;
        }
        if (fragmentLoadCardChoiceInfo != null && !fragmentLoadCardChoiceInfo.checkCardChoice()) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_vender);
            return false;
        }
        // The checker is set up with the card's alliance flag, because alliance cards also ask for
        // a CVC. Certification also changes which fields must be present.
        TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
        nfilter.Init(mNFilterHelper, mCardGroup.getIsAlliance());
        if (!nfilter.GetIsCheckValid(mCertification.getIsCertification(), false))
            return false;
        if (mIsLoadAuto) {
            if (mBaseAmount <= 0) {
                TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_need_select_base_amt);
                return false;
            }
            if (mLoadAmount <= 0) {
                TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_need_select_charge_amt);
                return false;
            }
        }

        return true;
    }

    /**
     * Both possible targets get the same extras. Only the origin decides the target, and the plate
     * origin also adds REQ_TYPE.
     */
    private void load() {
        LogHelper.d(TAG, "///// load Start");
        Intent intent;
        if (TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
            intent.putExtra("REQ_TYPE", "LOAD");
        } else
            intent = new Intent(getApplicationContext(), LoadActivity.class);
        intent.setAction("com.fenlera.load.ACTION_CARD");
        intent.putExtra("DISCOUNT_MILEAGE", tMileageUse);
        intent.putExtra("LOAD_REQUEST_GUBUN", "2");
        // WAY and CARD_CMPL_CD both come from the company code of the sub-card picked by
        // mIsCreditCard.
        if (mIsCreditCard)
            intent.putExtra("WAY", getWay(mCardGroup.getCreditcard().getCode()));
        else
            intent.putExtra("WAY", getWay(mCardGroup.getCheckcard().getCode()));

        intent.putExtra("AMOUNT", mAmount);
        intent.putExtra("FEE", mFee);
        intent.putExtra("PAY_METHOD_VAL", mCertification.getPayMethodVal());
        if (mIsCreditCard)
            intent.putExtra("CARD_CMPL_CD", mCardGroup.getCreditcard().getCode());
        else
            intent.putExtra("CARD_CMPL_CD", mCardGroup.getCheckcard().getCode());
        intent.putExtra("T_LOAD_TYPE", "I");

        // With any mileage used, the code depends on whether the member is a mileage joiner.
        // Otherwise it depends on the carrier check in Config. tMileageUse stays 0 when isDiscount
        // is false, so that case always takes the carrier branch.
        if (tMileageUse > 0) {
            if (mMemberData.isTMileageJoiner())
                intent.putExtra("PAY_METHOD", "A5");
            else
                intent.putExtra("PAY_METHOD", "A4");
        } else {
            if (mConfig.isKT()){
                intent.putExtra("PAY_METHOD", "40");
            } else {
                intent.putExtra("PAY_METHOD", "05");
            }
        }
        // Pipe-joined string, sent only for non-alliance cards. For example, mileage 100, limit
        // 500, discount rate 5 and fee rate 1.5 give "100|500|5|1.5". A zero float rate is written
        // as "0.0".
        if (!mCardGroup.isAlliance())
            intent.putExtra("INAPP_PAY_MEHTOD_VAL", tMileageUse + "|" + myMileageLimit + "|" + mTmoneyData.getDiscountRate() + "|" + mFeeRate);
        intent.putExtra("LOAD_AUTO", mIsLoadAuto);
        // Auto-load amounts are sent only when auto-load is on. Otherwise both extras are 0.
        if (mIsLoadAuto) {
            intent.putExtra("LOAD_AUTO_BASE_AMOUNT", mBaseAmount);
            intent.putExtra("LOAD_AUTO_AMOUNT", mLoadAmount);
        } else {
            intent.putExtra("LOAD_AUTO_BASE_AMOUNT", 0);
            intent.putExtra("LOAD_AUTO_AMOUNT", 0);
        }
        // Must run before the CARD_NO through CVC_NO extras below, since it is what fills mCardNo,
        // mPayValid, mPayPwd, mBirthday and mCvc from the keypad store.
        setPayMethodVal();
        intent.putExtra("CRDT_CHEC_DVS_CD", mIsCreditCard? CodeConstants.CARD_TYPE_CREDIT: CodeConstants.CARD_TYPE_CHECK);
        intent.putExtra("CARD_NO", mCardNo);
        intent.putExtra("T_PAY_EXDT", mPayValid);
        intent.putExtra("T_PAY_PWD", mPayPwd);
        intent.putExtra("T_BIRTHDAY", mBirthday);
        // Both checkboxes start checked. A checked cbSex sends the male code, and an unchecked
        // cbCitizen sends "Y" for T_FOREIGNER.
        intent.putExtra("T_GENDER", cbSex.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F);
        intent.putExtra("T_FOREIGNER", !cbCitizen.isChecked() ? "Y" : "N");
        intent.putExtra("CVC_NO", mCvc);
        intent.putExtra("ALLIANCE_CARD", mCardGroup.getAllianceYn());
        // The MVNO code is chosen by which radio button in m_rgTelecom is checked.
        intent.putExtra("T_MVNO", m_rgTelecom.getCheckedRadioButtonId() == R.id.radio_btn_mvon ? CodeConstants.MVNO_O : CodeConstants.MVNO_X);
        startActivity(intent);
    }

    /**
     * Fee first, then the discount, because getMileageDiscountAmount takes the fee as input. For
     * example, amount 10000, fee 150 and mileage 100 show a total of 10050, and with a limit of
     * 500 the remaining limit is 400.
     */
    private void notifyLoadAmount() {
        mFee = Utils.getRoundValue(mAmount, mFeeRate);
        tvLoadFee.setText(MoneyHelper.getPlusKor(mFee));
        if (isDiscount) {
            tMileageUse = mTmoneyData.getMileageDiscountAmount(mAmount, myMileageLimit, mFee);
            tvTMilesageUseAmount.setText(MoneyHelper.getMinusKor(tMileageUse));
            tvDiscountUseAmount.setText(MoneyHelper.getKor(tMileageUse) + getString(R.string.p));
            tvRemainLimit.setText(MoneyHelper.getKor(myMileageLimit - tMileageUse) + getString(R.string.p));
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFee - tMileageUse));
        } else {
            tvTMilesageUseAmount.setText("0");
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFee));
            tvRemainLimit.setText("0");
        }
    }

    /**
     * Fetches the keypad public key for alliance cards. Success needs no action here. On failure
     * the message is shown and the screen finishes once the dialog is confirmed.
     */
    private void requestNfilterKey() {
        mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {
            @Override
            public void onNFilterPublicKeySuccess() {

            }

            @Override
            public void onNFilterPublicKeyFail(String Message) {
                TEtc.getInstance().TmoneyDialogSuccess(LoadCardInputActivity.this, Message, getString(R.string.btn_check)).subscribe(mobservable -> {
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                });
            }
        });
    }

    /**
     * Same failure handling as requestNfilterKey, but the key comes from
     * requestPublicKeyFromTmoney with the application context. onCardSelected uses it for
     * non-alliance cards.
     */
    private void requestNfilterKeyFromSoldarix() {
        mNFilterHelper.requestPublicKeyFromTmoney(getApplicationContext(), new NFilterHelper.OnNFilterPublicKeyListener() {
            @Override
            public void onNFilterPublicKeySuccess() {
            }

            @Override
            public void onNFilterPublicKeyFail(String Message) {
                TEtc.getInstance().TmoneyDialogSuccess(LoadCardInputActivity.this, Message, getString(R.string.btn_check)).subscribe(mobservable -> {
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                });
            }
        });
    }

    /**
     * The progress dialog shown in onResume is dismissed by onReceivedPointResult or
     * onReceivedPointError.
     */
    private void requestPoint() {
        mLoadFeeImmedDiscount.requestPoint();
    }

    /**
     * Reads slot 1 of each value from the shared keypad store. The birthday is sent empty when
     * certification is in effect, and the CVC is read only if the CVC field shows something.
     */
    private void setPayMethodVal() {

        TStructNfilterClass nfilterStruc;
        nfilterStruc = TStructNfilterClass.getInstance();

        mCardNo = nfilterStruc.GetStrCardNo(1);
        mPayValid = nfilterStruc.GetStrValid(1);
        mPayPwd = nfilterStruc.GetStrPwd(1);

        if (!mCertification.getIsCertification()) {
            mBirthday = nfilterStruc.GetStrBirth(1);
        } else {
            mBirthday = "";
        }

        if (!TextUtils.isEmpty(etCvc.getText().toString())) {
            mCvc = nfilterStruc.GetStrCvc(1);
        }
    }

    /**
     * With no input it behaves like back navigation. With input it asks for confirmation, the
     * filter lets only a true answer through, and then the screen finishes outright rather than
     * going back to the card list.
     */
    private void showCancel() {
        if (isEmpty()) {
            goBack();
        } else {
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_info_2), getString(R.string.btn_cancel), getString(R.string.btn_check)).filter(mboolean -> {
                return mboolean;
            }).subscribe(mobservable -> {
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            });
        }
    }

    private void showDescription() {
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_info_1), getString(R.string.btn_check)).subscribe();
    }

    /**
     * mCardGroup must be read from the intent before onCardSelected near the end, and mConfig must
     * exist before that call, since onCardSelected reads the carrier name from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, ">>>onCreate");

        activity = this;
        Intent intent = getIntent();
        mStrLoadMethodFrom = intent.getStringExtra("load_method_from");

        //required ui process
        setContentView(R.layout.load_card_input_activity);

        mMainData = MainData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mConfig = Config.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());

        mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");

        mLoadFeeImmedDiscount = new LoadFeeImmedDiscount(this, this, mStrLoadMethodFrom);

        // The discount display is always off for the plate origin. Otherwise it follows the member
        // setting.
        isDiscount = !TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? mMemberData.isDiscount() : false;

        mNFilterHelper = new NFilterHelper(this);

        TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
        // Clears values left in the shared keypad store by an earlier screen, so they cannot be
        // sent with this load.
        nfilter.Clear();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_load_card);
        // The title is replaced at once: whether getCrcmCd is empty decides between the two
        // titles.
        if (TextUtils.isEmpty(mTmoneyData.getCrcmCd())) {
            tvTitle.setText(getString(R.string.service_join_select_title));
        } else {
            tvTitle.setText(getString(R.string.load_method_choice_title_regi_card));
        }

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentLoadChoiceAmount = (LoadEditAmountFragment) fragmentManager.findFragmentById(R.id.fragment_load_choice_amount);
        fragmentLoadCardChoiceInfo = (LoadCardChoiceInfoFragment) fragmentManager.findFragmentById(R.id.fragment_load_card_choice_info);

        etCardNo = (EditText) findViewById(R.id.et_card_no);
        etCardNo.setOnClickListener(this);

        etValid = (EditText) findViewById(R.id.et_valid);
        etValid.setOnClickListener(this);

        btnCvcHelp = (ImageButton) findViewById(R.id.btn_cvc_help);
        btnCvcHelp.setOnClickListener(this);

        etCvc = (EditText) findViewById(R.id.et_cvc);
        etCvc.setOnClickListener(this);

        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.setOnClickListener(this);

        etBirthday = (EditText) findViewById(R.id.et_birthday);
        etBirthday.setOnClickListener(this);

        // Both boxes default to checked, which load() turns into male and not foreigner.
        cbSex = (CheckBox) findViewById(R.id.cb_sex);
        cbSex.setChecked(true);

        cbCitizen = (CheckBox) findViewById(R.id.cb_citizen);
        cbCitizen.setChecked(true);

        tvLoadFeeRate = (TextView) findViewById(R.id.tv_load_fee_rate);
        tvLoadFee = (TextView) findViewById(R.id.tv_load_fee);

        mScrollView = findViewById(R.id.id_scroll);

        relativePostpaid = findViewById(R.id.relative_discount_postpaid);
        linearDiscountRoot = findViewById(R.id.linear_discount_root);
        linearCardInput = findViewById(R.id.linear_card_input);
        linearAmount = findViewById(R.id.linear_amount);
        linearCertify = findViewById(R.id.linear_certify);
        linearDiscountBanner = findViewById(R.id.linear_discount_banner);
        tableDiscountTarget = findViewById(R.id.tablerow_discount_target);
        relativePostpaid_tcard = findViewById(R.id.rl_card_input_fragment_postpaid);
        postpaid_tcard_line = findViewById(R.id.line_card_input_fragment_postpaid);
        postpaid_tcard_line2 = findViewById(R.id.line_relative_discount_postpaid);

        // The input, amount, certification and postpaid sections stay hidden until onCardSelected
        // gets a non-null card.
        linearAmount.setVisibility(View.GONE);
        linearCardInput.setVisibility(View.GONE);
        linearCertify.setVisibility(View.GONE);
        relativePostpaid.setVisibility(View.GONE);
        postpaid_tcard_line2.setVisibility(View.GONE);

        TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_target_title), getString(R.string.str_tmileage_use_title));

        TEtc.getInstance().fromHtml(((TextView) findViewById(R.id.tv_discount_title_layout)), getString(R.string.str_tmileage_use_title));

        TEtc.getInstance().fromHtml(((TextView) findViewById(R.id.tv_discount_use_title)), getString(R.string.str_discount_apply_title));

        TEtc.getInstance().fromHtml(((TextView) findViewById(R.id.tv_discount_rate_info)), getString(R.string.str_discount_max_rate, mTmoneyData.getDiscountRate() + "%"));

        // With discount off, both the target row and the whole discount section are hidden.
        if (isDiscount) {
            linearDiscountRoot.setVisibility(View.VISIBLE);
        } else {
            tableDiscountTarget.setVisibility(View.GONE);
            linearDiscountRoot.setVisibility(View.GONE);
        }

        tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);

        // The plate origin hides the postpaid card row and its divider.
        relativePostpaid_tcard.setVisibility(TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.GONE : View.VISIBLE);
        postpaid_tcard_line.setVisibility(TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.GONE : View.VISIBLE);

        btnQuestion = (ImageView) findViewById(R.id.btn_question);
        btnQuestionActivity = (ImageView) findViewById(R.id.btn_question_activity);
        btnDetailPostPaid = (Button) findViewById(R.id.btn_post_detail);
        btnDetailPostPaidActivity = (Button) findViewById(R.id.btn_post_detail_activity);
        tvDiscountUseAmount = (TextView) findViewById(R.id.tv_discount_use);
        tvTMilesageUseAmount = (TextView) findViewById(R.id.tv_tmileage_use);
        tvRemainLimit = (TextView) findViewById(R.id.tv_discount_reamain_limit);
        btnDetailPostPaid.setOnClickListener(this);
        btnQuestion.setOnClickListener(this);
        btnQuestionActivity.setOnClickListener(this);
        btnDetailPostPaidActivity.setOnClickListener(this);

        vgLoadAutoSetting = (ViewGroup) findViewById(R.id.vg_load_auto_setting);
        vgLoadAutoSetting.setVisibility(View.GONE);
        findViewById(R.id.divider_auto_above).setVisibility(View.GONE);
        findViewById(R.id.divider_auto_below).setVisibility(View.GONE);

        mCertification = new Certification(this);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnLoad = (Button) findViewById(R.id.btn_load);
        btnLoad.setOnClickListener(this);
        // The plate origin labels the button "next", because load() then hands over to the card
        // screen instead of LoadActivity.
        btnLoad.setText(getString(TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? R.string.btn_next : R.string.btn_load));
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // Built once and reused. onResume dismisses it if it is still showing.
        mLoadConfirmDialog = new LoadConfirmDialog(this, isDiscount, mStrLoadMethodFrom);
        mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
        mLoadConfirmDialog.setCanceledOnTouchOutside(false);
        // The fee label starts at 0% until onCardChoice supplies the card's own rate.
        tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", "0%"));

        llAgreeLayout = (LinearLayout) findViewById(R.id.load_card_input_activity_ll_agree);
        llAgreeLayout.setVisibility(View.GONE);

        findViewById(R.id.ll_postpaid_join_agree).setVisibility(View.GONE);

        tvTelecom = findViewById(R.id.id_load_card_input_activity_telecom);
        m_rgTelecom = findViewById(R.id.radio_group);
        m_rbTelecom = findViewById(R.id.radio_btn_telecom);
        m_rbMvno = findViewById(R.id.radio_btn_mvon);

        // The card from the intent may be null. In that case the card list is shown instead of the
        // input sections.
        onCardSelected(mCardGroup);

        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        btnLoad.setVisibility(View.GONE);

    }

    /**
     * onCardSelected(null) runs first, which sets mCardGroup to null and hides the input sections,
     * before the fields, checkboxes, keypad store and amount are reset.
     */
    public void clearInput() {
        onCardSelected(null);
        etCardNo.setText("");
        etValid.setText("");
        etCvc.setText("");
        etPassword.setText("");
        etBirthday.setText("");
        cbSex.setChecked(true);
        cbCitizen.setChecked(true);

        TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
        nfilter.Clear();

        fragmentLoadChoiceAmount.setAmount("");
        tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", "0%"));
    }

    public String getStrLoadMethodFrom() {
        return mStrLoadMethodFrom;
    }

    /**
     * Every result marks isNfilter, so the next onResume keeps the entered data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        isNfilter = true;

        LogHelper.d("LoadCardInputActivity", ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
        // This request and result pair clears all input and resets the certification UI instead of
        // storing a keypad value.
        if (requestCode == 8 && resultCode == 11) {
            clearInput();
            mCertification.setUI(false);
        } else if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)
        {
            TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
            switch (requestCode) {
                case KeyPadDefine.RESULT_ID_CARD_NUMBER:
                    // A cancelled keypad stores "". Otherwise nfResult takes the value using the
                    // min-length resource and the error toast given here, and the field is passed
                    // in.
                    nfilter.SetStrCardNo(resultCode != RESULT_CANCELED ? mNFilterHelper.nfResult(etCardNo, requestCode, data, R.integer.result_id_card_number_min_length, R.string.toast_msg_error_credit_cardno) : "");
                    break;
                case KeyPadDefine.RESULT_ID_CARD_VALID:
                    nfilter.SetStrValid(resultCode != RESULT_CANCELED ? mNFilterHelper.nfResult(etValid, requestCode, data, R.integer.result_id_card_valid_length, R.string.toast_msg_error_credit_valid) : "");
                    break;
                case KeyPadDefine.RESULT_ID_CARD_CVC:
                    nfilter.SetStrCvc(resultCode != RESULT_CANCELED ? mNFilterHelper.nfResult(etCvc, requestCode, data, R.integer.result_id_card_cvc_min_length, R.string.toast_msg_error_credit_cvc) : "");
                    break;
                case KeyPadDefine.RESULT_ID_CARD_PWD:
                    nfilter.SetStrPwd(resultCode != RESULT_CANCELED ? mNFilterHelper.nfResult(etPassword, requestCode, data, R.integer.result_id_card_pwd2_length, R.string.toast_msg_error_credit_passworkd) : "");
                    break;
                case KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD:
                    nfilter.StrStrBirth(resultCode != RESULT_CANCELED ? mNFilterHelper.nfResult(etBirthday, requestCode, data, R.integer.result_id_card_ssn_yymmdd_length, R.string.toast_msg_error_credit_ssn_yymmdd) : "");
                    break;
            }
        }
    }

    /**
     * Goes back to the card list only while a card is selected and its input section is visible.
     * Otherwise it takes the cancel path, which may ask before finishing.
     */
    public void onBackPressed() {
        if (mCardGroup != null && linearCardInput.getVisibility() == View.VISIBLE) {
            if (PostPopMenu.isShowing()) {
                PostPopMenu.close();
            }
            goBack();
        } else {
            showCancel();
        }
    }

    /**
     * The flag is stored before the null check, so it still applies to a card selected later. The
     * fee string is shown with a percent sign and parsed into mFeeRate, and the totals are then
     * recomputed.
     */
    @Override
    public void onCardChoice(boolean crdtChecDvsCd) {
        mIsCreditCard = crdtChecDvsCd;
        if (mCardGroup == null)
            return;
        if (crdtChecDvsCd) {
            tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", mCardGroup.getCreditcard().getFee() + getString(R.string.widget_alpha_percent)));
            mFeeRate = StringHelper.null2FloatZero(mCardGroup.getCreditcard().getFee());
        } else {
            tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", mCardGroup.getCheckcard().getFee() + getString(R.string.widget_alpha_percent)));
            mFeeRate = StringHelper.null2FloatZero(mCardGroup.getCheckcard().getFee());
        }
        notifyLoadAmount();
    }

    /**
     * Switching between alliance and non-alliance cards clears all input, since the two kinds need
     * different fields and keypad keys. A null argument goes back to the card list.
     */
    @Override
    public void onCardSelected(CardGroup cardgroup) {
        LogHelper.e("onCardSelected");
        if (mCardGroup != null && cardgroup != null
                && mCardGroup.isAlliance() != cardgroup.isAlliance())
            clearInput();

        // The carrier name is read up front because it is used both inside the card branch and for
        // the agreement text after it.
        String telecom = mConfig.getTelecomeName();
        mCardGroup = cardgroup;

        if (mCardGroup != null) {
            // The postpaid row and the second divider are shown the opposite way: the non-plate
            // origin shows the row and hides the line, and plate does the reverse.
            relativePostpaid.setVisibility(!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.VISIBLE : View.GONE);
            postpaid_tcard_line2.setVisibility(!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.GONE : View.VISIBLE);
            btnLoad.setVisibility(View.VISIBLE);
            linearAmount.setVisibility(View.VISIBLE);
            linearCertify.setVisibility(View.VISIBLE);
            linearCardInput.setVisibility(View.VISIBLE);
            linearDiscountBanner.setVisibility(View.GONE);

            if (PostPopMenu.isShowing()) {
                PostPopMenu.close();
            }
            // Non-alliance cards get no auto-load option, and their auto-load state is zeroed so
            // isValidation and load() ignore it.
            if (!mCardGroup.isAlliance()) {
                vgLoadAutoSetting.setVisibility(View.GONE);
                findViewById(R.id.divider_auto_above).setVisibility(View.GONE);
                findViewById(R.id.divider_auto_below).setVisibility(View.GONE);
                mIsLoadAuto = false;
                mBaseAmount = 0;
                mLoadAmount = 0;
            } else {
                vgLoadAutoSetting.setVisibility(!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.VISIBLE : View.GONE);
                findViewById(R.id.divider_auto_above).setVisibility(!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? View.VISIBLE : View.GONE);
                findViewById(R.id.divider_auto_below).setVisibility(View.VISIBLE);
            }

            // The keypad key is requested again on each selection with a non-null card, from the
            // source that fits the card kind.
            if (!mCardGroup.isAlliance()) {
                requestNfilterKeyFromSoldarix();
            } else {
                requestNfilterKey();
            }

            // Alliance cards show the CVC field and the valid_4 label for the expiry. Other cards
            // hide the CVC entirely.
            if (mCardGroup.getIsAlliance()) {
                ((TextView) findViewById(R.id.tvValid)).setText(R.string.valid_4);
                findViewById(R.id.et_cvc).setVisibility(View.VISIBLE);
                findViewById(R.id.llCvc).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.tvValid)).setText(R.string.valid);
                findViewById(R.id.et_cvc).setVisibility(View.GONE);
                findViewById(R.id.llCvc).setVisibility(View.GONE);
            }
            // Resets the fee to 0% until onCardChoice reports the credit or check choice for this
            // card.
            tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", "0%"));
            mFeeRate = 0;
            notifyLoadAmount();

            findViewById(R.id.llTelecom).setVisibility(View.VISIBLE);
            findViewById(R.id.vwCertifyDivider).setVisibility(View.VISIBLE);

            // The first carrier check hides the note, and each other case shows its own note text.
            if (mConfig.isSKT()) {
                tvTelecom.setVisibility(View.GONE);
            } else if (mConfig.isKT()) {
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_3));
            } else {
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_4));
            }

            m_rbTelecom.setText(telecom);
            m_rbMvno.setText(getString(R.string.mvno_yn, telecom));

            // Lets Certification decide for this card whether the birthday step applies.
            // isValidation and setPayMethodVal read that decision later.
            mCertification.check(mCardGroup);

        } else {
            relativePostpaid.setVisibility(View.GONE);
            linearAmount.setVisibility(View.GONE);
            linearCertify.setVisibility(View.GONE);
            linearCardInput.setVisibility(View.GONE);
            vgLoadAutoSetting.setVisibility(View.GONE);
            findViewById(R.id.divider_auto_above).setVisibility(View.GONE);
            findViewById(R.id.divider_auto_below).setVisibility(View.GONE);

            // Asks the card fragment to show its card list again, since no card is selected.
            fragmentLoadCardChoiceInfo.setVisibleCardList();

            findViewById(R.id.vwCertifyDivider).setVisibility(View.GONE);

            findViewById(R.id.llTelecom).setVisibility(View.GONE);
            tvTelecom.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_agree_3)).setText(getString(R.string.load_msg_postpaid_card_input_agree_3, telecom));

        if (fragmentLoadCardChoiceInfo != null) {
            fragmentLoadCardChoiceInfo.setCardGroup(mCardGroup);
        }

        // Posted with a 2 ms delay so the scroll to the top runs after the visibility changes
        // above have been laid out.
        mScrollView.postDelayed(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 2);
    }

    /**
     * KeyboardHelper.isClickOneTime drops repeated taps, so a fast double tap cannot open two
     * keypads or start two loads.
     */
    public void onClick(View vv) {
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        // Both question icons toggle the same popup menu, which is shown with the monthly discount
        // amount and the rate.
        if (vv.getId() == R.id.btn_question || vv.getId() == R.id.btn_question_activity) {
            if (PostPopMenu.isShowing(vv.getId())) {
                PostPopMenu.close(vv.getId());
            } else {
                PostPopMenu.show(this, this, vv, mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());
            }
        } else if (vv.getId() == R.id.btn_post_detail_activity || vv.getId() == R.id.btn_post_detail) {
            Intent intent = new Intent(this, ServiceSelectFromMainActivity.class);
            intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT);
            startActivity(intent);
        } else if (vv.getId() == R.id.btn_close) {
            if (PostPopMenu.isShowing()) {
                PostPopMenu.close();
            }
        } else if (vv.getId() == R.id.btn_left) {
            showCancel();
        } else if (vv.getId() == R.id.btn_right) {
            showDescription();
        } else if (vv.getId() == R.id.et_card_no) {
            // Each keypad field first needs a card to be selected. It clears what it shows and
            // opens the keypad with its request id, and the result comes back through
            // onActivityResult under that id.
            if (!isNfilterStart()) {
                return;
            }
            mMainData.setActivityNameNfilter();

            mCardNo = "";
            etCardNo.setText("");
            mNFilterHelper.onNFilter(vv, getResources().getInteger(R.integer.result_id_card_number_length), getString(R.string.info_card_number_desc), getString(R.string.info_card_number), KeyPadDefine.RESULT_ID_CARD_NUMBER);
        } else if (vv.getId() == R.id.et_valid) {
            if (!isNfilterStart()) {
                return;
            }
            mMainData.setActivityNameNfilter();

            etValid.setText("");
            mNFilterHelper.onNFilter(vv, getResources().getInteger(R.integer.result_id_card_valid_length), getString(R.string.info_card_valid_check_desc), getString(R.string.info_card_valid_check), KeyPadDefine.RESULT_ID_CARD_VALID);
        } else if (vv.getId() == R.id.et_cvc) {
            if (!isNfilterStart()) {
                return;
            }
            mMainData.setActivityNameNfilter();

            etCvc.setText("");
            mNFilterHelper.onNFilter(vv, getResources().getInteger(R.integer.result_id_card_cvc_max_length), getString(R.string.info_card_cvc2_desc), getString(R.string.info_card_cvc2), KeyPadDefine.RESULT_ID_CARD_CVC);
        } else if (vv.getId() == R.id.et_password) {
            if (!isNfilterStart()) {
                return;
            }
            mMainData.setActivityNameNfilter();

            etPassword.setText("");
            mNFilterHelper.onNFilter(vv, getResources().getInteger(R.integer.result_id_card_pwd2_length), getString(R.string.info_password2_desc), getString(R.string.info_password2), KeyPadDefine.RESULT_ID_CARD_PWD);
        } else if (vv.getId() == R.id.et_birthday) {
            if (!isNfilterStart()) {
                return;
            }
            mMainData.setActivityNameNfilter();

            etBirthday.setText("");
            mNFilterHelper.onNFilter(vv, getResources().getInteger(R.integer.result_id_card_ssn_yymmdd_length), getString(R.string.info_ssn_yymmdd_desc), getString(R.string.info_ssn_yymmdd), KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD);
        } else if (vv.getId() == R.id.btn_cvc_help) {
            // A new help dialog is made on each tap. It can only be closed by its own button,
            // since touch-outside and back are both turned off.
            final View.OnClickListener dialogCloseListener = new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (mLoadCvcHelpDialog != null) {
                        mLoadCvcHelpDialog.dismiss();
                    }
                }
            };
            mLoadCvcHelpDialog = new LoadCvcHelpDialog(LoadCardInputActivity.this, dialogCloseListener);
            mLoadCvcHelpDialog.setCanceledOnTouchOutside(false);
            mLoadCvcHelpDialog.setCancelable(false);
            mLoadCvcHelpDialog.show();
        } else if (vv.getId() == R.id.load_card_input_activity_btn_agree_1 || vv.getId() == R.id.load_card_input_activity_btn_agree_2 || vv.getId() == R.id.load_card_input_activity_btn_agree_3) {
            // Base index 14 is changed by the carrier flags. The first and second agreement add 1
            // and 2, so with the first carrier flag they use 21 and 22, and the third uses 20. The
            // third also keeps the default title from tv_agree_3.
            int posX = 14;
            String title = ((TextView) findViewById(R.id.tv_agree_3)).getText() + "";

            if (mConfig.isSKT())
                posX = 20;
            else if (mConfig.isKT())
                posX = 14;
            else if (mConfig.isLGU())
                posX = 17;

            if (vv.getId() == R.id.load_card_input_activity_btn_agree_1) {
                posX++;
                title = (String) ((TextView) findViewById(R.id.tv_agree_1)).getText();
            } else if (vv.getId() == R.id.load_card_input_activity_btn_agree_2) {
                posX += 2;
                title = (String) ((TextView) findViewById(R.id.tv_agree_2)).getText();
            }

            Intent intent = new Intent(this, WebViewBackActivity.class);
            intent.putExtra("str_title", title);
            intent.putExtra("url", mTmoneyData.getConfirmUrl(posX));
            intent.putExtra("class_moveBackActivity", LoadCardInputActivity.class);
            startActivity(intent);
        } else if (vv.getId() == R.id.btn_cancel) {
            showCancel();
        } else if (vv.getId() == R.id.btn_load) {
            // If a prepaid card is already registered, the user is asked to change the payment
            // method first, and the confirm dialog follows only after unRegi succeeds.
            if (!isValidation()) {
                return;
            }

            if (mTmoneyData.isPrepaidTmoneyCardRegist()) {
                showPaymentMethodChangeDialog();
            } else {
                showLoadConfirmDialog();
            }
        }
    }

    /**
     * Only a confirm answer gets through the filter. Cancelling leaves the screen as it is and
     * nothing is sent.
     */
    private void showPaymentMethodChangeDialog() {
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_payment_method_change), getString(R.string.btn_cancel), getString(R.string.btn_change)).filter(mboolean -> {
            return mboolean;
        }).subscribe(mobservable -> {
            unRegi();
        });
    }

    /**
     * Shows the blocking progress dialog while auto-load is unregistered. Success goes on to the
     * confirm dialog, and failure shows the server message and stays here.
     */
    private void unRegi() {
        mTmoneyProgressDialog.show();

        PrepaidLoadSettingInstance plsi = new PrepaidLoadSettingInstance(getApplicationContext());
        plsi.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {
            @Override
            public void onPrepaidLoadSettingSuccess(String gubun) {
                mTmoneyProgressDialog.dismiss();
                showLoadConfirmDialog();
            }

            @Override
            public void onPrepaidLoadSettingFail(String gubun, String code, String message) {
                mTmoneyProgressDialog.dismiss();
                showErrorDialog(message);
            }
        });
        plsi.unRegiAutoLoad();
    }

    /**
     * The dialog is shown before its values are set. With a discount it also gets the mileage, and
     * the total subtracts that mileage.
     */
    private void showLoadConfirmDialog() {
        mLoadConfirmDialog.show();
        mLoadConfirmDialog.setAlliance(mCardGroup.isAlliance());
        if (isDiscount) {
            mLoadConfirmDialog.setAmount(mAmount, mFee, tMileageUse, mAmount + mFee - tMileageUse);
        } else {
            mLoadConfirmDialog.setAmount(mAmount, mFee, mAmount + mFee);
        }
    }

    private void showErrorDialog(String errorMessage) {
        TEtc.getInstance().TmoneyDialog(this, errorMessage, getString(R.string.btn_check)).subscribe();
    }

    /**
     * Every amount change recomputes the fee and the totals right away.
     */
    public void onLoadAmountSelected(int amountOfLoad) {
        mAmount = amountOfLoad;

        notifyLoadAmount();
    }

    /**
     * Only stores the values. They are checked in isValidation and sent in load().
     */
    @Override
    public void onLoadAutoSettingChanged(boolean isLoadAuto, int baseAmount, int loadAmount) {
        mIsLoadAuto = isLoadAuto;
        mBaseAmount = baseAmount;
        mLoadAmount = loadAmount;
    }

    /**
     * Any button in the dialog closes it, and only the confirm button starts the load.
     */
    @Override
    public void onLoadConfirmClick(View view) {
        if (mLoadConfirmDialog != null) {
            mLoadConfirmDialog.dismiss();
        }

        if (view.getId() == R.id.btn_confirm_load) {
            load();
        }
    }

    /**
     * Closes the popup menu so it does not stay attached, and calls setScreenCapture with true.
     * onResume calls it with false.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (PostPopMenu.isShowing()) {
            PostPopMenu.close();
        }

        TEtc.getInstance().setScreenCapture(this, true);
    }

    /**
     * Clears the static reference only if it still points to this instance, so a newer instance is
     * not lost.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * A failed point lookup ends the screen once the message is acknowledged.
     */
    @Override
    public void onReceivedPointError(String responseCode, String responseMessage, String errorTransactionName) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }
        TEtc.getInstance().TmoneyDialogSuccess(this, responseMessage, getString(R.string.btn_check)).subscribe(mobservable -> {
            finish();
        });
    }

    /**
     * Only stores the limit. The shown discount is not recomputed until the next amount or card
     * change calls notifyLoadAmount.
     */
    @Override
    public void onReceivedPointResult(PointResult result) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        myMileageLimit = mLoadFeeImmedDiscount.getMileageLimit();
    }

    /**
     * On a normal resume it reloads points when discounts apply, clears input if no card is
     * selected, and resets the keypad key. After a keypad return only the flag is reset.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TEtc.getInstance().setScreenCapture(this, false);
        if (!isNfilter) {
            if (isDiscount) {
                mTmoneyProgressDialog.show();
                requestPoint();
            }
            if (mCardGroup == null) {
                clearInput();
            }
            mNFilterHelper.keyClear();
        }
        isNfilter = false;

        if (mLoadConfirmDialog != null && mLoadConfirmDialog.isShowing()) {
            mLoadConfirmDialog.dismiss();
        }

        mCertification.onResume();

    }
}
