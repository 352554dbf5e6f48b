/*
 * Collects the replacement card details for auto-load and registers them through
 * PrepaidLoadSettingInstance. The card group arrives as the "CARD_INFO" intent extra or from
 * LoadCardChoiceInfoFragment callbacks, and onCardSelected switches the input and certification
 * sections to match it. Each sensitive field opens NFilterHelper's keypad with a request code, and
 * onActivityResult stores the result in the shared TStructNfilterClass singleton, not in the
 * EditText fields. The complete button runs isValidation, may unregister the current setting
 * first, and then regi builds the request bundle; the outcome returns through this activity's
 * OnPrepaidLoadSettingListener methods.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.config.Config;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.dialog.LoadCvcHelpDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadCardChoiceInfoFragment;
import com.fenlera.svc.load.prepaid.function.Certification;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.view.Utils;
import com.fenlera.webview.WebViewBackActivity;

/**
 * 선불카드 충전 카드 변경 카드 정보 입력
 */
public class LoadCardChangeInputActivity extends TmoneyActivity implements LoadCardChoiceInfoFragment.OnLoadCardChoiceInfoListener, View.OnClickListener, PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener {

    private final String TAG = LoadCardChangeInputActivity.class.getSimpleName();

    private Config mConfig;

    private NFilterHelper mNFilterHelper;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;

    /**
     * Filled by setPayMethodVal from the TStructNfilterClass store just before regi copies them
     * into the request; the same-named locals in onActivityResult shadow these fields and do not
     * change them.
     */
    private String mCardNo = "";
    private String mPayValid = "";
    private String mPayPwd = "";
    private String mBirthday = "";

    private String mCvc = "";

    /**
     * Set by the fragment through onCardChoice; regi uses it to pick the credit or check card code
     * and to send CRDT_CHEC_DVS_CD "1" or "2".
     */
    private boolean mIsCreditCard = false;
    /**
     * Set to true in onActivityResult, which runs before the matching onResume, so that onResume
     * skips its clearing after a keypad return; onResume always resets it to false.
     */
    private boolean mIsNFilter = false;

    /**
     * Created in onCreate before the first onCardSelected call, which calls check on it whenever a
     * card group is present; its getIsCertification decides whether a birthday is validated and
     * sent.
     */
    private Certification mCertification = null ;

    /**
     * Null means no card is chosen yet; keypad fields, validation and back handling all branch on
     * it.
     */
    private CardGroup mCardGroup;

    /**
     * Read as strings once in onCreate and parsed in regi, which falls back to 0 when parsing
     * throws.
     */
    private String mAutoLoadAmount, mAutoBaseAmount;

    private TmoneyData mTmoneyData;
    private MainData mMainData;

    private TextView tvTelecom;
    private EditText etCardNo;
    private EditText etValid;
    private EditText etCvc;
    private EditText etPassword;
    private EditText etBirthday;
    private CheckBox cbSex;
    private CheckBox cbCitizen;
    private TextView tvTitle;
    private Button btnCancel;
    private Button btnComplete;
    private ImageButton btnCvcHelp;
    private LinearLayout llAgreeLayout;
    private LoadCardChoiceInfoFragment fragmentLoadCardChoiceInfo;

    private RadioGroup m_rgTelecom;
    private RadioButton m_rbTelecom;
    private RadioButton m_rbMvno;

    private LinearLayout linearCardInput;
    private LinearLayout linearCertify;

    /**
     * Cvc 도움말 다이얼로그
     */
    private LoadCvcHelpDialog mLoadCvcHelpDialog;

    /**
     * Passed to every LoadCvcHelpDialog this screen creates; it dismisses whichever dialog the
     * field currently holds.
     */
    private View.OnClickListener dialogCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mLoadCvcHelpDialog != null) {
                mLoadCvcHelpDialog.dismiss();
            }
        }
    };

    /**
     * 결제 way 구하는 함수
     * @param inputCardCode : 진행 카드 정보
     * @return way
     */
    private String getWay(String inputCardCode) {
        // Linear scan of V_CARD_CMPL_CD_MOBILE: a matching code gives "03" and any other code
        // gives "02". inputCardCode must be non-null because equals is called on it.
        String way;
        boolean MobileCard_flag = false;
        for (int i = 0; i < BillingConstants.V_CARD_CMPL_CD_MOBILE.length; i++) {
            if (inputCardCode.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[i])) {
                MobileCard_flag = true;
                break;
            }
        }
        if(MobileCard_flag) {
            way = "03";
        }
        else {
            way = "02";
        }
        return way;
    }

    /**
     * 카드정보 입력 체크 함수
     * @return boolean
     */
    private boolean isEmpty() {
        /** 데이터 체크 */
        if(etCardNo.getText().length() > 0){
            // A single filled field makes the form count as non-empty, so showCancel asks before
            // discarding; only when all five fields are empty does the method return true.
            return false;
        }else if(etValid.getText().length() > 0){
            return false;
        }else if(etCvc.getText().length() > 0){
            return false;
        }else if(etPassword.getText().length() > 0){
            return false;
        }else if(etBirthday.getText().length() > 0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 카드 선택 여부 체크
     * @return boolean
     */
    private boolean isNfilterStart() {
        // Every keypad field needs a chosen card; without one a toast is shown and onClick returns
        // before opening the keypad.
        if(mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_sel);
            return false;
        }else{
            return true;
        }
    }

    /**
     * 카드 정보, 본인인증 정보 , 약관동의 정보
     * @return boolean
     */
    private boolean isValidation() {
        // Checks run in a fixed order: card chosen, then the fragment's card choice, then the
        // stored keypad values. The first failure returns false, and every branch except the last
        // shows its own toast here.
        if(mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card);
            return false;
        }else {
            if (fragmentLoadCardChoiceInfo != null) {
                if (!fragmentLoadCardChoiceInfo.checkCardChoice()) {
                    TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_vender);
                    return false;
                }
            }

            // Init receives the card's alliance flag before GetIsCheckValid runs, so the check
            // matches the current card type; the same flag decides in onCardSelected whether the
            // CVC row is shown.
            TStructNfilterClass pSelfKey = TStructNfilterClass.getInstance();
            pSelfKey.Init(mNFilterHelper, mCardGroup.getIsAlliance());
            if (!pSelfKey.GetIsCheckValid(mCertification.getIsCertification(), false)) return false;
        }
        return true;
    }

    /**
     * 충전 자동 신청(공통)
     */
    private void regi() {
        // unRegi already shows the dialog before it chains into regi, so it is shown here only if
        // it is not yet showing.
        if(!mTmoneyProgressDialog.isShowing()) mTmoneyProgressDialog.show();

        Bundle param = new Bundle();

        // WAY comes from the code of the credit or the check card, depending on mIsCreditCard; a
        // credit card whose code is listed in V_CARD_CMPL_CD_MOBILE gives "03".
        if(mIsCreditCard) {
            param.putString("WAY", getWay(mCardGroup.getCreditcard().getCode()));
        }
        else {
            param.putString("WAY", getWay(mCardGroup.getCheckcard().getCode()));
        }

        // AMOUNT and FEE are always 0 in this request; the auto-load thresholds go in the
        // LOAD_AUTO_* keys below.
        param.putInt("AMOUNT", 0);
        param.putInt("FEE", 0);
        param.putString("PAY_METHOD_VAL", mCertification.getPayMethodVal());

        if(mIsCreditCard) param.putString("CARD_CMPL_CD", mCardGroup.getCreditcard().getCode());
        else               param.putString("CARD_CMPL_CD", mCardGroup.getCheckcard().getCode());

        /** 자동충전 */
        if(mConfig.isKT()) {
            // PAY_METHOD is "40" when mConfig.isKT() is true and "05" in every other case.
            param.putString("PAY_METHOD", "40");
        }else{
            param.putString("PAY_METHOD", "05");
        }

        param.putBoolean("LOAD_AUTO", true);
        // If either parse throws, both keys are overwritten with 0 and the exception is logged, so
        // the request is still sent.
        try {
            param.putInt("LOAD_AUTO_BASE_AMOUNT", Utils.getParseInt(mAutoBaseAmount));
            param.putInt("LOAD_AUTO_AMOUNT", Utils.getParseInt(mAutoLoadAmount));
        }catch (Exception e){
            param.putInt("LOAD_AUTO_BASE_AMOUNT", 0);
            param.putInt("LOAD_AUTO_AMOUNT", 0);
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        // Must run before the CVC_NO, CARD_NO, T_PAY_EXDT, T_PAY_PWD and T_BIRTHDAY puts below,
        // because it is what loads those fields from the shared store; PAY_METHOD_VAL above comes
        // from mCertification instead.
        setPayMethodVal();
        param.putString("CVC_NO", mCvc);
        param.putString("CRDT_CHEC_DVS_CD", mIsCreditCard ? "1" : "2");
        param.putString("CARD_NO", mCardNo);
        param.putString("T_PAY_EXDT", mPayValid);
        param.putString("T_PAY_PWD", mPayPwd);
        param.putString("T_BIRTHDAY", mBirthday);
        /** 남성 / 여성 */
        param.putString("T_GENDER", cbSex.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F);
        // An unchecked cbCitizen sends "Y", and the default checked state sends "N".
        param.putString("T_FOREIGNER", !cbCitizen.isChecked() ? "Y" : "N");                         /** Y : 외국인 / N : 내국인 */

        /** 통신사 MVNO 여부 */
        int checkedRadioId = m_rgTelecom.getCheckedRadioButtonId();

        // MVNO_O is sent only when radio_btn_mvon is checked; any other button, or no selection at
        // all, keeps MVNO_X.
        String strMvno = CodeConstants.MVNO_X;

        if(checkedRadioId == R.id.radio_btn_mvon) {
            strMvno = CodeConstants.MVNO_O;
        }

        param.putString("T_MVNO", strMvno);
        // The reply arrives asynchronously in onPrepaidLoadSettingSuccess or
        // onPrepaidLoadSettingFail of this activity, which onCreate registered as the listener.
        mPrepaidLoadSettingInstance.regiAutoLoad(param);
    }

    /**
     * 공개키 호출(NFilter)
     */
    private void requestPublicKey() {
        // Old keys are cleared before a new public key is requested for the selected card. Success
        // needs no action here; on failure the screen closes once the user confirms the error
        // dialog.
        mNFilterHelper.keyClear();
        mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {
            @Override
            public void onNFilterPublicKeySuccess() {
            }

            @Override
            public void onNFilterPublicKeyFail(String errorMessage) {
                TEtc.getInstance().TmoneyDialogSuccess(LoadCardChangeInputActivity.this, errorMessage, getString(R.string.btn_check)).subscribe(v -> {
                    LoadCardChangeInputActivity.this.finish();
                    LoadCardChangeInputActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                });
            }
        });
    }

    /**
     * 내부 PUSH 알림
     */
    private void restartAlarm(){
        // Sends the INIT_ALARM action to AlarmManagerReceiver; it is called after both a
        // successful and a failed registration.
        TEtc.getInstance().sendBroadcast(LoadCardChangeInputActivity.this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    /**
     * 암호화된결제정보 set
     */
    private void setPayMethodVal() {
        // Each getter is called with argument 1. The birthday is read only when
        // mCertification.getIsCertification() is false; otherwise an empty string is sent.
        TStructNfilterClass st = TStructNfilterClass.getInstance();
        mCardNo = st.GetStrCardNo(1);
        mPayValid = st.GetStrValid(1);
        mPayPwd = st.GetStrPwd(1);
        mBirthday = !mCertification.getIsCertification() ? st.GetStrBirth(1) : "";
        mCvc = st.GetStrCvc(1);
    }

    /**
     * 뒤로가기 동작
     */
    private void showCancel() {
        // With every field empty the screen closes at once; otherwise a confirm dialog is shown,
        // and the filter lets only a true result close the screen.
        if(isEmpty()) {
            finish();
            LoadCardChangeInputActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }else {
            TEtc.getInstance().TmoneyDialog(LoadCardChangeInputActivity.this,
                    getString(R.string.load_msg_info_2),
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_check))
                    .filter(v -> v == true)
                    .subscribe(v -> {
                        finish();
                        LoadCardChangeInputActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    });
        }
    }

    /**
     * 화면 설명
     */
    private void showDescription() {
        TEtc.getInstance().TmoneyDialog(LoadCardChangeInputActivity.this,
                getString(R.string.load_msg_info_1),
                getString(R.string.btn_check)).subscribe();
    }

    /**
     * 오류 다이얼로그
     * @param errMsg : 오류 메시지
     */
    private void showErrorDialog(String errMsg) {
        TEtc.getInstance().TmoneyDialog(LoadCardChangeInputActivity.this,
                errMsg,
                getString(R.string.btn_check)).subscribe();
    }

    /**
     * 결제수단 변경 다이얼로그
     */
    private void showPaymentMethodChangeDialog() {
        // Only a true result from the dialog continues to unRegi; cancelling leaves the form as it
        // is.
        TEtc.getInstance().TmoneyDialog(LoadCardChangeInputActivity.this,
                getString(R.string.load_msg_payment_method_change),
                getString(R.string.btn_cancel),
                getString(R.string.btn_change))
                .filter(v -> v == true)
                .subscribe(v -> unRegi());
    }

    /**
     * 자동충전 신청 해제
     */
    private void unRegi() {
        // A separate PrepaidLoadSettingInstance with its own listener is used, so a successful
        // unregister chains into regi instead of reaching this activity's completion handlers. The
        // progress dialog stays up through regi, while a failure dismisses it and regi never runs.
        mTmoneyProgressDialog.show();
        PrepaidLoadSettingInstance instance = new PrepaidLoadSettingInstance(getApplicationContext());
        instance.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {
            @Override
            public void onPrepaidLoadSettingSuccess(String mode) {
                regi();
            }

            @Override
            public void onPrepaidLoadSettingFail(String deviceid, String errCode, String errMsg) {
                if(mTmoneyProgressDialog != null) mTmoneyProgressDialog.dismiss();
                showErrorDialog(errMsg);
            }
        });
        instance.unRegiAutoLoad();
    }

    public void clearInput() {
        // Passing null hides the input sections, resets the fragment's card list and sets
        // mCardGroup to null; because the argument is null, onCardSelected does not call
        // clearInput again.
        onCardSelected(null);
        etCardNo.setText("");
        etValid.setText("");
        etCvc.setText("");
        etPassword.setText("");
        etBirthday.setText("");
        // Both checkboxes go back to checked, which regi sends as GNDR_M and T_FOREIGNER "N".
        cbSex.setChecked(true);
        cbCitizen.setChecked(true);
        TStructNfilterClass st = TStructNfilterClass.getInstance();
        // Also empties the shared keypad store, so values entered for the previous card are not
        // sent with the next one.
        st.Clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before any branch so that the onResume that follows keeps the keypad keys and
        // inputs.
        mIsNFilter = true;
        // This request and result code pair resets every input and calls setUI(false) on
        // mCertification.
        if(requestCode == 8 && resultCode == 11) {
            clearInput();
            mCertification.setUI(false);
        }

        // A cancelled keypad stores an empty string for its field, so a cancel erases any earlier
        // value for that field.
        if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            // Request codes match those passed to onNFilter in onClick.
            switch (requestCode) {
                case KeyPadDefine.RESULT_ID_CARD_NUMBER:
                    // This local shadows the mCardNo field; the value goes only to the shared
                    // store, and the field is set later by setPayMethodVal.
                    String mCardNo = "";
                    if(resultCode != Activity.RESULT_CANCELED) {
                        mCardNo = mNFilterHelper.nfResult(etCardNo, requestCode, data, R.integer.result_id_card_number_min_length, R.string.toast_msg_error_credit_cardno);
                    }
                    TStructNfilterClass.getInstance().SetStrCardNo(mCardNo);
                    break;
                case KeyPadDefine.RESULT_ID_CARD_VALID:
                    String mValid = "";
                    if(resultCode != Activity.RESULT_CANCELED) {
                        mValid = mNFilterHelper.nfResult(etValid, requestCode, data, R.integer.result_id_card_valid_length, R.string.toast_msg_error_credit_valid);
                    }
                    TStructNfilterClass.getInstance().SetStrValid(mValid);
                    break;
                case KeyPadDefine.RESULT_ID_CARD_PWD:
                    String mPwd= "";
                    if(resultCode != Activity.RESULT_CANCELED) {
                        mPwd = mNFilterHelper.nfResult(etPassword, requestCode, data, R.integer.result_id_card_pwd2_length, R.string.toast_msg_error_credit_passworkd);
                    }
                    TStructNfilterClass.getInstance().SetStrPwd(mPwd);
                    break;
                case KeyPadDefine.RESULT_ID_CARD_CVC:
                    String mCvc = "";
                    if(resultCode != Activity.RESULT_CANCELED) {
                        mCvc = mNFilterHelper.nfResult(etCvc, requestCode, data, R.integer.result_id_card_cvc_min_length, R.string.toast_msg_error_credit_cvc);
                    }
                    TStructNfilterClass.getInstance().SetStrCvc(mCvc);
                    break;
                case KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD:
                    String mBirthday = "";
                    if(resultCode != Activity.RESULT_CANCELED) {
                        mBirthday = mNFilterHelper.nfResult(etBirthday, requestCode, data, R.integer.result_id_card_ssn_yymmdd_length, R.string.toast_msg_error_credit_ssn_yymmdd);
                    }
                    // The birthday is stored through StrStrBirth, the setter this store exposes
                    // under that name.
                    TStructNfilterClass.getInstance().StrStrBirth(mBirthday);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a card is chosen and its input section is visible, back returns to card selection
        // with every input cleared; only otherwise does it go through showCancel.
        if(mCardGroup != null && findViewById(R.id.linear_card_input).getVisibility() == View.VISIBLE) {
            clearInput();
            mCardGroup = null;
            onCardSelected(null);
            fragmentLoadCardChoiceInfo.clear();
        } else {
            showCancel();
        }
    }

    @Override
    public void onCardChoice(boolean isCreditCard) {
        // Stores the credit or check choice that regi later uses for the card code and
        // CRDT_CHEC_DVS_CD.
        mIsCreditCard = isCreditCard;
    }

    /**
     * 카드 변경시 텔레콤 정보 view 표시
     * @param cardGroup : 카드 정보
     */
    @Override
    public void onCardSelected(CardGroup cardGroup) {
        // The telecom name is also used for the agree_3 text below, which is set even when no card
        // is chosen.
        String telecomeName = mConfig.getTelecomeName();

        // Switching between an alliance and a non-alliance card clears what was entered, because
        // the two types show different fields (the CVC row) and are validated with a different
        // Init flag.
        if(mCardGroup != null && cardGroup != null && mCardGroup.isAlliance() != cardGroup.isAlliance()) {
            clearInput();
        }

        if (cardGroup != null) {
            linearCertify.setVisibility(View.VISIBLE);
            linearCardInput.setVisibility(View.VISIBLE);
        }else {
            linearCertify.setVisibility(View.GONE);
            linearCardInput.setVisibility(View.GONE);
            fragmentLoadCardChoiceInfo.setVisibleCardList();
        }
        // Assigned after the clear above, because clearInput sets mCardGroup to null; assigning
        // here keeps the new group.
        mCardGroup = cardGroup;
        if(mCardGroup != null) {
            // Each time a card is selected, a new public key is requested for its keypad inputs.
            requestPublicKey();

            // Alliance cards show the valid_4 label and the CVC field; other cards show the plain
            // valid label and hide the CVC field.
            if(mCardGroup.getIsAlliance()) {
                ((TextView)findViewById(R.id.tvValid)).setText(R.string.valid_4);
                findViewById(R.id.et_cvc).setVisibility(View.VISIBLE);
                findViewById(R.id.llCvc).setVisibility(View.VISIBLE);
            }else {
                ((TextView)findViewById(R.id.tvValid)).setText(R.string.valid);
                findViewById(R.id.et_cvc).setVisibility(View.GONE);
                findViewById(R.id.llCvc).setVisibility(View.GONE);
            }
            llAgreeLayout.setVisibility(View.GONE);
            findViewById(R.id.llTelecom).setVisibility(View.VISIBLE);
            // Depending on which Config flag is set, tvTelecom is either hidden or shows one of
            // two notices.
            if(mConfig.isSKT()){
                tvTelecom.setVisibility(View.GONE);
            }else if(mConfig.isKT()){
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_3));
            }else{
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_4));
            }
            m_rbTelecom.setText(telecomeName);
            m_rbMvno.setText(getString(R.string.mvno_yn, telecomeName));
            mCertification.check(mCardGroup);
        }else {
            findViewById(R.id.llTelecom).setVisibility(View.GONE);
            tvTelecom.setVisibility(View.GONE);
            llAgreeLayout.setVisibility(View.GONE);
         }
        ((TextView)findViewById(R.id.tv_agree_3)).setText(getString(R.string.load_msg_postpaid_card_input_agree_3, telecomeName));
         // The fragment is told the current group, which may be null after a reset.
         if(fragmentLoadCardChoiceInfo != null) {
             fragmentLoadCardChoiceInfo.setCardGroup(mCardGroup);
         }
    }

    @Override
    public void onClick(View view) {
        /** 연속 클릭 방지 */
        if (!KeyboardHelper.isClickOneTime()) {
            // Repeated taps that KeyboardHelper.isClickOneTime rejects are ignored.
            return;
        }
        if(view.getId() == R.id.btn_left){
            showCancel();
        }else if(view.getId() == R.id.btn_right){
            showDescription();
        }else if(view.getId() == R.id.et_card_no){
            // Every keypad branch requires a card, empties its EditText, and opens the keypad with
            // a request code that onActivityResult handles.
            if(!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            // The card number branch also resets the mCardNo field, unlike the other keypad
            // branches.
            mCardNo = "";
            etCardNo.setText(mCardNo);
            mNFilterHelper.onNFilter(view,
                    getResources().getInteger(R.integer.result_id_card_number_length),
                    getString(R.string.info_card_number_desc),
                    getString(R.string.info_card_number),
                    KeyPadDefine.RESULT_ID_CARD_NUMBER);
        }else if(view.getId() == R.id.et_valid){
            if(!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etValid.setText("");
            mNFilterHelper.onNFilter(view,
                    getResources().getInteger(R.integer.result_id_card_valid_length),
                    getString(R.string.info_card_valid_check_desc),
                    getString(R.string.info_card_valid_check),
                    KeyPadDefine.RESULT_ID_CARD_VALID);
        }else if(view.getId() == R.id.et_cvc){
            if(!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etCvc.setText("");
            mNFilterHelper.onNFilter(view,
                    getResources().getInteger(R.integer.result_id_card_cvc_max_length),
                    getString(R.string.info_card_cvc2_desc),
                    getString(R.string.info_card_cvc2),
                    KeyPadDefine.RESULT_ID_CARD_CVC);
        }else if(view.getId() == R.id.et_password){
            if(!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etPassword.setText("");
            mNFilterHelper.onNFilter(view,
                    getResources().getInteger(R.integer.result_id_card_pwd2_length),
                    getString(R.string.info_password2_desc),
                    getString(R.string.info_password2),
                    KeyPadDefine.RESULT_ID_CARD_PWD);
        }else if(view.getId() == R.id.et_birthday){
            if(!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etBirthday.setText("");
            mNFilterHelper.onNFilter(view,
                    getResources().getInteger(R.integer.result_id_card_ssn_yymmdd_length),
                    getString(R.string.info_ssn_yymmdd_desc),
                    getString(R.string.info_ssn_yymmdd),
                    KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD);
        }else if(view.getId() == R.id.btn_cvc_help) {
            // A new dialog is made on each tap and replaces the field that dialogCloseListener
            // dismisses; it cannot be cancelled by back or an outside touch.
            mLoadCvcHelpDialog = new LoadCvcHelpDialog(LoadCardChangeInputActivity.this, dialogCloseListener);
            mLoadCvcHelpDialog.setCancelable(false);
            mLoadCvcHelpDialog.setCanceledOnTouchOutside(false);
            mLoadCvcHelpDialog.show();
        }else if(view.getId() == R.id.load_card_input_activity_btn_agree_1
                || view.getId() == R.id.load_card_input_activity_btn_agree_2
                || view.getId() == R.id.load_card_input_activity_btn_agree_3) {
            // The base id is 14, or 20 when isSKT() is true, or 17 when isLGU() is true and isKT()
            // is false. agree_1 adds 1 and agree_2 adds 2, so agree_2 with isSKT() true gives 22,
            // while agree_3 keeps the base id and the title from tv_agree_3.
            String title = ((TextView) findViewById(R.id.tv_agree_3)).getText() + "";
            int urlResId = 14;

            if(mConfig.isSKT()) {
                urlResId = 20;
            }else if(!mConfig.isKT() && mConfig.isLGU()) {
                urlResId = 17;
            }

            if(view.getId() == R.id.load_card_input_activity_btn_agree_1) {
                urlResId++;
                title = (String) ((TextView)findViewById(R.id.tv_agree_1)).getText();
            }else if(view.getId() == R.id.load_card_input_activity_btn_agree_2){
                urlResId += 2;
                title = (String) ((TextView)findViewById(R.id.tv_agree_2)).getText();
            }

            // The web view receives this class as class_moveBackActivity, along with the title and
            // the URL for the computed id.
            Intent intent = new Intent(LoadCardChangeInputActivity.this, WebViewBackActivity.class);
            intent.putExtra("str_title", title);
            intent.putExtra("url", mTmoneyData.getConfirmUrl(urlResId));
            intent.putExtra("class_moveBackActivity", LoadCardChangeInputActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.btn_cancel){
            showCancel();
        }else if(view.getId() == R.id.btn_complete){
            // After validation, an already registered prepaid card is first unregistered through
            // the confirm dialog and unRegi, which then calls regi; otherwise regi runs directly.
            if(!isValidation()) return;
            if(mTmoneyData.isPrepaidTmoneyCardRegist()) {
                showPaymentMethodChangeDialog();
            }else {
                regi();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, ">>>onCreate");
        setContentView(R.layout.load_card_change_input_activity);

        mMainData = MainData.getInstance(getApplicationContext());
        // Null when the intent carries no CARD_INFO extra; onCardSelected then starts the screen
        // on card selection.
        mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mConfig = Config.getInstance(getApplicationContext());

        mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
        // This activity receives the result of regi; unRegi uses its own separate listener.
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);
        mNFilterHelper = new NFilterHelper(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_auto_load_card_regi_input);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        fragmentLoadCardChoiceInfo = (LoadCardChoiceInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_card_choice_info);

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

        cbSex = (CheckBox) findViewById(R.id.cb_sex);
        // Both boxes start checked, which regi sends as GNDR_M and T_FOREIGNER "N".
        cbSex.setChecked(true);
        cbCitizen = (CheckBox) findViewById(R.id.cb_citizen);
        cbCitizen.setChecked(true);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        btnComplete = (Button) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);

        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        llAgreeLayout = (LinearLayout) findViewById(R.id.load_card_input_activity_ll_agree);
        llAgreeLayout.setVisibility(View.GONE);

        View llPostPaidAgreeLayout = findViewById(R.id.ll_postpaid_join_agree);
        llPostPaidAgreeLayout.setVisibility(View.GONE);

        tvTelecom = (TextView)findViewById(R.id.id_load_card_input_activity_telecom);

        m_rgTelecom = (RadioGroup) findViewById(R.id.radio_group);
        m_rbTelecom = (RadioButton) findViewById(R.id.radio_btn_telecom);
        m_rbMvno = (RadioButton) findViewById(R.id.radio_btn_mvon);

        linearCardInput = (LinearLayout) findViewById(R.id.linear_card_input);
        linearCertify = (LinearLayout) findViewById(R.id.linear_certify);
        // Must be created before onCardSelected, which calls mCertification.check when a card
        // group is present; all views and the fragment are looked up above for the same reason.
        mCertification = new Certification(LoadCardChangeInputActivity.this);
        onCardSelected(mCardGroup);

        // 폰트 설정.
        AppManager.getInstance(LoadCardChangeInputActivity.this).setFont((ViewGroup)findViewById(android.R.id.content));
        AppManager.getInstance(LoadCardChangeInputActivity.this).setFont(tvTitle);

        try {
            // If either getter throws, the exception is logged and any field not yet read stays
            // null.
            mAutoBaseAmount = mTmoneyData.getAutoBaseAmount();
            mAutoLoadAmount = mTmoneyData.getAutoLoadAmount();
        }catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause passes true and onResume passes false, so the screen capture setting changes
        // each time the screen leaves or returns to the foreground.
        TEtc.getInstance().setScreenCapture(this, true);
    }

    @Override
    public void onPrepaidLoadSettingSuccess(String mode) {
        // On success the alarm is rescheduled, and after confirmation the app returns to
        // MainActivity and this screen finishes.
        if(mTmoneyProgressDialog != null) mTmoneyProgressDialog.dismiss();
        restartAlarm();
        TEtc.getInstance().TmoneyDialogSuccess(LoadCardChangeInputActivity.this, getString(R.string.load_msg_card_change_complete), getString(R.string.btn_check)).subscribe(v -> {
            LoadCardChangeInputActivity.this.startActivity(new Intent(getApplicationContext(), MainActivity.class));
            LoadCardChangeInputActivity.this.finish();
            LoadCardChangeInputActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        });
    }

    @Override
    public void onPrepaidLoadSettingFail(String mode, String errCode, String errMsg) {
        if(mTmoneyProgressDialog != null) mTmoneyProgressDialog.dismiss();
        // Failure also reschedules the alarm but keeps the screen open so the user can try again.
        restartAlarm();
        TEtc.getInstance().TmoneyDialog(LoadCardChangeInputActivity.this, errMsg, getString(R.string.btn_check)).subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Except after a keypad return, onResume clears keypad keys, and it also clears inputs
        // when no card is chosen.
        if(!mIsNFilter) {
            if(mCardGroup == null) clearInput();
            mNFilterHelper.keyClear();
        }

        mIsNFilter = false;
        TEtc.getInstance().setScreenCapture(this, false);
        // Forwards the lifecycle event so the certification section can refresh its own state.
        mCertification.onResume();
    }
}
