/*
 * Lets the user pick a load amount for the payment type named by the "easy_load_type" extra, shows
 * the fee, the mileage deduction and the total, and then starts the payment. onCreate reads the
 * extras, binds the views and calls getFeeInfo. When that TRDR0016 response arrives it is stored
 * and init wires the screen, using getList to find the account entry for the selected type. Amount
 * changes flow through setAmount, which recomputes the fee with getFee and, when isDiscount is
 * set, the mileage deduction. The load button runs callPaymentAPI. For LPOINT it goes straight to
 * load; otherwise a PRCG0008 or TMCR0011 success stores the transaction fields and orderSheetUrl
 * opens the web payment screen. onResume calls load once the static result flag reads SUCCESS.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.PRCG0008ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0011ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0016ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.PRCG0008Instance;
import com.fenlera.kscc.sslio.instance.TMCR0011Instance;
import com.fenlera.kscc.sslio.instance.TRDR0016Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.load.prepaid.function.LoadFeeImmedDiscount;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.view.EditTextCustom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the amount fragment, confirm dialog and point listeners, so each of those callbacks
 * feeds back into setAmount or load on this instance.
 */
public class LoadTossPaycoInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener, PointInterface.OnPointInterfaceListener {

    /**
     * NONE is the resting state and only SUCCESS is acted on. init, onPause and onResume all reset
     * the flag to NONE.
     */
    public enum LoadResult {NONE, SUCCESS, FAIL}
    /**
     * Static, so it can be written without a reference to this instance. onPause clears it, so
     * only a SUCCESS written while this screen is paused triggers load at the next onResume, and
     * onResume clears it again so that happens at most once.
     */
    public static LoadTossPaycoInputActivity.LoadResult mResultLoadTossPayco = LoadResult.NONE;

    private final static String TAG = LoadTossPaycoInputActivity.class.getSimpleName();
    /**
     * Holds the most recently created instance so the static Finish can close it. onDestroy clears
     * it only if it still points at the same instance, so a newer instance's reference is not
     * dropped.
     */
    private static Activity activity;

    /**
     * Extra keys for LoadTossPaycoActivity; orderSheetUrl puts the URL and payment type keys.
     */
    public static final String ETC_BRIDGE_URL = "EtcBridgeUrl";
    public static final String ETC_BRIDGE_PARAM = "EtcBridgeParam";
    public static final String ETC_PAYMENT_TYPE = "EtcPaymentType";
    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
    private LoadConfirmDialog mLoadConfirmDialog = null;
    private TmoneyProgressDialog mTmoneyProgressDialog = null;
    private TmoneyData mTmoneyData = null;

    private TextView tvTitle;

    private ImageView btnPostPop;
    private Button btnPostDetail;
    private TextView mTvMinAmt = null;
    private TextView mTvFeeRate = null;
    private TextView mTvFeeRateExp = null;
    private TextView mTvFee = null;
    private EditText mEtAmount = null;
    private TextView mTvAmountTotal = null;

    private EditTextCustom mEditTextCardNo;
    private EditText mEditTextPwd;

    private NFilterHelper mNFilterHelper;
    /**
     * Length that lpoint_card_no_check compares against; any other length only produces a toast.
     */
    private final int LPOINT_CARD_NO_LENGTH = 16;

    /**
     * Overwritten with getSelect's value every time the getList call matches a type. load branches
     * on it to build PYM_INF, so getList must have run before load.
     */
    private CodeConstants.EPAYMENT_TYPE mPaymentType = CodeConstants.EPAYMENT_TYPE.NONE;
    private TextView tvDiscountUseAmount, tvRemainLimit, tvTMileageAmount;
    private LinearLayout linearDiscountRoot, linearDiscountTarget, linearTemp;

    /**
     * Filled by the PRCG0008 or TMCR0011 success handler and read by orderSheetUrl and load. For
     * PAYCO and KAKAO, onResume can replace mPymTkn with mPymTknFromWebView before load reads it.
     */
    private String mChgTrdNo = "", mPymUrl = "", mPymTkn = "", mAddPymInf = "";
    /**
     * mChgAmt is the chosen load amount. mSvcUtam is the fee, recomputed by getFee right before
     * each request or LPOINT load.
     */
    private int mChgAmt = 0, mSvcUtam = 0;
    /**
     * Null until getFeeInfo succeeds, so getList returns null before then.
     */
    private TRDR0016ResponseDTO mTRDR0016Dto = null;
    /**
     * Set only as a side effect of a matching getList. It is sent as the first request argument
     * and as the PAY_METHOD extra.
     */
    private String mPymMnsTypCd = null;
    /**
     * myLimit comes from the point callback. tMileageUse is the deduction computed in setAmount
     * and subtracted from the amount sent in each request.
     */
    private int myLimit = 0, tMileageUse = 0;
    /**
     * Fixed once in onCreate: always false in the plate flow, otherwise taken from MemberData.
     */
    private boolean isDiscount = false;
    private MemberData mMemberData;
    public static String mPymTknFromWebView = "";
    private LoadFeeImmedDiscount mLoadFeeImmedDiscount = null;
    private boolean mIsPointResult = false;

    private String mStrType;
    private String mStrLoadMethodFrom;

    /**
     * Used only for PRCG0008. Errors show the message in a dialog. Success stores the four
     * transaction fields before calling orderSheetUrl, which needs mPymUrl and mChgTrdNo to be
     * non-empty.
     */
    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String msg) {
            showTmoneyDialog(msg);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO dto) {
            // The cast relies on this listener being passed only to PRCG0008Instance.
            PRCG0008ResponseDTO.Response response = ((PRCG0008ResponseDTO) dto).getResponse();

            mChgTrdNo = response.getChgTrdNo();
            mPymTkn = response.getPymTkn();
            mAddPymInf = response.getAddPymInf();
            mPymUrl = response.getPymUrl();

            orderSheetUrl();
        }
    };

    /**
     * Closes the current instance from static code; it does nothing when none is registered or the
     * instance is already finishing.
     */
    static void Finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Called from the load button after isValidation passes. For LPOINT it requires a card number
     * and a password, computes the fee and calls load with no server request. Other types send
     * PRCG0008, unless the plate flow supplies a card number.
     */
    private void callPaymentAPI() {
        if (TextUtils.equals(mStrType, CodeConstants.EPAYMENT_TYPE.LPOINT.getType())) {
            if (TextUtils.isEmpty(mEditTextCardNo.getText().toString())) {
                TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_load_lpoint_check_card_no));
                return;
            }
            if (TextUtils.isEmpty(mEditTextPwd.getText().toString())) {
                TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_load_lpoint_input_pwd));
                return;
            }
            mSvcUtam = getFee();
            load();
        } else {
            // In the plate flow a non-empty plate_card_no extra switches to TMCR0011; an empty or
            // absent extra falls through to PRCG0008.
            if (TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
                String plateCardNo = getIntent().getStringExtra("plate_card_no");
                if (!TextUtils.isEmpty(plateCardNo)) {
                    callPaymentAPI_PlateCard(plateCardNo);
                    return;
                }
            }
            PRCG0008Instance mInstance = new PRCG0008Instance(getApplicationContext(), connectionListener);
            mSvcUtam = getFee();
            // The second argument is the load amount plus the fee minus the mileage. For example,
            // 10000 with a fee of 150 and 50 mileage sends 10150, followed by 10000 and 150.
            mInstance.execute(mPymMnsTypCd, mChgAmt + mSvcUtam - tMileageUse, mChgAmt, mSvcUtam);

        }
    }

    /**
     * Same flow as PRCG0008, with its own listener that stores the same four fields and then calls
     * orderSheetUrl.
     */
    private void callPaymentAPI_PlateCard(String plateCardNo) {
        TMCR0011Instance mInstance = new TMCR0011Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String msg) {
                showTmoneyDialog(msg);
            }

            @Override
            public void onConnectionSuccess(String api, ResponseDTO dto) {
                TMCR0011ResponseDTO.Response response = ((TMCR0011ResponseDTO) dto).getResponse();

                mChgTrdNo = response.getChgTrdNo();
                mPymTkn = response.getPymTkn();
                mAddPymInf = response.getAddPymInf();
                mPymUrl = response.getPymUrl();

                orderSheetUrl();
            }
        });
        mSvcUtam = getFee();
        // Same arguments as the PRCG0008 call, plus the plate card number at the end.
        mInstance.execute(mPymMnsTypCd, mChgAmt + mSvcUtam - tMileageUse, mChgAmt, mSvcUtam, plateCardNo);
    }

    /**
     * Percentage fee on the number typed in the amount field, raised to the account's minimum fee
     * when that is larger. It returns 0 when the field is empty. It reads the text field, not
     * mChgAmt.
     */
    private int getFee() {
        TRDR0016ResponseDTO.TRDR0016List account = getList();
        int value = 0;
        if (!TextUtils.isEmpty(mEtAmount.getText().toString())) {
            // The product is divided by 100 and cast to int, so any fraction is dropped. For
            // example, 10000 with fee "1.5" gives 150.
            int amount = (int) ((Integer.parseInt(mEtAmount.getText().toString()) * StringHelper.null2FloatZero(account.getFee())) / 100);

            int fee = 0;
            if (account.getMinFee() != null && !TextUtils.isEmpty(account.getMinFee())) {
                // A minimum of "0" or the literal text "null" counts as no minimum and leaves fee
                // at 0.
                if (!TextUtils.equals(account.getMinFee(), "0") && !TextUtils.equals(account.getMinFee(), "null")) {
                    fee = Integer.parseInt(account.getMinFee());
                }
            }

            // The larger of the two wins, ties going to the minimum: 10000 at 1.5% with minimum
            // "500" gives 500, while 100000 gives 1500.
            if (fee >= amount) {
                value = fee;
            } else {
                value = amount;
            }
        }
        return value;
    }
    /**
     * Shows a non-cancelable progress dialog and requests TRDR0016 for the selected type's payment
     * group. On error the user confirms a message and is sent back through onBackPressed.
     */
    private void getFeeInfo() {
        // 수수료 정보조회
        mTmoneyProgressDialog = new TmoneyProgressDialog(LoadTossPaycoInputActivity.this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        TRDR0016Instance mInstance = new TRDR0016Instance(LoadTossPaycoInputActivity.this, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, final String errorMsg) {
                if (mTmoneyProgressDialog != null)
                    mTmoneyProgressDialog.dismiss();
                TEtc.getInstance().TmoneyDialogSuccess(LoadTossPaycoInputActivity.this, errorMsg, getString(R.string.btn_check))
                        .subscribe(s -> {
                            onBackPressed();
                        });
            }

            @Override
            public void onConnectionSuccess(String api, ResponseDTO dto) {
                // With discount on, the dialog stays up because init requests points, and
                // onReceivedPointResult or onReceivedPointError dismisses it later.
                if (!isDiscount) {
                    if( mTmoneyProgressDialog != null )
                        mTmoneyProgressDialog.dismiss();
                }

                // Must be stored before init, because init calls getList, which reads this field.
                mTRDR0016Dto = (TRDR0016ResponseDTO) dto;
                init();
            }
        });
        mInstance.execute(getSelect().getPymMnsGrpCd());

    }

    /**
     * Scans the account list for the first entry whose type code equals the selected type. As side
     * effects it sets mPaymentType and mPymMnsTypCd. It returns null when the type is unknown, the
     * response is missing or no entry matches.
     */
    private TRDR0016ResponseDTO.TRDR0016List getList() {
        CodeConstants.EPAYMENT_TYPE select = getSelect();
        if (select == null)
            return null;

        mPaymentType = select;
        if (mTRDR0016Dto != null && mTRDR0016Dto.getResponse() != null) {
            TRDR0016ResponseDTO.TRDR0016List account;
            int count = mTRDR0016Dto.getResponse().getAccount().size();
            for (int i = 0; i < count; i++) {
                account = mTRDR0016Dto.getResponse().getAccount().get(i);
                if (TextUtils.equals(select.getType(), account.getPymMnsTypCd())) {
                    mPymMnsTypCd = account.getPymMnsTypCd();
                    return account;
                }
            }
        }

        return null;
    }

    /**
     * Index lookup that returns null past the end; it needs mTRDR0016Dto and its response to be
     * set.
     */
    private TRDR0016ResponseDTO.TRDR0016List getList(int count) {
        if (mTRDR0016Dto.getResponse().getAccount().size() > count)
            return mTRDR0016Dto.getResponse().getAccount().get(count);

        return null;
    }
    /**
     * Maps the easy_load_type extra to a payment type; getList treats a null result as no match.
     */
    private CodeConstants.EPAYMENT_TYPE getSelect() {
        return CodeConstants.EPAYMENT_TYPE.getListFromServer(mStrType);
    }
    /**
     * Runs after the fee info arrives. It renders the discount titles and starts the point request
     * when discount applies. For LPOINT it shows the card and password area and fetches the keypad
     * key. It then sets the fragment's minimum from the matched account; if nothing matches, it
     * shows a dialog and returns before the load and cancel buttons are wired.
     */
    private void init() {
        mTmoneyData = TmoneyData.getInstance(this);
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_title_layout), getString(R.string.str_tmileage_use_title));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_target_title), getString(R.string.str_tmileage_use_title));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_use_title), getString(R.string.str_discount_zero_service));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_my_limit), getString(R.string.str_discount_my_limit));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_reamin_limit_title), getString(R.string.str_discount_remain_limit));
        TEtc.getInstance().fromHtml((TextView)findViewById(R.id.tv_discount_rate_info), getString(R.string.str_discount_max_rate, mTmoneyData.getDiscountRate() + "%"));

        if (isDiscount) {
            mLoadFeeImmedDiscount.requestPoint();
            linearDiscountRoot.setVisibility(View.VISIBLE);
        } else {
            linearDiscountRoot.setVisibility(View.GONE);
            linearDiscountTarget.setVisibility(View.GONE);
            findViewById(R.id.tv_discount_rate_info).setVisibility(View.GONE);
        }

        // Clears any stale SUCCESS so that an old result does not trigger load.
        mResultLoadTossPayco = LoadResult.NONE;
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getSelect().getTitle());

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        if (TextUtils.equals(mStrType, CodeConstants.EPAYMENT_TYPE.LPOINT.getType())) {
            findViewById(R.id.id_lpoint_area).setVisibility(View.VISIBLE);
            mNFilterHelper = new NFilterHelper(this);
            // Clears previously stored keypad password data before a new entry.
            TStructNfilterClass.getInstance().Clear();
            mEditTextCardNo = (EditTextCustom) findViewById(R.id.et_card_no);
            mEditTextCardNo.setOnEditorActionListener(cardNoEditorActionListener);
            mEditTextCardNo.setOnBackPress(cardNoKeyListener);

            mEditTextPwd = (EditText) findViewById(R.id.et_password);
            mEditTextPwd.setOnClickListener(this);
            requestNfilterKey();
        } else {
            findViewById(R.id.id_lpoint_area).setVisibility(View.GONE);
        }

        fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);
        if (getList() == null) {
            TEtc.getInstance().TmoneyDialogSuccess(this, getString(R.string.str_easy_load_not_enought_dto), getString(R.string.btn_check))
                    .subscribe(s -> {
                        onBackPressed();
                    });
            return;
        }
        // getMinChg must be an integer string for this parse.
        fragmentLoadChoiceAmount.setMinAmount(Integer.parseInt(getList().getMinChg()));
        fragmentLoadChoiceAmount.setIsRemitSelected(false);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        Button btnLoad = (Button) findViewById(R.id.btn_load);
        btnLoad.setOnClickListener(LoadTossPaycoInputActivity.this);
        // The plate flow labels the button as next, because load then opens the card screen
        // instead of LoadActivity.
        btnLoad.setText(getString(TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? R.string.btn_next : R.string.btn_load));
        // Passing null skips the button styling and only refreshes the amounts.
        setBtn(null);
    }
    /**
     * Delegates to the fragment; callPaymentAPI runs only when this returns true.
     */
    private boolean isValidation() {
        return fragmentLoadChoiceAmount.checkAmount();
    }
    /**
     * Builds the intent for the next step: the card main screen with REQ_TYPE LOAD in the plate
     * flow, otherwise LoadActivity. The action comes from mPaymentType. PYM_INF is a pipe-joined
     * string whose fields depend on the type, and any other type sends an empty string.
     */
    private void load() {
        Intent intent = null;
        if (TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
            intent.putExtra("REQ_TYPE", "LOAD");
        } else {
            intent = new Intent(getApplication(), LoadActivity.class);
        }


        intent.setAction(mPaymentType.getAction());
        String data = "";
        TStructNfilterClass nfilterClass = TStructNfilterClass.getInstance();

        if (mPaymentType == CodeConstants.EPAYMENT_TYPE.PAYCO) {
            data = String.format("%s|%s|%s", mPymTkn, mChgTrdNo, mAddPymInf);
        } else if (mPaymentType == CodeConstants.EPAYMENT_TYPE.TOSS) {
            data = String.format("%s|%s", mPymTkn, mChgTrdNo);
        } else if (mPaymentType == CodeConstants.EPAYMENT_TYPE.KAKAO) {
            data = String.format("%s|%s|%s", mPymTkn, mChgTrdNo, mAddPymInf);
        } else if (mPaymentType == CodeConstants.EPAYMENT_TYPE.LPOINT) {
            // Joins the card number with the keypad password stored at index 1 of
            // TStructNfilterClass, trimmed; onActivityResult stores that password.
            data = String.format("%s|%s", mEditTextCardNo.getText().toString(), nfilterClass.GetStrPwd(1).trim());
        }

        intent.putExtra("PAY_METHOD", mPymMnsTypCd);
        intent.putExtra("AMOUNT", mChgAmt);
        intent.putExtra("FEE", mSvcUtam);
        intent.putExtra("PYM_INF", data);
        intent.putExtra("PAYMENT_TYPE", mPaymentType.getCode());
        // Changed only in setAmount when isDiscount is true, so it stays 0 otherwise.
        intent.putExtra("DISCOUNT_MILEAGE", tMileageUse);

        startActivity(intent);
    }

    /**
     * Checks the card number length on the done action or an enter key. Returning false leaves the
     * event unconsumed, so the editor's default handling still runs.
     */
    private TextView.OnEditorActionListener cardNoEditorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) )
            {
                lpoint_card_no_check(v.getText().toString());
            }

            return false;
        }
    };

    /**
     * Also checks the length when back is released in the card field, which covers leaving the
     * field without the done action.
     */
    EditTextCustom.OnKeyPressListener cardNoKeyListener = new EditTextCustom.OnKeyPressListener() {
        @Override
        public void onKeyPressListener(int keyCode, KeyEvent event) {
            if( keyCode == KeyEvent.KEYCODE_BACK)
            {
                if( event.getAction() == KeyEvent.ACTION_UP ) // 키를 놓았을때
                {
                    lpoint_card_no_check(mEditTextCardNo.getText().toString());
                }
            }
        }
    };
    /**
     * Only shows a toast; the field is neither cleared nor blocked, and load still sends whatever
     * was typed.
     */
    private void lpoint_card_no_check(final String cardno)
    {
        if( cardno.length() != LPOINT_CARD_NO_LENGTH )
        {
            TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_load_lpoint_check_card_no));
        }
    }

    /**
     * Opens the payment web screen with the returned URL and payment type code. If the URL or the
     * trade number is empty, it shows the server failure message and starts nothing.
     */
    private void orderSheetUrl() {

        if (TextUtils.isEmpty(mPymUrl) == false && TextUtils.isEmpty(mChgTrdNo) == false) {
            Intent it = new Intent(this, LoadTossPaycoActivity.class);
            it.putExtra(ETC_BRIDGE_URL, mPymUrl);
            it.putExtra(ETC_PAYMENT_TYPE, mPaymentType.getCode());
            startActivity(it);
        } else {
            showTmoneyDialog(R.string.msg_err_network_server_failure);
        }
    }
    /**
     * Nothing is needed on success. On failure the screen closes once the user confirms the
     * message, so password entry never proceeds without the key.
     */
    private void requestNfilterKey() {
        mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {

            @Override
            public void onNFilterPublicKeySuccess() {

            }

            @Override
            public void onNFilterPublicKeyFail(String msg) {
                TEtc.getInstance().TmoneyDialogSuccess(LoadTossPaycoInputActivity.this, msg, getString(R.string.btn_check))
                        .subscribe(s -> {
                            finish();
                            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                        });
            }
        });
    }
    /**
     * Recomputes every amount label. It first resets the rate, fee and total to zero. If an
     * account matches, it fills the rate, the minimum amount and the minimum-fee note, then
     * recomputes from the text field. getFee runs before mChgAmt is updated, but both read the
     * same field.
     */
    private void setAmount() {
        mTvFeeRate.setText(getString(R.string.load_fee_discount, "0%"));
        mTvFee.setText(String.format("%d", 0));
        mTvAmountTotal.setText(String.format("%d", 0));

        TRDR0016ResponseDTO.TRDR0016List account = getList();
        if (account != null) {
            // Starts from mChgAmt and is overwritten from the text field when the field is not
            // empty.
            int amount = mChgAmt;
            int fee = getFee();
            mTvFeeRate.setText(getString(R.string.load_fee_discount, account.getFee() + "%"));
            findViewById(R.id.vw_bottom_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom_info).setVisibility(View.VISIBLE);
            mTvMinAmt.setVisibility(View.VISIBLE);
            mTvMinAmt.setText(getString(R.string.str_load_toss_payco_min_amt, MoneyHelper.getKor(account.getMinChg())));

            // Same "0" and "null" rule as getFee: the minimum-fee note appears only when a real
            // minimum applies.
            if (account.getMinFee() != null && !TextUtils.isEmpty(account.getMinFee())) {
                if (!TextUtils.equals(account.getMinFee(), "0") && !TextUtils.equals(account.getMinFee(), "null")) {
                    mTvFeeRateExp.setVisibility(View.VISIBLE);
                    mTvFeeRateExp.setText(getString(R.string.str_load_toss_payco_min_fee, account.getMinFee()));
                } else {
                    mTvFeeRateExp.setVisibility(View.GONE);
                }
            } else {
                mTvFeeRateExp.setVisibility(View.GONE);
            }

            // An empty field shows a fee of 0 and leaves mChgAmt and tMileageUse unchanged.
            if (mEtAmount.getText() == null || TextUtils.isEmpty(mEtAmount.getText().toString())) {
                mTvFee.setText(String.format("%d", 0));
            } else {
                amount = Integer.parseInt(mEtAmount.getText().toString());
                mChgAmt = Integer.parseInt(mEtAmount.getText().toString());
                mTvFee.setText(MoneyHelper.getKor(String.format("%d", fee)));
                // A non-zero fee replaces the plain label with MoneyHelper.getPlusKor's format.
                if (fee != 0)
                    mTvFee.setText(MoneyHelper.getPlusKor(fee));

                if (isDiscount) {
                    // Example: load 10000, fee 150 and a computed deduction of 50 show a total of
                    // 10100, and the remaining limit is myLimit minus 50. If the deduction exceeds
                    // myLimit, the fixed zero text is shown instead.
                    tMileageUse = mTmoneyData.getMileageDiscountAmount(amount, myLimit, fee);
                    if (myLimit < tMileageUse) {
                        tvRemainLimit.setText("0원");
                    } else {
                        tvRemainLimit.setText(MoneyHelper.getKor(myLimit - tMileageUse) + getString(R.string.p));
                    }
                    tvDiscountUseAmount.setText(MoneyHelper.getKor(tMileageUse) + getString(R.string.p));
                    tvTMileageAmount.setText(MoneyHelper.getMinusKor(tMileageUse));
                    mTvAmountTotal.setText(MoneyHelper.getKor(String.format("%d", mChgAmt + fee - tMileageUse)));
                } else {
                    tvTMileageAmount.setText("0");
                    mTvAmountTotal.setText(MoneyHelper.getKor(mChgAmt + fee));
                }
            }

                // Other types fill both detail lines with the type's name and phone. LPOINT gets
                // its own first line, where each match of the fixed pattern becomes a link.
                CodeConstants.EPAYMENT_TYPE select = getSelect();
                // 결제방법 안내
                if (select != CodeConstants.EPAYMENT_TYPE.LPOINT) {
                    ((TextView) findViewById(R.id.tv_detail_info_1)).setText(getString(R.string.str_load_detail_1, select.getName()));
                    ((TextView) findViewById(R.id.tv_detail_info_2)).setText(getString(R.string.str_load_detail_2, select.getName(), select.getTel()));
                } else {
                    TextView textView = (TextView) findViewById(R.id.tv_detail_info_1);
                    textView.setText(getString(R.string.str_load_detail_3, select.getName()));

                    // Ignores the matched text and always returns the same fixed address, so every
                    // match links to one page.
                    Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
                        public final String transformUrl(final Matcher match, String url) {
                            return "https://m.lpoint.com/app/lpay/LWLC100100.do";
                        }
                    };

                    Pattern pattern = Pattern.compile("여기");
                    // With an empty scheme, Linkify prepends nothing, and the transformed address
                    // is used as is.
                    Linkify.addLinks(textView, pattern, "", null, transformFilter);

                    ((TextView) findViewById(R.id.tv_detail_info_2)).setText(getString(R.string.str_load_detail_2, select.getName(), select.getTel()));
                }
        }
    }
    /**
     * Styles a given button as selected, tagging it true, and then refreshes the amounts; with
     * null only the refresh runs.
     */
    private void setBtn(Button button) {
        if (button != null) {
            button.setTag(true);
            button.setCompoundDrawablesWithIntrinsicBounds(0, getSelect().getResIdNor() , 0, 0);
            button.setBackgroundResource(R.drawable.btn_easy_charge_sel);
            button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_darkgreycolor));
            button.setTag(true);
        }
        setAmount();
    }

    private void showTmoneyDialog(int msgId) {
        showTmoneyDialog(getString(msgId));
    }
    /**
     * Single-button dialog whose result is subscribed to but ignored.
     */
    private void showTmoneyDialog(String msg) {
        TEtc.getInstance().TmoneyDialog(this, msg, getString(R.string.btn_check)).subscribe();
    }
    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Handles the secure keypad result for the password. A cancel stores an empty password;
     * otherwise the password is read through NFilterHelper against the six-digit length. load
     * later reads it from TStructNfilterClass. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case KeyPadDefine.RESULT_ID_CARD_PWD:
                    String pwd = "";
                    if( resultCode == RESULT_CANCELED ){
                        pwd = "";
                    } else {
                        pwd = mNFilterHelper.nfResult(mEditTextPwd, requestCode, data, R.integer.result_id_card_pwd6_length, R.string.toast_msg_error_credit_passworkd);
                    }
                    TStructNfilterClass.getInstance().SetStrPwd(pwd);
                    break;
            }
        }
    }
    /**
     * Opens the method choice screen again with the original source extra and finishes this one,
     * instead of just popping back. Error dialogs elsewhere also route through here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoadMethodChoiceActivity.class);
        intent.putExtra("load_method_from", mStrLoadMethodFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        finish();
    }
    /**
     * Every click is dropped when KeyboardHelper.isClickOneTime returns false.
     */
    @Override
    public void onClick(View v) {
        if (KeyboardHelper.isClickOneTime() == false) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_post_popup) {

                fragmentLoadChoiceAmount.setIsRemitSelected(true);

                // Tapping the popup button toggles the popup; closing it also removes the spacer.
                if(PostPopMenu.isShowing(v.getId()))
                {

                    if(linearTemp != null) {
                        ((LinearLayout) findViewById(R.id.linear_root)).removeView(linearTemp);
                    }
                    PostPopMenu.close();

                } else {

                    // When the bottom info is hidden, a 70dp white spacer is appended to the root.
                    // It is removed before being added, because adding a view that already has a
                    // parent throws.
                    if( findViewById(R.id.ll_bottom_info).getVisibility() != View.VISIBLE )
                    {
                        linearTemp.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TEtc.getInstance().dpToPixel(this, 70));

                        if(linearTemp != null) {
                            ((LinearLayout) findViewById(R.id.linear_root)).removeView(linearTemp);
                        }
                        ((LinearLayout) findViewById(R.id.linear_root)).addView(linearTemp, lp);
                    }

                    PostPopMenu.show(this, this, v, mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());

                    // Posted so the scroll runs after layout includes the spacer and the popup.
                    findViewById(R.id.scrollview).post(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }

        } else if (id == R.id.btn_post_detail) {
                Intent intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
                intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT);
                startActivity(intent);
        } else if (id == R.id.btn_close) {

                // The close button removes the spacer and closes the popup, each only when
                // present.
                if(linearTemp != null)
                {
                    ((LinearLayout)findViewById(R.id.linear_root)).removeView(linearTemp);
                }

                if(PostPopMenu.isShowing())
                {
                    PostPopMenu.close();
                }

        } else if (id == R.id.btn_left) {
                // Finishes directly, without opening the choice screen the way onBackPressed does.
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else if (id == R.id.btn_right) {
                // The help message uses card wording in the plate flow. The HTML is turned into
                // plain text before display.
                String msg;
                if (!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
                    msg = getString(R.string.str_load_toss_payco_question, getSelect().getTitle());
                } else {
                    msg = getString(R.string.str_load_toss_payco_question_tcard, getSelect().getTitle());
                }

                showTmoneyDialog(TEtc.getInstance().fromHtml(msg).toString());
        } else if (id == R.id.btn_load) {
                if (isValidation()) {
                    // Reached only when the fragment accepts the amount.
                    callPaymentAPI();
                }
        } else if (id == R.id.btn_cancel) {
                onBackPressed();
        } else if (id == R.id.btn_toss_load_agree_detail) {
                Intent intentTermsDetail = new Intent(getApplicationContext(), LoadTermsDetailActivity.class);
                intentTermsDetail.putExtra("TermsDetailIndex", 5);
                startActivity(intentTermsDetail);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

        } else if (id == R.id.et_password) {
                // Clears the field and opens the secure keypad; the result returns through
                // onActivityResult under RESULT_ID_CARD_PWD.
                mEditTextPwd.setText("");
                mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_pwd6_length), getString(R.string.info_password_lpoint_desc), getString(R.string.info_password_lpoint), KeyPadDefine.RESULT_ID_CARD_PWD);

        }
    }
    /**
     * Registers the instance, binds views and reads the source and type extras before the first
     * getSelect call. It hides the postpaid area in the plate flow, fixes isDiscount and then
     * calls getFeeInfo; the rest of the setup waits for that response in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, ">>>>>onCreate");

        activity = this;
        setContentView(R.layout.load_toss_payco_input_activity);

        mTvMinAmt = (TextView) findViewById(R.id.tv_min_amt);
        mTvFeeRate = (TextView) findViewById(R.id.tv_load_fee_rate);
        mTvFeeRateExp = (TextView) findViewById(R.id.tv_min_fee);
        mTvFee = (TextView) findViewById(R.id.tv_load_fee);
        mEtAmount = (EditText) findViewById(R.id.et_load_amount);
        mTvAmountTotal = (TextView) findViewById(R.id.tv_payment_amount);

        linearDiscountRoot = (LinearLayout)findViewById(R.id.linear_discount_root);
        tvDiscountUseAmount = (TextView)findViewById(R.id.tv_discount_use);

        tvTMileageAmount = (TextView)findViewById(R.id.tv_tmileage_use_amount);

        tvRemainLimit = (TextView)findViewById(R.id.tv_discount_reamain_limit);
        linearDiscountTarget = (LinearLayout)findViewById(R.id.linear_discount_target);

        // An empty spacer created once and reused each time the popup needs room below the
        // content.
        linearTemp = new LinearLayout(this);

        btnPostPop = findViewById(R.id.btn_post_popup);
        btnPostDetail = findViewById(R.id.btn_post_detail);

        btnPostPop.setOnClickListener(this);
        btnPostDetail.setOnClickListener(this);

        mStrLoadMethodFrom = getIntent().getStringExtra("load_method_from");
        mStrType = getIntent().getStringExtra("easy_load_type");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getSelect().getTitle());

        if (TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            findViewById(R.id.id_view_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_simple_postpaid).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_view_line).setVisibility(View.GONE);
        }

        mMemberData = MemberData.getInstance(this);
        // The plate flow never gets the mileage discount, whatever MemberData reports.
        isDiscount = TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate") ? false : mMemberData.isDiscount();

        mLoadFeeImmedDiscount = new LoadFeeImmedDiscount(this, this, mStrLoadMethodFrom);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        getFeeInfo();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
    /**
     * Fragment callback. setAmount reads the text field again and overwrites mChgAmt when the
     * field is not empty.
     */
    @Override
    public void onLoadAmountSelected(int amount) {
        mChgAmt = amount;
        setAmount();
    }
    /**
     * Dismisses the dialog for any button; only the confirm button leads to load.
     */
    @Override
    public void onLoadConfirmClick(View view) {
        if (mLoadConfirmDialog != null)
            mLoadConfirmDialog.dismiss();

        if (view.getId() == R.id.btn_confirm_load) {
            load();
        }
    }
    /**
     * Closes the popup, removes the spacer and clears the result flag. A SUCCESS written while
     * paused then survives only until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(PostPopMenu.isShowing())
        {
            PostPopMenu.close();
        }

        if(linearTemp != null)
        {
            ((LinearLayout)findViewById(R.id.linear_root)).removeView(linearTemp);
        }

        mResultLoadTossPayco = LoadResult.NONE;
    }
    /**
     * Dismisses the progress dialog left open by getFeeInfo and sends the user back after they
     * confirm.
     */
    @Override
    public void onReceivedPointError(String errorCode, String errorMsg, String cmd) {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        TEtc.getInstance().TmoneyDialogSuccess(LoadTossPaycoInputActivity.this, errorMsg, getString(R.string.btn_check))
                .subscribe(s -> {
                    onBackPressed();
                });
    }
    /**
     * Stores the new limit and shows the remaining limit, then calls setAmount to recompute the
     * deduction against it.
     */
    @Override
    public void onReceivedPointResult(PointResult result) {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        myLimit = mLoadFeeImmedDiscount.getMileageLimit();
        //tvRemainLimit는 충전금액 변화 전 이므로 setAmount에서 tMileageUse를 빼준다.
        tvRemainLimit.setText(MoneyHelper.getKor(myLimit - tMileageUse) + getString(R.string.p));

        setAmount();
    }
    /**
     * When discount applies, re-requests points on return, so onReceivedPointResult refreshes
     * myLimit and the amounts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isDiscount) {
            mLoadFeeImmedDiscount.requestPoint();
        }
    }
    /**
     * On SUCCESS, PAYCO and KAKAO take the token from the static web-view field before load, while
     * TOSS keeps the token from the request response. The flag is then reset so load is not
     * repeated.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mResultLoadTossPayco == LoadResult.SUCCESS) {
            if( mPaymentType == CodeConstants.EPAYMENT_TYPE.PAYCO)
                mPymTkn = mPymTknFromWebView;
            else if (mPaymentType == CodeConstants.EPAYMENT_TYPE.KAKAO)
                mPymTkn = mPymTknFromWebView;

            load();
        }

        mResultLoadTossPayco = LoadResult.NONE;
    }
}
