/*
 * Lets the user load a card balance from mileage points by choosing an amount in an embedded
 * amount fragment and typing a password. onCreate picks a payment-means code and password rules
 * from the member's state and from the screen the user came from, then fetches the spendable
 * mileage. That fetch goes either through PointInterface, answered in onReceivedPointResult, or
 * through a DCRG0003 request, answered in connectionListener; both store mUseMileage and refresh
 * the mileage UI. onLoadAmountSelected keeps mAmount, isValidation compares it with mUseMileage,
 * and load builds the next screen's intent. A failed fetch shows a dialog that closes the screen.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.DCRG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.apply.webmember.activity.WebMemberTmileagePwdSetActivity;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class LoadTMileageInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, PointInterface.OnPointInterfaceListener {
    /**
     * Besides logging, TAG is passed to LoadObserve.loadActivity and sent as
     * WebmemberGoNextActivity to the password setup screen.
     */
    private final String TAG = LoadTMileageInputActivity.class.getSimpleName();
    private TmoneyProgressDialog mTmoneyProgressDialog;
    private TextView tvTitle;
    private MemberData mMemberData;

    private String mStrLoadMethodFrom;
    /**
     * Spendable mileage written by either fetch callback; it stays 0 until one arrives, so
     * validation rejects any positive amount before then.
     */
    private int mUseMileage = 0;
    /**
     * Set only through onLoadAmountSelected by the amount fragment.
     */
    private int mAmount = 0;
    /**
     * True when the load_method_from extra equals load_method_from_plate; load then hands off to
     * the card main screen instead of LoadActivity.
     */
    private boolean isPlateCard;
    /**
     * Chooses the numeric mileage password rules over the general text ones, and whether a missing
     * mileage password sends the user to the setup screen.
     */
    private boolean isTmilagePW;
    /**
     * Makes getCardInfo use PointInterface instead of the DCRG0003 request.
     */
    private boolean isPointApi;

    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
    private LoadBannerFragment mLoadBannerFragment;

    private EditText etPassword;
    private TextView tvUsePossibilityMileage;
    private TextView btnRegi;

    /**
     * String resource shown when the password is shorter than passwordMinLen; both are set
     * together in onCreate.
     */
    private int needPasswordId;
    private int passwordMinLen;
    /**
     * Payment-means code sent with the load, chosen in onCreate from membership and isPlateCard.
     */
    private String mPymMnsTypCd;


    /**
     * Returns to the method choice screen with the same load_method_from value and finishes this
     * one; onCreate also calls it to leave when mileage transfer is paused.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoadMethodChoiceActivity.class);
        intent.putExtra("load_method_from", mStrLoadMethodFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every button goes through this guard, so a click is dropped whenever
        // KeyboardHelper.isClickOneTime returns false.
        if (KeyboardHelper.isClickOneTime() == false) {
            return;
        }

        if (v.getId() == R.id.btn_left) {
            // The left button only finishes, while the cancel button goes through onBackPressed
            // and reopens the method choice screen.
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else if (v.getId() == R.id.btn_right) {
            showDescription();
        } else if (v.getId() == R.id.btn_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_load) {
            // The keyboard is hidden before validation so any toast it raises is not covered.
            KeyboardHelper.hideKeyboard(this, v);

            if (isValidation()) {
                load();
            }
        } else if (v.getId() == R.id.btn_regi) {
            showRegiMileageDialog();
        }
    }

    /**
     * Starts the asynchronous mileage fetch whose callback sets mUseMileage; called from onCreate
     * and again from onNewIntent after the form is cleared.
     */
    private void getCardInfo() {
        if (isPointApi) {
            PointRequestData dataVal = new PointRequestData();
            dataVal.setMemberManageNo(MemberData.getInstance(this).getManageNumber());
            // The joiner flag is read from MemberData at call time and passed to PointInterface.
            PointInterface pointInterface = new PointInterface(this, this, MemberData.getInstance(getApplicationContext()).isTMileageJoiner());
            pointInterface.requestPointInfo(dataVal);
        } else {
            new DCRG0003Instance(getApplicationContext(), connectionListener).execute();
        }
    }

    /**
     * Derives the pay-method value from the password currently typed, so it is read at load time
     * rather than cached.
     */
    private String getPayMethodValTmileage() {
        return mMemberData.getPayMethodVal(etPassword.getText().toString());
    }

    /**
     * Checks in order the fragment's own amount check, that mAmount does not exceed mUseMileage,
     * and the password length; it stops at the first failure. For example, with 3000 spendable and
     * 5000 chosen, it toasts the mileage error and returns false.
     */
    private boolean isValidation() {
        if (fragmentLoadChoiceAmount != null) {
            if (!fragmentLoadChoiceAmount.checkAmount()) {
                return false;
            }
        }

        if (mUseMileage < mAmount) {
            TEtc.getInstance().ToastShow(this, getString(R.string.toast_msg_error_tmileage_01));
            return false;
        }

        // A short password is wiped and the field refocused so the user retypes it from scratch.
        if (etPassword.getText().length() < passwordMinLen) {
            TEtc.getInstance().ToastShow(this, needPasswordId);
            etPassword.setText("");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Plate cards go through LoadObserve.loadActivity to the card main screen with REQ_TYPE LOAD;
     * otherwise LoadActivity gets the amount, pay-method code and value, and FEE 0 as extras. This
     * screen stays open in both cases.
     */
    private void load() {
        Intent intent;
        if (isPlateCard) {
            intent = LoadObserve.loadActivity(getApplicationContext(), TmoneyCardMainActivity.class, TAG, mAmount, getPayMethodValTmileage(), mPymMnsTypCd);
            intent.putExtra("REQ_TYPE", "LOAD");
        } else {
            intent = new Intent(getApplicationContext(), LoadActivity.class);
            intent.setAction("com.fenlera.load.ACTION_T_MILEAGE");
            intent.putExtra("LOAD_REQUEST_GUBUN", "1");
            intent.putExtra("WAY", "07");
            intent.putExtra("PAY_METHOD", mPymMnsTypCd);
            intent.putExtra("INAPP_PAY_MEHTOD_VAL", getPayMethodValTmileage());
            intent.putExtra("AMOUNT", mAmount);
            intent.putExtra("FEE", 0);
        }

        startActivity(intent);
    }

    /**
     * The banner timer starts only when the fragment exists and requestNonDiscountBanner returns
     * false.
     */
    private void onLoad() {
        if ((mLoadBannerFragment != null) && !mLoadBannerFragment.requestNonDiscountBanner()) {
            mLoadBannerFragment.startTimer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStrLoadMethodFrom = getIntent().getStringExtra("load_method_from");

        // The early return skips setContentView, so no view lookups run when the screen is leaving
        // because mileage transfer is paused.
        if (AppManager.getInstance(getApplicationContext()).checkPauseTMileageTransfer(getApplicationContext(), true)) {
            onBackPressed();
            return;
        }

        setContentView(R.layout.load_t_mileage_input_activity);

        mMemberData = MemberData.getInstance(getApplicationContext());

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_load_t_mileage);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);
        // findFragmentById must find the fragment in this layout, since the result is used without
        // a null check here.
        fragmentLoadChoiceAmount.disableLoadAmountBg();

        // Defaults fit a mileage joiner. A non-joiner off the plate path switches to the DCRG0003
        // fetch but keeps the mileage password, while a non-joiner on the plate path keeps the
        // point API but uses the general password.
        isPointApi = true;
        isTmilagePW = true;
        isPlateCard = TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate");

        if (mMemberData.isTMileageJoiner()) {
            mPymMnsTypCd = "A8";
        } else {
            if (!isPlateCard) {
                mPymMnsTypCd = "04";
                isPointApi = false;
            } else {
                mPymMnsTypCd = "79";
                isTmilagePW = false;
            }
        }

        // passwordRemains becomes the LengthFilter maximum, and passwordMinLen is the minimum
        // checked in isValidation.
        int passwordRemains = 0;
        etPassword = (EditText) findViewById(R.id.et_password);
        int hintPasswordId = 0;

        if (isTmilagePW) {
            findViewById(R.id.ly_msg_detail_2).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_msg_detail_3).setVisibility(View.VISIBLE);

            needPasswordId = R.string.toast_msg_input_tmileage_pwd;
            hintPasswordId = R.string.load_hint_t_mileage_password;
            passwordRemains = getResources().getInteger(R.integer.tmileage_pw_length);
            // Both limits come from one resource here, so a mileage password must have exactly
            // that length.
            passwordMinLen = passwordRemains;
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            findViewById(R.id.ly_msg_detail_2).setVisibility(View.GONE);
            findViewById(R.id.ly_msg_detail_3).setVisibility(View.GONE);

            needPasswordId = R.string.main_point_charge_no_password;
            hintPasswordId = R.string.password_hint;
            passwordMinLen = getResources().getInteger(R.integer.password_length_min);
            passwordRemains = getResources().getInteger(R.integer.password_length);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        etPassword.setHint(hintPasswordId);
        // The length cap and AppManager's filter both apply to every keystroke in the field.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordRemains), AppManager.getInstance(getApplicationContext()).getInputFilter(getApplicationContext())});
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        tvUsePossibilityMileage = (TextView) findViewById(R.id.tv_use_possibility_mileage);
        btnRegi = (TextView) findViewById(R.id.btn_regi);
        btnRegi.setOnClickListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_load).setOnClickListener(this);

        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        mLoadBannerFragment = (LoadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
        onLoad();

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // A mileage-password flow with no password set goes to the setup screen, which finishes
        // this one; otherwise the fetch starts.
        if (isTmilagePW && mMemberData.isTMileageNeedPw()) {
            startSetPwd();
        } else {
            getCardInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAmountSelected(int amount) {
        mAmount = amount;
    }

    /**
     * Reopening with a new intent clears the password and the fragment's amount text, then fetches
     * the mileage again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        etPassword.setText("");
        fragmentLoadChoiceAmount.setAmount("");

        getCardInfo();
    }

    /**
     * Handles only the DCRG0003 command and ignores other responses. A connection error shows the
     * closing error dialog.
     */
    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST cmd, String strErrorNumber, String strMessage) {
            showErrorDialog(strMessage);
        }

        @Override
        public void onConnectionSuccess(String strJson, ResponseDTO recvDTO) {
            APIConstants.EAPI_CONST receivedCommand = recvDTO.getCmd();

            if (receivedCommand == APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003) {
                DCRG0003ResponseDTO recvdDTO = (DCRG0003ResponseDTO) recvDTO;
                DCRG0003ResponseDTO.Response response = recvdDTO.getResponse();

                LogHelper.d(TAG, ">>>>> getMileageYn:" + response.getMlgRgtYn());
                LogHelper.d(TAG, ">>>>> getUseMileage:" + response.getUsePsbMlg());

                // MoneyHelper.getPointInt turns the spendable text into an int; a registration
                // flag other than Y shows the register button instead.
                mUseMileage = MoneyHelper.getPointInt(response.getUsePsbMlg());

                setMileageInfoUi(TextUtils.equals(response.getMlgRgtYn(), "Y"));
            }
        }
    };

    /**
     * The point API path always treats the member as registered and shows the balance.
     */
    @Override
    public void onReceivedPointResult(PointResult result) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }
        LogHelper.d(TAG, ">>>>> getPtuTmileage : " + result.getResultData().getPtuPoint());

        mUseMileage = MoneyHelper.getPointInt(result.getResultData().getPtuPoint());

        setMileageInfoUi(true);
    }

    @Override
    public void onReceivedPointError(String timeStamp, String ecode, String message) {
        // The dialog reference is dropped after dismissing, and the error dialog then closes the
        // screen once confirmed.
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
            mTmoneyProgressDialog = null;
        }

        showErrorDialog(getString(R.string.msg_err_network_server_failure_callcenter));
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space in the layout while the registered and
     * unregistered states swap them.
     */
    private void setMileageInfoUi(boolean isMileageYn) {
        if (isMileageYn) {
            tvUsePossibilityMileage.setText(MoneyHelper.getPointStrAndUnit("" + mUseMileage));
            tvUsePossibilityMileage.setVisibility(View.VISIBLE);
            btnRegi.setVisibility(View.INVISIBLE);
        } else {
            tvUsePossibilityMileage.setText("0" + getString(R.string.won));
            tvUsePossibilityMileage.setVisibility(View.INVISIBLE);
            btnRegi.setVisibility(View.VISIBLE);
        }
    }

    private void showDescription() {
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_my_t_mileage_service), getString(R.string.btn_check)).subscribe();
    }

    private void showErrorDialog(String message) {
        // The Consumer ignores the Boolean, so either answer finishes the screen.
        TEtc.getInstance().TmoneyDialogSuccess(this, message, getString(R.string.btn_check)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean confirmed) throws Exception {
                finish();
            }
        });
    }

    private void showRegiMileageDialog() {
        // The filter passes only a true result, so only that answer opens member join and
        // finishes; false leaves the screen as it is.
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_regi_tmileage), getString(R.string.btn_after), getString(R.string.btn_regi)).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                return aBoolean;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean confirmed) throws Exception {
                Intent intent = new Intent(getApplicationContext(), WebMemberActivity.class);
                intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_JOIN);
                intent.putExtra("WebmemberGoRestartActivity", "com.fenlera.action.LOAD_TMILEAGE");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                finish();
            }
        });
    }

    /**
     * Opens the password setup screen with gubun 2 and this class's TAG as the next-activity name,
     * then finishes this screen.
     */
    private void startSetPwd() {
        Intent intent = new Intent(this, WebMemberTmileagePwdSetActivity.class);
        intent.putExtra("WEBMEMBER_GUBUN", "2");
        intent.putExtra("WebmemberGoNextActivity", TAG);
        startActivity(intent);
        finish();
    }
}
