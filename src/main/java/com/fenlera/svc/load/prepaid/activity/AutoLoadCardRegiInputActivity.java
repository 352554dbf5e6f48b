/*
 * Android screen that collects card details to register automatic top-up for a prepaid card and
 * then submits that registration. A card group arrives in the "CARD_INFO" intent extra or through
 * the choice fragment's onCardSelected callback. That callback shows or hides the input,
 * certification and auto-setting sections and requests a public key for the secure keypad. Each
 * card field is typed on an NFilterHelper keypad screen, and onActivityResult stores the result in
 * the shared TStructNfilterClass singleton. The setting button runs isValidation and then regi,
 * which copies the values back out of the singleton, builds a Bundle and passes it to
 * PrepaidLoadSettingInstance. Its success or fail callback closes the progress dialog and
 * re-initialises the alarm.
 */
package com.fenlera.svc.load.prepaid.activity;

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
import com.fenlera.content.LoadManagerReceiver;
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
import com.fenlera.svc.load.prepaid.fragment.OnLoadAutoSettingListener;
import com.fenlera.svc.load.prepaid.function.Certification;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.webview.WebViewBackActivity;

/**
 * <PRE>
 *     선불카드 자동충전 카드 등록
 * </PRE>
 */
public class AutoLoadCardRegiInputActivity extends TmoneyActivity implements LoadCardChoiceInfoFragment.OnLoadCardChoiceInfoListener, OnLoadAutoSettingListener, View.OnClickListener, PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener {
    private final String TAG = AutoLoadCardRegiInputActivity.class.getSimpleName();

    private Config mConfig;
    private MainData mMainData;


    private CardGroup mCardGroup;

    private LoadCardChoiceInfoFragment fragmentLoadCardChoiceInfo;

    private LinearLayout linearCardInput;
    private LinearLayout linearCertify;
    private LinearLayout linearAutoSetting;

    private EditText etCardNo;
    private EditText etValid;
    private EditText etCvc;
    private EditText etPassword;
    private EditText etBirthday;
    private CheckBox cbSex;
    private CheckBox cbCitizen;

    private ImageButton btnLeft;
    private ImageButton btnRight;
    private ImageButton btnCvcHelp;

    private Button btnCancel;

    private TextView tvTitle;
    private TextView tvTelecom;

    private RadioGroup m_rgTelecom;
    private RadioButton m_rbTelecom;
    private RadioButton m_rbMvno;

    /**
     * Set only by onLoadAutoSettingChanged. isValidation checks the two amounts only while this
     * flag is true, but regi sends them whatever its value.
     */
    private boolean mIsLoadAuto;
    private int mBaseAmount;
    private int mLoadAmount;

    /**
     * These five strings stay empty until setPayMethodVal copies them from TStructNfilterClass,
     * just before regi puts them into the request Bundle.
     */
    private String mCardNo = "";
    private String mPayValid = "";
    private String mPayPwd = "";
    private String mBirthday = "";
    private String mCvc = "";

    /**
     * Set by onCardChoice. In regi it chooses the credit or the check card code for WAY and
     * CARD_CMPL_CD, and the value of CRDT_CHEC_DVS_CD.
     */
    private boolean mIsCreditCard = false;

    /**
     * Created in onCreate, shown at the start of regi, and dismissed in
     * onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog = null;
    private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;

    // 약관
    private LinearLayout llAgreeLayout;

    // nfilter
    private NFilterHelper mNFilterHelper;
    /**
     * Set to true by every onActivityResult, so the onResume that follows a keypad screen keeps
     * the entered values and the keypad key. onResume resets it to false.
     */
    private boolean mIsNFilter = false;

    // 공인인증
    private Certification mCertification = null;

    //---------------------------------------

    @Override
    public void onClick(View v) {
        // When KeyboardHelper.isClickOneTime returns false, the click is dropped and none of the
        // branches below run.
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        // 타이틀
        if (v.getId() == R.id.btn_left) {
            showCancel();
        } else if (v.getId() == R.id.btn_right) {
            showDescription();

        }
        // 카드 정보
        else if (v.getId() == R.id.et_card_no) {
            // Each keypad field first needs a selected card group. Without one, isNfilterStart
            // shows a toast and the keypad is not opened.
            if (!isNfilterStart()) return;
            LogHelper.d(TAG, "mMainData.getActivityName:" + mMainData.getActivityName());
            mMainData.setActivityNameNfilter();
            // Only the card number also resets its cached field. The other fields clear just their
            // visible text before the keypad opens.
            mCardNo = "";
            etCardNo.setText("");
            // The integer resource is the length passed to the keypad. The request code is the key
            // that onActivityResult switches on to route the result back to this field.
            mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_number_length), getString(R.string.info_card_number_desc), getString(R.string.info_card_number), KeyPadDefine.RESULT_ID_CARD_NUMBER);
        } else if (v.getId() == R.id.et_valid) {
            if (!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etValid.setText("");
            mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_valid_length), getString(R.string.info_card_valid_check_desc), getString(R.string.info_card_valid_check), KeyPadDefine.RESULT_ID_CARD_VALID);
        } else if (v.getId() == R.id.et_cvc) {
            if (!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etCvc.setText("");
            mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_cvc_max_length), getString(R.string.info_card_cvc2_desc), getString(R.string.info_card_cvc2), KeyPadDefine.RESULT_ID_CARD_CVC);
        } else if (v.getId() == R.id.et_password) {
            if (!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etPassword.setText("");
            mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_pwd2_length), getString(R.string.info_password2_desc), getString(R.string.info_password2), KeyPadDefine.RESULT_ID_CARD_PWD);
        } else if (v.getId() == R.id.et_birthday) {
            if (!isNfilterStart()) return;
            mMainData.setActivityNameNfilter();
            etBirthday.setText("");
            mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_card_ssn_yymmdd_length), getString(R.string.info_ssn_yymmdd_desc), getString(R.string.info_ssn_yymmdd), KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD);
        } else if (v.getId() == R.id.btn_cvc_help) {
            // A new help dialog is built on each click. dialogCloseListener later dismisses it and
            // stores the return value of the dismiss call in the field.
            mLoadCvcHelpDialog = new LoadCvcHelpDialog(this, dialogCloseListener);
            mLoadCvcHelpDialog.setCancelable(false);
            mLoadCvcHelpDialog.setCanceledOnTouchOutside(false);
            mLoadCvcHelpDialog.show();
        }

        // 약관
        else if (v.getId() == R.id.load_card_input_activity_btn_agree_1
                || v.getId() == R.id.load_card_input_activity_btn_agree_2
                || v.getId() == R.id.load_card_input_activity_btn_agree_3) {
            // The default title is the third agreement's label, used when the third button was
            // pressed. The other two buttons replace it below.
            String title = "" + ((TextView) findViewById(R.id.tv_agree_3)).getText();

            // The base index depends on the carrier: 14 by default, 20 for SKT, and 17 when the
            // carrier is LGU and not KT. SKT is tested first. Button 1 adds 1, button 2 adds 2 and
            // button 3 adds nothing. For example, SKT with button 2 gives 22, and KT with button 1
            // gives 15.
            int urlIndex = 14;
            if (mConfig.isSKT()) {
                urlIndex = 20;
            } else if (!mConfig.isKT() && mConfig.isLGU()) {
                urlIndex = 17;
            }

            if (v.getId() == R.id.load_card_input_activity_btn_agree_1) {
                urlIndex += 1;
                title = (String) ((TextView) findViewById(R.id.tv_agree_1)).getText();
            } else if (v.getId() == R.id.load_card_input_activity_btn_agree_2) {
                urlIndex += 2;
                title = (String) ((TextView) findViewById(R.id.tv_agree_2)).getText();
            }

            // The agreement page opens in WebViewBackActivity with its title, the confirm URL
            // looked up by urlIndex, and this class as the screen to return to.
            Intent i = new Intent(AutoLoadCardRegiInputActivity.this, WebViewBackActivity.class);
            i.putExtra("str_title", title);
            i.putExtra("url", TmoneyData.getInstance(getApplicationContext()).getConfirmUrl(urlIndex));
            i.putExtra("class_moveBackActivity", AutoLoadCardRegiInputActivity.class);
            startActivity(i);
        }

        // 하단버튼
        else if (v.getId() == R.id.btn_cancel) {
            showCancel();
        } else if (v.getId() == R.id.btn_setting) {
            // Registration starts only after every check in isValidation has passed.
            if (isValidation()) {
                regi();
            }
        }
    }

    @Override
    public void onCardChoice(boolean isCredit) {
        mIsCreditCard = isCredit;
    }

    @Override
    public void onCardSelected(CardGroup cardGroup) {
        // Switching between an alliance and a non-alliance group clears the input. clearInput
        // calls onCardSelected(null), which hides the sections and nulls mCardGroup before this
        // call goes on with the new group. The nested call does not recurse again, because its
        // cardGroup is null.
        if (mCardGroup != null && cardGroup != null && mCardGroup.isAlliance() != cardGroup.isAlliance()) {
            clearInput();
        }

        // The carrier name is read up front because both branches and the agreement label below
        // use it.
        String carrier = mConfig.getTelecomeName();
        mCardGroup = cardGroup;

        // 선택 후
        if (mCardGroup != null) {
            linearAutoSetting.setVisibility(View.VISIBLE);
            linearCertify.setVisibility(View.VISIBLE);
            linearCardInput.setVisibility(View.VISIBLE);
            // A fresh keypad public key is requested each time a non-null group is selected. If
            // the request fails, the screen closes.
            requestPublicKey();

            // 제휴
            if (mCardGroup.getIsAlliance()) {
                TextView tvValid = (TextView) findViewById(R.id.tvValid);
                tvValid.setText(R.string.valid_4);

                View etCvc = findViewById(R.id.et_cvc);
                etCvc.setVisibility(View.VISIBLE);

                findViewById(R.id.llCvc).setVisibility(View.VISIBLE);
            } else {
                TextView tvValid = (TextView) findViewById(R.id.tvValid);
                tvValid.setText(R.string.valid);

                View etCvc = findViewById(R.id.et_cvc);
                etCvc.setVisibility(View.GONE);

                findViewById(R.id.llCvc).setVisibility(View.GONE);
            }

            findViewById(R.id.vwCertifyDivider).setVisibility(View.VISIBLE);
            findViewById(R.id.llTelecom).setVisibility(View.VISIBLE);
            // The telecom note is hidden for SKT. KT gets comment 3 and every other carrier gets
            // comment 4.
            if (mConfig.isSKT()) {
                tvTelecom.setVisibility(View.GONE);
            } else if (mConfig.isKT()) {
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_3));
            } else {
                tvTelecom.setVisibility(View.VISIBLE);
                tvTelecom.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_4));
            }
            m_rbTelecom.setText(carrier);
            m_rbMvno.setText(getString(R.string.mvno_yn, carrier));

            // 공인인증
            mCertification.check(mCardGroup);

        } else {
            linearCertify.setVisibility(View.GONE);
            linearAutoSetting.setVisibility(View.GONE);
            linearCardInput.setVisibility(View.GONE);

            // With no group selected, the fragment is asked to show its card list again so the
            // user can pick one.
            fragmentLoadCardChoiceInfo.setVisibleCardList();

            findViewById(R.id.vwCertifyDivider).setVisibility(View.GONE);
            findViewById(R.id.llTelecom).setVisibility(View.GONE);
            tvTelecom.setVisibility(View.GONE);

        }

        // 약관 동의
        TextView btnTmoneySvcAgree = (TextView) findViewById(R.id.tv_agree_3);
        btnTmoneySvcAgree.setText(getString(R.string.load_msg_postpaid_card_input_agree_3, carrier));

        // The current group is pushed back to the fragment, including null after a clear.
        if (fragmentLoadCardChoiceInfo != null) {
            fragmentLoadCardChoiceInfo.setCardGroup(mCardGroup);
        }
    }

    @Override
    public void onLoadAutoSettingChanged(boolean isLoadAuto, int baseAmount, int loadAmount) {
        // Stores the auto top-up choice from the setting fragment. isValidation and regi read it
        // later.
        mIsLoadAuto = isLoadAuto;
        mBaseAmount = baseAmount;
        mLoadAmount = loadAmount;
    }


    //---------------------------------------
    // life cycle
    //---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, ">>>onCreate");
        setContentView(R.layout.auto_load_card_regi_input_activity);

        linearCardInput = (LinearLayout) findViewById(R.id.linear_card_input);
        linearCertify = (LinearLayout) findViewById(R.id.linear_certify);
        linearAutoSetting = (LinearLayout) findViewById(R.id.linear_auto_setting);

        // Null when the extra is absent. The onCardSelected call at the end of onCreate then hides
        // the input sections.
        mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");

        mConfig = Config.getInstance(getApplicationContext());
        mMainData = MainData.getInstance(getApplicationContext());
        // This activity is the listener, so regiAutoLoad reports back through
        // onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail.
        mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);


        mNFilterHelper = new NFilterHelper(this);

        // 타이틀
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_auto_load_card_regi_input);
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight = (ImageButton) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);

        // The fragment is looked up by id. Every later use checks it for null first.
        fragmentLoadCardChoiceInfo = (LoadCardChoiceInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_card_choice_info);

        // 카드입력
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
        // Both boxes start checked. In regi, a checked sex box sends GNDR_M and a checked citizen
        // box sends T_FOREIGNER "N".
        cbSex.setChecked(true);

        cbCitizen = (CheckBox) findViewById(R.id.cb_citizen);
        cbCitizen.setChecked(true);

        // 하단버튼
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        findViewById(R.id.btn_setting).setOnClickListener(this);

        // Progress Dialog
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        //---------------------------------------
        llAgreeLayout = (LinearLayout) findViewById(R.id.load_card_input_activity_ll_agree);
        // The agreement block and the postpaid join agreement are hidden from the start on this
        // screen.
        llAgreeLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_postpaid_join_agree).setVisibility(View.GONE);
        // tvTelecom and the radio buttons must be looked up before the onCardSelected call below,
        // which writes to them.
        tvTelecom = (TextView) findViewById(R.id.id_load_card_input_activity_telecom);

        m_rgTelecom = (RadioGroup) findViewById(R.id.radio_group);
        m_rbTelecom = (RadioButton) findViewById(R.id.radio_btn_telecom);
        m_rbMvno = (RadioButton) findViewById(R.id.radio_btn_mvon);
        //---------------------------------------

        mCertification = new Certification(this);
        onCardSelected(mCardGroup);
        // The app font is applied to the whole content view and then to the title.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On a normal resume (not a keypad return), input is cleared when no card group is set,
        // and the keypad key is always cleared. A keypad return keeps both.
        if (!mIsNFilter) {
            if (mCardGroup == null) {
                clearInput();
            }
            mNFilterHelper.keyClear();
        }
        mIsNFilter = false;

        // Screen capture is set to false while this screen is in the foreground, and onPause sets
        // it back to true.
        TEtc.getInstance().setScreenCapture(this, false);

        // Forwards the resume to the certification helper so it can refresh its own state.
        mCertification.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TEtc.getInstance().setScreenCapture(this, true);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the title's left button, so a partly filled form asks for
        // confirmation before closing.
        showCancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, "mMainData.getActivityName:" + mMainData.getActivityName());
        // Every result sets the flag, including the certification result handled just below.
        mIsNFilter = true;

        // For request code 8 with result 11, the input is cleared (which also deselects the card
        // group) and the certification UI is reset with setUI(false).
        if (requestCode == 8 && resultCode == 11) {
            clearInput();
            mCertification.setUI(false);
        }

        // The case values must match the request codes passed to onNFilter in onClick. A cancelled
        // keypad stores an empty string, so cancelling wipes any value entered earlier for that field.
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            String Data = "";

            switch (requestCode) {
                case KeyPadDefine.RESULT_ID_CARD_PWD: {
                    if (resultCode != RESULT_CANCELED) {
                        // nfResult receives the target field, a length resource and an error
                        // message id, and its return value is what gets stored. Card number and
                        // CVC pass their min-length resources here, while onClick passed a
                        // different resource to the keypad.
                        Data = mNFilterHelper.nfResult(etPassword, requestCode, data, R.integer.result_id_card_pwd2_length, R.string.toast_msg_error_credit_passworkd);
                    }
                    // Each value goes into the TStructNfilterClass singleton. setPayMethodVal
                    // reads it back with the matching getter.
                    TStructNfilterClass.getInstance().SetStrPwd(Data);
                    break;
                }
                case KeyPadDefine.RESULT_ID_CARD_NUMBER: {
                    if (resultCode != RESULT_CANCELED) {
                        Data = mNFilterHelper.nfResult(etCardNo, requestCode, data, R.integer.result_id_card_number_min_length, R.string.toast_msg_error_credit_cardno);
                    }
                    TStructNfilterClass.getInstance().SetStrCardNo(Data);
                    break;
                }
                case KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD: {
                    if (resultCode != RESULT_CANCELED) {
                        Data = mNFilterHelper.nfResult(etBirthday, requestCode, data, R.integer.result_id_card_ssn_yymmdd_length, R.string.toast_msg_error_credit_ssn_yymmdd);
                    }
                    TStructNfilterClass.getInstance().StrStrBirth(Data);
                    break;
                }
                case KeyPadDefine.RESULT_ID_CARD_CVC: {
                    if (resultCode != RESULT_CANCELED) {
                        Data = mNFilterHelper.nfResult(etCvc, requestCode, data, R.integer.result_id_card_cvc_min_length, R.string.toast_msg_error_credit_cvc);
                    }
                    TStructNfilterClass.getInstance().SetStrCvc(Data);
                    break;
                }
                case KeyPadDefine.RESULT_ID_CARD_VALID: {
                    if (resultCode != RESULT_CANCELED) {
                        Data = mNFilterHelper.nfResult(etValid, requestCode, data, R.integer.result_id_card_valid_length, R.string.toast_msg_error_credit_valid);
                    }
                    TStructNfilterClass.getInstance().SetStrValid(Data);
                    break;
                }
            }
        }

    }

    //---------------------------------------
    // method
    //---------------------------------------

    private String getWay(String cardCode) {
        // Returns "03" when cardCode equals any entry of V_CARD_CMPL_CD_MOBILE, otherwise "02".
        // cardCode must be non-null, because equals is called on it.
        for (int cardIndex = 0; cardIndex < BillingConstants.V_CARD_CMPL_CD_MOBILE.length; cardIndex++) {
            if (cardCode.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[cardIndex])) {
                return "03";
            }
        }
        return "02";
    }

    private void sendBroadcastLoadManagerReceiver() {
        // Broadcasts to LoadManagerReceiver with no action string.
        TEtc.getInstance().sendBroadcast(this, LoadManagerReceiver.class, null);
    }

    private void restartAlarm() {
        // Broadcasts the INIT_ALARM action to AlarmManagerReceiver. Both the success and the fail
        // callback call this.
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    public void clearInput() {
        // Deselects the card group first, which hides the sections and reshows the card list. It
        // then empties the fields, rechecks both boxes and clears the singleton.
        onCardSelected(null);

        etCardNo.setText("");
        etValid.setText("");
        etCvc.setText("");
        etPassword.setText("");
        etBirthday.setText("");
        cbSex.setChecked(true);
        cbCitizen.setChecked(true);
        TStructNfilterClass.getInstance().Clear();
    }

    private void requestPublicKey() {
        // The old key is cleared before the new request, so keypad input cannot use a stale key.
        mNFilterHelper.keyClear();
        mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {
            @Override
            public void onNFilterPublicKeySuccess() {
            }

            @Override
            public void onNFilterPublicKeyFail(String errorMsg) {
                // On failure the error is shown in a single-button dialog, and confirming it
                // closes the screen with the back animation.
                TEtc.getInstance().TmoneyDialogSuccess(AutoLoadCardRegiInputActivity.this, errorMsg, getString(R.string.btn_check))
                        .subscribe(selected -> {
                            finish();
                            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                        });

            }
        });
    }

    /**
     * Looks only at the text of the five edit fields. The checkboxes and the card group do not
     * count, so showCancel closes without asking when only a card is picked.
     */
    private boolean isEmpty() {
        if (etCardNo.getText().length() > 0)
            return false;
        if (etValid.getText().length() > 0)
            return false;
        if (etCvc.getText().length() > 0)
            return false;
        if (etPassword.getText().length() > 0)
            return false;
        if (etBirthday.getText().length() > 0)
            return false;
        return true;
    }

    private boolean isNfilterStart() {
        if (mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_sel);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: card group, fragment card choice, keypad values, then auto amounts. The
     * first failure returns false, and all checks except the keypad-value check show a toast here.
     */
    private boolean isValidation() {
        if (mCardGroup == null) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card);
            return false;
        }

        if (fragmentLoadCardChoiceInfo != null && !fragmentLoadCardChoiceInfo.checkCardChoice()) {
            TEtc.getInstance().ToastShow(this, R.string.toast_msg_error_credit_card_vender);
            return false;
        }

        TStructNfilterClass structNfilterClass = TStructNfilterClass.getInstance();
        // Init must run before GetIsCheckValid so the singleton knows the helper and whether the
        // CVC applies to an alliance card.
        structNfilterClass.Init(mNFilterHelper, mCardGroup.getIsAlliance());

        if (!structNfilterClass.GetIsCheckValid(mCertification.getIsCertification(), false)) {
            return false;
        }

        // 자동 결제 사용 체크
        if (mIsLoadAuto) {
            // Both amounts must be positive, but only when auto top-up is switched on.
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

    private void regi() {
        // The progress dialog stays up until one of the PrepaidLoadSettingInstance callbacks
        // dismisses it.
        mTmoneyProgressDialog.show();

        Bundle extras = new Bundle();
        // The credit card or check card code of the group, chosen by mIsCreditCard, decides WAY
        // through getWay.
        if (mIsCreditCard) {
            extras.putString("WAY", getWay(mCardGroup.getCreditcard().getCode()));
        } else {
            extras.putString("WAY", getWay(mCardGroup.getCheckcard().getCode()));
        }

        // AMOUNT and FEE are fixed at zero for this request. PAY_METHOD below is "40" for KT and
        // "05" otherwise.
        extras.putInt("AMOUNT", 0);
        extras.putInt("FEE", 0);
        extras.putString("PAY_METHOD_VAL", mCertification.getPayMethodVal());

        if (mIsCreditCard) {
            extras.putString("CARD_CMPL_CD", mCardGroup.getCreditcard().getCode());
        } else {
            extras.putString("CARD_CMPL_CD", mCardGroup.getCheckcard().getCode());
        }

        if (mConfig.isKT()) {
            extras.putString("PAY_METHOD", "40");
        } else {
            extras.putString("PAY_METHOD", "05");
        }

        // LOAD_AUTO is always true here, independent of mIsLoadAuto, and the two amounts are sent
        // as currently stored.
        extras.putBoolean("LOAD_AUTO", true);
        extras.putInt("LOAD_AUTO_BASE_AMOUNT", mBaseAmount);
        extras.putInt("LOAD_AUTO_AMOUNT", mLoadAmount);

        // Must run before the card fields are put. Otherwise mCvc, mCardNo and the other fields
        // still hold empty or older values.
        setPayMethodVal();

        extras.putString("CVC_NO", mCvc);
        extras.putString("CRDT_CHEC_DVS_CD", mIsCreditCard ? CodeConstants.CARD_TYPE_CREDIT : CodeConstants.CARD_TYPE_CHECK);
        extras.putString("CARD_NO", mCardNo);
        extras.putString("T_PAY_EXDT", mPayValid);
        extras.putString("T_PAY_PWD", mPayPwd);
        extras.putString("T_BIRTHDAY", mBirthday); // SSN
        extras.putString("T_GENDER", cbSex.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F);
        // The citizen box is inverted: checked sends "N" and unchecked sends "Y".
        extras.putString("T_FOREIGNER", cbCitizen.isChecked() ? "N" : "Y");

        // MVNO_O is sent only when the MVNO radio button is the checked one, otherwise MVNO_X.
        extras.putString("T_MVNO", m_rgTelecom.getCheckedRadioButtonId() == R.id.radio_btn_mvon ? CodeConstants.MVNO_O : CodeConstants.MVNO_X);

        // The result arrives asynchronously in onPrepaidLoadSettingSuccess or
        // onPrepaidLoadSettingFail.
        mPrepaidLoadSettingInstance.regiAutoLoad(extras);
    }

    private void setPayMethodVal() {
        TStructNfilterClass structNfilterClass = TStructNfilterClass.getInstance();
        // Every getter is called with argument 1. The birthday is left empty when certification is
        // in use, so T_BIRTHDAY is sent empty in that case.
        mCardNo = structNfilterClass.GetStrCardNo(1);
        mPayValid = structNfilterClass.GetStrValid(1);
        mPayPwd = structNfilterClass.GetStrPwd(1);
        mBirthday = mCertification.getIsCertification() ? "" : structNfilterClass.GetStrBirth(1);
        mCvc = structNfilterClass.GetStrCvc(1);
    }

    // 팝업 관련
    private void showCancel() {
        // An empty form closes at once. Otherwise the confirm dialog closes the screen only when
        // it emits true, because the filter drops a false result.
        if (isEmpty()) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else {
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_info_2), getString(R.string.btn_cancel), getString(R.string.btn_check))
                    .filter(isCancel -> isCancel)
                    .subscribe(selected -> {
                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    });
        }
    }

    private void showDescription() {
        // Shows the info message with a single button, and nothing happens after it closes.
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_info_1), getString(R.string.btn_check))
                .subscribe();
    }

    // CVC2 도움말
    private LoadCvcHelpDialog mLoadCvcHelpDialog;
    /**
     * Used as the help dialog's close action. The null check skips dismissing when no dialog is
     * held.
     */
    private View.OnClickListener dialogCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLoadCvcHelpDialog != null) {
                mLoadCvcHelpDialog = (LoadCvcHelpDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCvcHelpDialog);
            }
        }
    };

    //------------------------------------
    // mPrepaidLoadSettingInstance
    //------------------------------------
    @Override
    public void onPrepaidLoadSettingSuccess(String type) {
        // On success the progress dialog closes, the alarm is restarted and the load manager is
        // notified. Confirming the dialog then opens MainActivity and finishes this screen.
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);
        restartAlarm();
        sendBroadcastLoadManagerReceiver();
        TEtc.getInstance().TmoneyDialogSuccess(this, getString(R.string.load_regi_auto_load_complete), getString(R.string.btn_check))
                .subscribe(selected -> {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                });
    }

    @Override
    public void onPrepaidLoadSettingFail(String repCd, String repMsg, String errorMessage) {
        // On failure the screen stays open with its input, so the user can retry. The alarm is
        // restarted but no LoadManagerReceiver broadcast is sent.
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }
        restartAlarm();
        TEtc.getInstance().TmoneyDialog(this, errorMessage, getString(R.string.btn_check))
                .subscribe();
    }
}
