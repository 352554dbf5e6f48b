/*
 * Runs an identity check screen: the user accepts terms, picks a carrier, enters a name, a phone
 * number and a two-part number (six characters, then one), requests an SMS code and confirms it.
 * Text watchers and checkbox listeners recompute the send-code button's look after each edit.
 * Sending starts a three-minute countdown with an MPZC1401 request. Confirming calls MPZC1411,
 * compares an HMAC of the response with its header, stores member data in PayData, and branches on
 * mPayCICheckType into agreement screens, PIN keypads, login() or MPZC1312. onActivityResult
 * chains these screens back into login(), whose MPZC1434 result finishes the host, swaps fragments
 * or starts SDK registration.
 */
package com.garsato.svc.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.rx.PayObserve;
import com.garsato.base.PayBaseFragment;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayVcmsSdkAPIConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1401Response;
import com.garsato.sslio.dto.response.PayMPZC1411Response;
import com.garsato.sslio.dto.response.PayMPZC1434Response;
import com.garsato.sslio.http.PayHttpUtils;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1312Instance;
import com.garsato.sslio.instance.PayMPZC1401Instance;
import com.garsato.sslio.instance.PayMPZC1411Instance;
import com.garsato.sslio.instance.PayMPZC1434Instance;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.utils.PayCountdownTimer;
import com.garsato.utils.PayVcmsSdkHelper;
import com.garsato.view.OnSingleClickListener;

import java.util.HashSet;

public class PayCICheckFragment extends PayBaseFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Tag for every LogHelper call in this class.
     */
    private static final String TAG = PayCICheckFragment.class.getSimpleName();
    /**
     * The host activity, captured in onCreate; dialogs, intents, the SDK helper and PayData all
     * use it, so nothing here may run before onCreate.
     */
    private Context mContext;
    private PayCICheckFragment thisFragment;
    private View mView;

    /**
     * Set only when the host is a PayCICheckActivity; onResume and the keypad-login result check
     * it for null, while other callbacks use it directly.
     */
    private PayCICheckActivity mPayCICheckActivity;

    private EditText mEditViewPhoneNumber, mEditViewName, mEditViewCertNumber, mJuminNumber1, mJuminNumber2;
    private Button mBtnTransferNum, mBtnCertComplete;
    /**
     * Replaced on every code send in MPZC1401 and cancelled on destroy, on request errors, on
     * confirm and in intCertFail, so at most one countdown updates mTextViewCertTime.
     */
    private PayCountdownTimer mCountdownTimer = null;
    private TextView mTextViewCertTime;
    private PayData mPayData;
    private ScrollView mScrollview;
    private LinearLayout mLayoutSubAgree, mLayoutAgree1, mLayoutAgree2, mLayoutAgree3, mLayoutAgree4, mLayoutAgree5, mLayoutPasswordHint, mLayoutContainerAgree5;
    private CheckBox mChkAllAgree, mChkAgree1, mChkAgree2, mChkAgree3, mChkAgree4, mChkAgree5;
    private ImageView mBtnDelete;
    private View mLineSeparator;

    private RadioGroup mRadioGroup;
    private RadioButton mBtnAgency0, mBtnAgency1, mBtnAgency2;
    private CheckBox mBtnAgency3;
    /**
     * True while the sub-agreement list is collapsed; btn_all_agree toggles it and onStart
     * reapplies it to mLayoutSubAgree.
     */
    private boolean mIsHidden = true;
    private ImageView mBtnAllAgree;

    /**
     * Countdown tick: the timer calls onCountDown once per 1000 ms.
     */
    private final static int TIME_INTERVAL = 1000;       // 1 second
    /**
     * 180 * 1000 = 180000 ms, so a sent code gets 180 one-second ticks before onCountDownFinish
     * fires.
     */
    private final static int TIME_FUTURE = 180 * 1000;   // 3min

    private PayVcmsSdkHelper payVcmsSdkHelper;

    private static final int INPUT_CHECK_LENGTH = 5;    // number_1, number_2, name, phone, cert
    /**
     * Ids of input views that onInputCheckListener has reported as filled; adding an id twice
     * still leaves one entry, and removing an absent id does nothing.
     */
    private HashSet<Integer> mInputCheck = new HashSet<Integer>();
    /**
     * Guard for the master checkbox: checkAllAgree sets it false just before unchecking the master
     * because one item went off, so the master's listener skips clearing the other items; the
     * listener then resets it to true.
     */
    private boolean mIsAllChecked = true;
    private static final int MAX_LENGTH_BF = 21;
    /**
     * Six characters: the SMS code length that enables the confirm button, and the LengthFilter
     * that setLetterSpacing installs on the first number field.
     */
    private static final int MAX_LENGTH_AF = 6;
    /* 신규회원, 재회원, 비밀번호 초기화, PIN 회원, 로그인 */
    String mPayCICheckType = "N";

    /**
     * Filled from the inputs after a verified MPZC1411 response, except in the "NP" flow, then
     * written to PayData.
     */
    private String mbrsNm = "", mbrsMbphNo = "";

    // Sk, Kt Lg로 구분
    private String mComeType = "SK";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below depend on the host activity, so they run in onCreate rather than in the
        // constructor.
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        thisFragment = this;

        mPayData = PayData.getInstance(mContext);

        // onSdkListener is a field initializer, so it is already assigned when the helper is built
        // here; its callbacks report SDK registration results.
        payVcmsSdkHelper = new PayVcmsSdkHelper(mContext, onSdkListener);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PayCICheckActivity) {
            mPayCICheckActivity = (PayCICheckActivity) activity;
        }

        // Arguments from newInstance(Bundle) choose the flow under the key "PayCICheckType";
        // without arguments the default "N" stays.
        Bundle args = getArguments();
        if (null != args) {
            mPayCICheckType = args.getString("PayCICheckType");
            LogHelper.d(TAG, "mPayCICheckType=" + mPayCICheckType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before returning so every view field is set before any listener or
        // request touches it.
        mView = inflater.inflate(R.layout.pay_ci_check_fragment, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks stop writing to views after the fragment is destroyed.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d(TAG, "onDestroyView");
        // Hides the keyboard on leave; the catch absorbs cases such as no focused view, where
        // getCurrentFocus returns null.
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the code step after a failed confirmation or a switch to the "NP" flow: stops the
     * countdown, clears its text and the typed code, and gives the send button its active look
     * again.
     */
    private void intCertFail(){

        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }

        mTextViewCertTime.setText("");
        mEditViewCertNumber.setText("");

        setTransferButton(true);
    }

    /**
     * Handles the two request buttons. Each first runs checkValidate, and the keyboard is hidden
     * whether or not a request goes out.
     */
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_transfer_num) {
                if (checkValidate()) {
                    MPZC1401();
                }
                hideKeyboard(mView.findFocus());
            } else if (id == R.id.btn_cert_complete) {
                // Short-circuit order means form errors are reported before an empty code; the
                // six-character length is enforced by the watcher enabling this button.
                if (checkValidate() && checkCertNumberValidate()) {
                    MPZC1411();
                }
                hideKeyboard(mView.findFocus());
            }
        }
    };

    /**
     * Only checks that a code was typed; the confirm button is enabled only at exactly six
     * characters, so this mainly guards an empty field.
     */
    private boolean checkCertNumberValidate() {
        // 인증번호
        if (TextUtils.isEmpty(mEditViewCertNumber.getText().toString())) {
            showPayDialog(R.string.pay_signup_info_label_cert_number_hint);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: all-agree box,
     * name, first number part (at least 6 characters), second part non-empty, phone of at least 10
     * characters. For example "0101234567" passes the phone check and "010123456" fails.
     */
    private boolean checkValidate() {
        // 전체 약관동의 체크
        if (!mChkAllAgree.isChecked()) {
            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_info_err1));
            return false;
        }
        // 사용자명
        if (TextUtils.isEmpty(mEditViewName.getText().toString())) {
            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_info_err2));
            return false;
        }

        // 주민번호
        if (TextUtils.isEmpty(mJuminNumber1.getText().toString()) || mJuminNumber1.getText().length() < 6) {
            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_info_err3));
            return false;
        }
        if (TextUtils.isEmpty(mJuminNumber2.getText())) {
            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_info_err3));
            return false;
        }

        // 이동전화번호
        if (mEditViewPhoneNumber.getText().toString().length() < 10) {
            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_info_err4));
            return false;
        }
        return true;
    }

    private void initView(View view) {
        mScrollview = view.findViewById(R.id.scrollview);

        mChkAllAgree = view.findViewById(R.id.chk_all_agree);
        mChkAllAgree.setOnClickListener(this);
        mChkAgree1 = view.findViewById(R.id.chk_agree1);
        mChkAgree1.setOnClickListener(this);
        mChkAgree2 = view.findViewById(R.id.chk_agree2);
        mChkAgree2.setOnClickListener(this);
        mChkAgree3 = view.findViewById(R.id.chk_agree3);
        mChkAgree3.setOnClickListener(this);
        mChkAgree4 = view.findViewById(R.id.chk_agree4);
        mChkAgree4.setOnClickListener(this);
        mChkAgree5 = view.findViewById(R.id.chk_agree5);
        mChkAgree5.setOnClickListener(this);

        // Click listeners open nothing for the checkboxes themselves; these change listeners keep
        // the master box and the items in step.
        mChkAgree1.setOnCheckedChangeListener(onCheckedChangeListener);
        mChkAgree2.setOnCheckedChangeListener(onCheckedChangeListener);
        mChkAgree3.setOnCheckedChangeListener(onCheckedChangeListener);
        mChkAgree4.setOnCheckedChangeListener(onCheckedChangeListener);
        mChkAgree5.setOnCheckedChangeListener(onCheckedChangeListener);
        mChkAllAgree.setOnCheckedChangeListener(onCheckedChangeListener);

        mLayoutSubAgree = view.findViewById(R.id.layout_sub_agree);
        mLayoutAgree1 = view.findViewById(R.id.layout_agree1);
        mLayoutAgree1.setOnClickListener(this);
        mLayoutAgree2 = view.findViewById(R.id.layout_agree2);
        mLayoutAgree2.setOnClickListener(this);
        mLayoutAgree3 = view.findViewById(R.id.layout_agree3);
        mLayoutAgree3.setOnClickListener(this);
        mLayoutAgree4 = view.findViewById(R.id.layout_agree4);
        mLayoutAgree4.setOnClickListener(this);
        mLayoutAgree5 = view.findViewById(R.id.layout_agree5);
        mLayoutAgree5.setOnClickListener(this);
        mLayoutContainerAgree5 = view.findViewById(R.id.layout_agree5_container);

        mBtnCertComplete = view.findViewById(R.id.btn_cert_complete);
        mBtnCertComplete.setOnClickListener(onSingleClickListener);
        // Stays disabled until the code field holds exactly MAX_LENGTH_AF characters.
        mBtnCertComplete.setEnabled(false);

        mBtnTransferNum = view.findViewById(R.id.btn_transfer_num);
        mBtnTransferNum.setOnClickListener(onSingleClickListener);
        // setTransferButton changes only the look; the button stays clickable and checkValidate
        // gates the request.
        setTransferButton(false);

        mBtnDelete = view.findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);

        mBtnAllAgree = view.findViewById(R.id.btn_all_agree);
        mBtnAllAgree.setOnClickListener(this);

        mEditViewName = view.findViewById(R.id.editView_name);
        mEditViewName.addTextChangedListener(new SignUpTextWatcher(mEditViewName));

        // 본인정보 - 전화번호
        mEditViewPhoneNumber = view.findViewById(R.id.editView_phone_number);
        mEditViewPhoneNumber.addTextChangedListener(new SignUpTextWatcher(mEditViewPhoneNumber));
        // Clearing the field fires its watcher, which recomputes the send button before any device
        // number is filled in.
        mEditViewPhoneNumber.setText("");
        mEditViewPhoneNumber.setEnabled(true);
        // Prefills the device line number unless it is empty, equals the helper's default number,
        // or starts with "000000". A leading +82 or 82 is removed, then dashes, then a 0 is
        // prepended if missing: "+821012345678" becomes "1012345678", then "01012345678". A
        // prefilled field is disabled so the user cannot edit it.
        String phoneNo = DeviceInfoHelper.getLine1NumberLocaleRemove(getContext());
        if (!TextUtils.isEmpty(phoneNo)
                && !phoneNo.equals(DeviceInfoHelper.getDefaultPhoneNo())
                && !phoneNo.startsWith("000000")
        ) {
            if (phoneNo.startsWith("+82")) {
                phoneNo = phoneNo.replaceFirst("\\+82", "");
            } else if (phoneNo.startsWith("82")) {
                phoneNo = phoneNo.replaceFirst("82", "");
            }

            phoneNo = phoneNo.replace("-", "");

            if (!phoneNo.startsWith("0")) {
                phoneNo = "0" + phoneNo;
            }
            mEditViewPhoneNumber.setText(phoneNo);
            mEditViewPhoneNumber.setEnabled(false);
        }

        mEditViewCertNumber = view.findViewById(R.id.editView_cert_number);
        mEditViewCertNumber.addTextChangedListener(new SignUpTextWatcher(mEditViewCertNumber));

        // 주민번호
        mJuminNumber1 = view.findViewById(R.id.signup_jumin_number_1);
        mJuminNumber1.bringToFront();
        mJuminNumber1.addTextChangedListener(new SignUpTextWatcher(mJuminNumber1));
        mJuminNumber2 = view.findViewById(R.id.signup_jumin_number_2);
        mJuminNumber2.addTextChangedListener(new SignUpTextWatcher(mJuminNumber2));
        // The key listener clears the whole second part on delete; see onKey.
        mJuminNumber2.setOnKeyListener(this);

        mLayoutPasswordHint = view.findViewById(R.id.layout_password_hint);

        mTextViewCertTime = view.findViewById(R.id.textView_cert_time);

        mRadioGroup = view.findViewById(R.id.radioGroup);
        // Recolors every child on each change: the checked one white, the others grey. Every child
        // of the group must be a RadioButton or the cast fails.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checked = mRadioGroup.getCheckedRadioButtonId();
                int count = mRadioGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton view = (RadioButton) mRadioGroup.getChildAt(i);

                    if (checkedId == view.getId()) {
                        view.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        view.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    }
                }
            }
        });

        mBtnAgency0 = view.findViewById(R.id.btn_agency_0);
        mBtnAgency0.setOnClickListener(this);
        mBtnAgency1 = view.findViewById(R.id.btn_agency_1);
        mBtnAgency1.setOnClickListener(this);
        mBtnAgency2 = view.findViewById(R.id.btn_agency_2);
        mBtnAgency2.setOnClickListener(this);
        mBtnAgency3 = view.findViewById(R.id.btn_agency_3);
        mBtnAgency3.setOnClickListener(this);
        // Checking this box reveals the separator and the fifth agreement; onClick applies the
        // same changes for user taps, while this listener also covers programmatic setChecked
        // calls such as the one in setInit.
        mBtnAgency3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mBtnAgency3.isChecked()) {
                    mBtnAgency3.setTextColor(getResources().getColor(R.color.white));
                    mLineSeparator.setVisibility(View.VISIBLE);
                    mLayoutContainerAgree5.setVisibility(View.VISIBLE);
                } else {
                    mBtnAgency3.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    mLineSeparator.setVisibility(View.GONE);
                    mLayoutContainerAgree5.setVisibility(View.GONE);
                }
            }
        });
        mLineSeparator = view.findViewById(R.id.view_line);
        // Start collapsed: no separator, no sub-agreements and no fifth agreement until the user
        // expands them or checks btn_agency_3.
        mLineSeparator.setVisibility(View.GONE);
        mLayoutSubAgree.setVisibility(View.GONE);
        mLayoutContainerAgree5.setVisibility(View.GONE);

        mBtnAllAgree.setImageResource(R.drawable.pay_ic_dropdown);

        try {
            // Resize mode lets the keyboard shrink the window so the scroll view can still reach
            // the lower fields.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setChecked fires onCheckedChangeListener, which calls checkAllAgree once per item that
     * actually changes; the send button is recomputed once more at the end.
     */
    private void setChangeAllCheck(boolean isCheck) {
        mChkAgree1.setChecked(isCheck);
        mChkAgree2.setChecked(isCheck);
        mChkAgree3.setChecked(isCheck);
        mChkAgree4.setChecked(isCheck);
        mChkAgree5.setChecked(isCheck);
        checkValidateTransNumButton();
    }

    // 전체 동의와 개별 동의 체크 상태 동기화
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        int id = buttonView.getId();
        if (id == R.id.chk_all_agree) {
            if (mIsAllChecked) {
                setChangeAllCheck(isChecked);
            }
            mIsAllChecked = true;
        } else {
            checkAllAgree();
        }
    };

    /**
     * Item 5 counts only while its container is visible, meaning btn_agency_3 is checked. Example:
     * container hidden and items 1 to 4 checked, so the master is checked even if item 5 is not.
     */
    private void checkAllAgree() {
        if (mLayoutContainerAgree5.getVisibility() == View.VISIBLE) {
            if (mChkAgree1.isChecked() && mChkAgree2.isChecked() && mChkAgree3.isChecked() && mChkAgree4.isChecked() && mChkAgree5.isChecked()) {
                if (!mChkAllAgree.isChecked()) {
                    mChkAllAgree.setChecked(true);
                }
            } else {
                if (mChkAllAgree.isChecked()) {
                    mIsAllChecked = false;
                    mChkAllAgree.setChecked(false);
                }
            }
        } else {
            if (mChkAgree1.isChecked() && mChkAgree2.isChecked() && mChkAgree3.isChecked() && mChkAgree4.isChecked()) {
                if (!mChkAllAgree.isChecked()) {
                    mChkAllAgree.setChecked(true);
                }
            } else {
                if (mChkAllAgree.isChecked()) {
                    mIsAllChecked = false;
                    mChkAllAgree.setChecked(false);
                }
            }
        }

        // Any change of the master's state can change whether sending is allowed.
        checkValidateTransNumButton();
    }

    /**
     * The send button looks active only when all five conditions hold: master checked, name not
     * blank after trimming, phone of 10 or more characters, first part exactly 6 and second part
     * exactly 1. A name of two spaces keeps it inactive.
     */
    private void checkValidateTransNumButton() {
        boolean useYn = false;

        if (mChkAllAgree.isChecked()
                && !TextUtils.isEmpty(mEditViewName.getText().toString().trim())
                && mEditViewPhoneNumber.length() >= 10
                && mJuminNumber1.length() == 6
                && mJuminNumber2.length() == 1) {
            useYn = true;
        }
        setTransferButton(useYn);
    }

    /**
     * One watcher instance per field; the id of the field it was built with picks the behavior in
     * both callbacks.
     */
    private class SignUpTextWatcher implements TextWatcher {

        private EditText mEditText;

        public SignUpTextWatcher(EditText e) {
            mEditText = e;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Caps the name at 30 bytes in EUC-KR, where a Hangul syllable takes 2 bytes and an
            // ASCII letter 1, so 15 syllables or 30 letters fit.
            if (mEditText.getId() == R.id.editView_name) {

                String str = s.toString();
                int nStrLen = str.length();
                int nByteLen = getTextByteLen(str);
                LogHelper.d(TAG, "::onTextChanged strLen = " + nStrLen + ", byteLen = " + nByteLen);

                if (nByteLen > 30) {     // 사용자명 입력값 제한 (EUC-KR 30byte)

                    try {
                        // 제한을 넘게 만든 입력 문자를 제거
                        if (start == 0 && count == nStrLen) {
                            mEditViewName.setText(str.substring(0, nStrLen - 1));
                        } else {
                            // For a two-character insert the second inserted character is removed;
                            // otherwise the character at start is removed.
                            if (count == 2) {
                                mEditViewName.setText(str.substring(0, start + 1) + str.substring(start + 2));
                            } else {
                                mEditViewName.setText(str.substring(0, start) + str.substring(start + 1));
                            }
                        }
                    } catch (Error e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                    // setText moves the cursor back to the start, so it is put at the end again.
                    mEditViewName.setSelection(mEditViewName.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int id = mEditText.getId();
            if (id == R.id.editView_name) {
                // The delete button shows only while the name has text, and the filled state is
                // reported to mInputCheck.
                if (s.length() > 0) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    onInputCheckListener.onCheck(R.id.editView_name, true);
                } else {
                    mBtnDelete.setVisibility(View.GONE);
                    onInputCheckListener.onCheck(R.id.editView_name, false);
                }
                checkValidateTransNumButton();
            } else if (id == R.id.editView_phone_number) {
                checkValidateTransNumButton();
            } else if (id == R.id.editView_cert_number) {
                // The confirm button is enabled at exactly six characters and disabled for any
                // other length.
                if (s.length() == MAX_LENGTH_AF) {
                    mBtnCertComplete.setEnabled(true);
                } else {
                    mBtnCertComplete.setEnabled(false);
                }
            } else if (id == R.id.signup_jumin_number_1) {
                // The hint layout appears only while the first part is empty.
                if (s.length() == 0) {
                    mLayoutPasswordHint.setVisibility(View.VISIBLE);
                    onInputCheckListener.onCheck(R.id.signup_jumin_number_1, false);
                } else {
                    mLayoutPasswordHint.setVisibility(View.GONE);
                    onInputCheckListener.onCheck(R.id.signup_jumin_number_1, true);

                    // Six characters complete the first part, so focus moves to the second field.
                    if (s.length() == 6) {
                        mJuminNumber2.requestFocus();
                    }
                }
                // Installs the six-character LengthFilter and spacing on this field after every
                // change, replacing any filters it had before.
                setLetterSpacing(s);
                checkValidateTransNumButton();
            } else if (id == R.id.signup_jumin_number_2) {
                // One character completes the second part: the drawable is cleared,
                // pay_drawable_password is set again after 300 ms, and the keyboard is hidden. Any
                // other length shows the hint drawable and marks the field unfilled.
                if (s.length() == 1) {
                    mJuminNumber2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mJuminNumber2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Drawable d = ContextCompat.getDrawable(mContext, R.drawable.pay_drawable_password);
                            mJuminNumber2.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                        }
                    }, 300);
                    onInputCheckListener.onCheck(R.id.signup_jumin_number_2, true);
                    hideKeyboard(mJuminNumber2);
                } else {
                    Drawable d = ContextCompat.getDrawable(mContext, R.drawable.pay_drawable_password_hint);
                    mJuminNumber2.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    onInputCheckListener.onCheck(R.id.signup_jumin_number_2, false);
                }
                checkValidateTransNumButton();
            }
        }

        public void setLetterSpacing(Editable s) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_AF)});
            mEditText.setLetterSpacing(0.7f);
        }
    }

    interface OnInputCheckListener {
        void onCheck(int viewId, boolean isCheck);
    }

    /**
     * Keeps mInputCheck in step with the watchers: true adds the view id, false removes it.
     */
    private OnInputCheckListener onInputCheckListener = new OnInputCheckListener() {
        @Override
        public void onCheck(int viewId, boolean isCheck) {
            if (isCheck) {
                mInputCheck.add(viewId);
            } else {
                mInputCheck.remove(viewId);
            }
        }
    };

    /**
     * Byte length of the text in EUC-KR, for example 6 for a three-syllable Hangul name and 3 for
     * "abc". If encoding throws, 0 is returned, so the 30-byte name limit then never trims.
     */
    private int getTextByteLen(String sText) {
        int nLength;

        try {
            nLength = sText.getBytes("EUC-KR").length;
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            nLength = 0;
        }
        return nLength;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the collapsed or expanded sub-agreement list when the fragment becomes visible
        // again.
        if (mIsHidden) {
            mLayoutSubAgree.setVisibility(View.GONE);
        } else {
            mLayoutSubAgree.setVisibility(View.VISIBLE);
        }
    }

    public static PayCICheckFragment newInstance() {
        return new PayCICheckFragment();
    }

    /**
     * The bundle is read in onCreate under "PayCICheckType" to choose the verification flow.
     */
    public static PayCICheckFragment newInstance(Bundle args) {
        PayCICheckFragment fragment = new PayCICheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //================================================================================
    // API connect
    //================================================================================
    /* 인증번호 발송 */
    private void MPZC1401() {

        // 타이머 초기화
        if (mCountdownTimer != null) {
            // Cancels the previous countdown so a resend does not leave two timers writing the
            // remaining time.
            mCountdownTimer.cancel();
        }
        mTextViewCertTime.setVisibility(View.VISIBLE);
        // The new timer shows the remaining time each second. When it runs out it re-enables the
        // phone field and the send button, hides the time and shows the expiry message. It is
        // started only after the request is dispatched.
        mCountdownTimer = new PayCountdownTimer(mContext, TIME_FUTURE, TIME_INTERVAL, new PayCountdownTimer.OnCountDownListener() {
            @Override
            public void onCountDown(long minute, long second, String time) {
                mTextViewCertTime.setText(time);
            }

            @Override
            public void onCountDownFinish() {
                mCountdownTimer.cancel();
                mEditViewPhoneNumber.setEnabled(true);
                mBtnTransferNum.setEnabled(true);
                mBtnTransferNum.setClickable(true);
                mTextViewCertTime.setVisibility(View.GONE);
                showPayDialog(R.string.pay_signup_info_over_time_msg);
            }
        });

        // The carrier comes from the checked radio button's label: "SKT", "KT" or "LGU+"; any
        // other label keeps "1". A checked btn_agency_3 selects the alternate code, for example KT
        // plus btn_agency_3 gives "6".
        String btnText = ((RadioButton) mView.findViewById(mRadioGroup.getCheckedRadioButtonId())).getText().toString();
        boolean isAgency3 = ((CheckBox) mView.findViewById(R.id.btn_agency_3)).isChecked();
        String telecomType = "1";   // default SKT
        if ("SKT".equals(btnText)) { // SKT
            if (isAgency3)
                telecomType = "5";  // 알뜰폰 SKT
            else
                telecomType = "1";  // SKT
        } else if ("KT".equals(btnText)) {
            if (isAgency3)
                telecomType = "6";  // 알뜰폰 KT
            else
                telecomType = "2";  // KT
        } else if ("LGU+".equals(btnText)) {
            if (isAgency3)
                telecomType = "7";  // 알뜰폰 LGU+
            else
                telecomType = "3";  // LGU+
        }

        // checkValidate guarantees the second part is non-empty; values 5 to 8 send "Y", so "6"
        // gives "Y" and "1" gives "N".
        int resident = Integer.parseInt(mJuminNumber2.getText().toString());
        String forgnAdpYn = (resident < 9 && resident > 4) ? "Y" : "N";

        // Both callbacks hide this loading indicator.
        showPayLoading();
        new PayMPZC1401Instance(getContext(), new PayAPIInstance.OnPayApiListener() {

            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + apiId + " ::  code : " + rspCd + " :: message : " + rspMsg);
                showPayDialog(rspMsg);

                // A send failure stops and hides the countdown; the entered fields stay as they
                // are.
                if (mCountdownTimer != null) {
                    mCountdownTimer.cancel();
                }
                mTextViewCertTime.setVisibility(View.GONE);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse payCommonResponse) {
                hidePayLoading();

                PayMPZC1401Response response = (PayMPZC1401Response) payCommonResponse;
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);
            }
        }).execute(telecomType, mEditViewPhoneNumber.getText().toString(), mJuminNumber1.getText().toString(), mEditViewName.getText().toString(), mJuminNumber2.getText().toString(), forgnAdpYn);
        // Started after execute, so the 180-second window begins when the request goes out; an
        // error callback cancels it again.
        mCountdownTimer.start();
    }

    /* 인증번호 확인 */
    private void MPZC1411() {
        // If no code was ever sent, the timer is null and the exception is absorbed here;
        // showPayLoading is then skipped because it follows the cancel.
        try {
            mCountdownTimer.cancel();
            showPayLoading();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean rprsMbrsRegYn;
        String asctnWy;

        // "NT" sends asctnWy "N" with the registration flag "N", "NP" sends "N" with "Y", and any
        // other type is sent as itself with "N"; for example "P" gives asctnWy "P" and "N".
        if(mPayCICheckType.equals("NT")) {
            rprsMbrsRegYn = false;
            asctnWy = "N";
        } else if(mPayCICheckType.equals("NP")) {
            rprsMbrsRegYn = true;
            asctnWy = "N";
        } else {
            rprsMbrsRegYn = false;
            asctnWy = mPayCICheckType;
        }

        new PayMPZC1411Instance(getContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                // A rejected code clears the code step through intCertFail so the user can request
                // a new one.
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + apiId + " ::  code : " + rspCd + " :: message : " + rspMsg);
                showPayDialog(rspMsg);

                // 전체 삭제.
                intCertFail();
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse payCommonResponse) {
                hidePayLoading();

                PayMPZC1411Response response = (PayMPZC1411Response) payCommonResponse;
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                // A signature is computed from the MPZC1411 API code, the response txid and the
                // raw JSON. Unless it is non-empty and equals the response HMAC header after
                // trimming, nothing is stored and only the generic HTTP error dialog is shown.
                String responseHeader = "";
                if (!TextUtils.isEmpty(response.json)) {
                    responseHeader = PayHttpUtils.generatorHmacCiSignature(PayAPIConstants.EAPI_LIST.MPZC1411.getApiCode(), response.txid, response.json);
                }

                if( !TextUtils.isEmpty (responseHeader) && !TextUtils.isEmpty( response.strResHmacHeader ) && responseHeader.trim().equals( response.strResHmacHeader.trim() ) ) {

                    // A "L" flow whose response does not mark a temporary member continues as
                    // "NT", so it stores the temporary number and follows the sign-up branch
                    // below.
                    if ("L".equals(mPayCICheckType)) {
                        if (!isYes(response.resbody.tmpyMbrsYn)) {
                            mPayCICheckType = "NT";
                        }
                    }

                    // The "NP" flow keeps the first person's stored data; other flows save the
                    // name and phone. "N" and "NT" store the returned number as the temporary
                    // member number, and every other type stores it as the member number.
                    if (!"NP".equals(mPayCICheckType)) {
                        mbrsNm = mEditViewName.getText().toString();
                        mbrsMbphNo  = mEditViewPhoneNumber.getText().toString();

                        mPayData.setMobileNum( mbrsMbphNo );
                        mPayData.setUserName( mbrsNm );
                        if( "NT".equals( mPayCICheckType ) || "N".equals( mPayCICheckType ) ) {
                            mPayData.setPayTempMemberSno( response.resbody.tmpyMbrsSno );
                        } else {
                            mPayData.setPayMemberSno( response.resbody.tmpyMbrsSno );
                        }
                    }

                    if ("NT".equals(mPayCICheckType)) {
                        // 재가입자
                        if (!TextUtils.isEmpty(response.resbody.rprsAgrmMsg)) {
                            // A non-empty message in the "NT" flow starts a second verification.
                            // OK switches the type to "NP", changes the title, clears the code
                            // step, re-enables the phone field, unchecks every agreement and
                            // empties the inputs through setInit.
                            showPayDialog(response.resbody.rprsAgrmMsg, v -> {

                                // The new type stays in the field, so onResume keeps this title
                                // and the next confirmation takes the "NP" branch.
                                mPayCICheckType = "NP";
                                if (mPayCICheckActivity != null) {
                                    mPayCICheckActivity.setTitleText(getString(R.string.pay_signup_info_parents_title));
                                }

                                // 전체 입력창 초기화
                                intCertFail();

                                mEditViewPhoneNumber.setEnabled(true);
                                setChangeAllCheck(false);

                                setInit();
                            }, getString(R.string.pay_btn_ok), false);
                        } else {
                            // 여기서 두번째 본인 동의 체크.
                            Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                            // The result comes back in onActivityResult with request code PAY_REQCODE_AGREEMENT_SIGNUP.
                            startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT_SIGNUP);
                        }
                    } else if ("NP".equals(mPayCICheckType)) {
                        // 부모가입
                        Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                        // Agreement screen for the second person; its result returns as
                        // PAY_REQCODE_AGREEMENT_SIGNUP and leads to PIN registration.
                        startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT_SIGNUP);
                    } else if ("P".equals(mPayCICheckType)) {
                        // 비밀번호 초기화
                        Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CHANGE");
                        // Keypad in "PIN_CHANGE" mode; a RESULT_OK return calls login(false).
                        startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_RESET);
                    } else if ("L".equals(mPayCICheckType)) {
                        // 로그인( 간편인증( PIN로그인 ) 입력 )
                        Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CHECK");
                        // Keypad in "PIN_CHECK" mode; onActivityResult calls login only if a PIN
                        // string came back.
                        startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN);
                    } else if ("D".equals(mPayCICheckType)) {
                        // Type "D" comes from the device-change dialog in login and goes straight
                        // back to the member lookup.
                        login(false);
                    } else if ("C".equals(mPayCICheckType)) {
                        // 직불결제 사용동의
                        MPZC1312();
                    }
                } else {
                    // Signature mismatch or a missing header: no member data is saved and no next
                    // step starts.
                    showPayDialog(R.string.pay_msg_http_error_01);
                }
            }
        }).execute(mEditViewCertNumber.getText().toString().trim(), asctnWy, rprsMbrsRegYn?"Y":"N");
    }

    /**
     * On success a dialog is shown and OK continues with login(false); on error only the message
     * is shown and the user stays on this screen.
     */
    private void MPZC1312() {
        showPayLoading();
        new PayMPZC1312Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                hidePayLoading();
                showPayDialog(rspMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse payCommonResponse) {
                hidePayLoading();
                showPayDialog(R.string.pay_inactive_popup, v -> {
                    login(false);
                }, R.string.pay_btn_ok, false);
            }
        }).execute();
    }

    /**
     * feeKndCd is "2" when btn_agency_3 is checked and the passed value otherwise ("1" from every
     * onClick call). Example: item 3 with KT selected and btn_agency_3 checked sends tlcmDvsCd
     * "KT", feeKndCd "2", stplDvsCd "3".
     */
    private void callRequestFromTlcmAgrList(String title, String tlcmDvsCd, String agrmBaseDvsCd, String stplDvsCd, String chngDvsCd) {
        String feeKndCd = ((CheckBox) mView.findViewById(R.id.btn_agency_3)).isChecked() ? "2" : agrmBaseDvsCd;
        Intent intent = new Intent(getContext(), PaySignUpAgrDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tlcmDvsCd", tlcmDvsCd);
        intent.putExtra("feeKndCd", feeKndCd);
        intent.putExtra("stplDvsCd", stplDvsCd);
        startActivity(intent);
    }

    /**
     * A null view is ignored, which covers findFocus returning null when nothing has focus.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Empties the inputs for a second verification. Each setText fires its watcher, which updates
     * the hint, drawables and send button. The carrier goes back to btn_agency_0, and unchecking
     * btn_agency_3 hides the fifth agreement through its listener.
     */
    private void setInit() {
        mScrollview.smoothScrollTo(0, 0);
        mEditViewPhoneNumber.setText("");
        mJuminNumber1.setText("");
        mEditViewName.setText("");
        mJuminNumber2.setText("");

        clearFocus(mEditViewPhoneNumber);
        clearFocus(mJuminNumber1);
        clearFocus(mEditViewName);
        clearFocus(mJuminNumber2);
        clearFocus(mEditViewCertNumber);

        mBtnAgency0.setChecked(true);
        mBtnAgency3.setChecked(false);
    }

    //================================================================================
    // API【MPZC1434】 회원정보조회
    //================================================================================
    public void login(final boolean isSignup) {
        // Member lookup through MPZC1434 after verification, after PIN steps or from the "D" and
        // "C" flows. isSignup true, used after PIN registration, skips the field checks and goes
        // straight to SDK registration.
        showPayLoading();
        new PayMPZC1434Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                hidePayLoading();
                showPayDialog(rspMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse payCommonResponse) {
                hidePayLoading();

                PayMPZC1434Response response = (PayMPZC1434Response) payCommonResponse;
                // Blocked member: the login token is cleared. Status "DM" pops the current
                // fragment and shows PayInactiveFragment with prsnAuthFnYn. Any other status
                // clears all stored data and observers, then the activity closes when OK is
                // pressed.
                if (PayAPIInstance.RSP_CD_USER_BLOCK.equals(response.rescode)) {
                    mPayData.clearLoginToken();
                    LogHelper.d("PayMPZC2008Response useLtnStatus", response.resbody != null ? response.resbody.useLtnStatus : null);
                    if (response.resbody != null && "DM".equals(response.resbody.useLtnStatus)) {

                        mPayCICheckActivity.goBackStack(mPayCICheckActivity.getCurrentFragment());

                        Bundle bundle = new Bundle();
                        bundle.putString("prsnAuthFnYn", response.resbody.prsnAuthFnYn);

                        mPayCICheckActivity.replaceContainerFragment(PayInactiveFragment.newInstance(bundle));
                    } else {
                        mPayData.clear();
                        PayObserve.payClearAll();
                        showPayDialog(R.string.pay_msg_user_black_error, v -> {
                            mPayCICheckActivity.finish();
                        }, R.string.pay_btn_ok, false);
                    }
                } else {
                    if (isSignup) {
                        showPayLoading();
                        payVcmsSdkHelper.register();
                    } else if (response.resbody.deviceModYn.equals("Y")) {
                        // 본인 재인증
                        Bundle bundle = new Bundle();
                        // Device change: the dialog's confirm button replaces this fragment with a
                        // new instance of type "D", which calls login(false) again after
                        // verification; cancel only closes the dialog.
                        bundle.putString("PayCICheckType", "D");
                        showPayDialog(
                                R.string.pay_signup_info_check_msg,
                                null,
                                v -> mPayCICheckActivity.replaceContainerFragment(newInstance(bundle)),
                                R.string.pay_btn_cancel,
                                R.string.pay_signup_info_title,
                                false);
                    } else {

                        // Pending term agreements come first. Their result (PAY_REQCODE_AGREEMENT) calls
                        // login(false) again.
                        if (response.resbody.stplAgrmYn.equals("Y")) {
                            // Pending terms come first; the result arrives as
                            // PAY_REQCODE_AGREEMENT, and RESULT_OK repeats this lookup.
                            Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                            intent.putExtra("isAddAgree", true);
                            startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT);
                        } else {
                            // 신규등록 필요 플래그
                            if (isYes(response.resbody.newYn)) {
                                // A positive new-registration flag goes straight to SDK
                                // registration, whose listener closes the activity.
                                showPayLoading();
                                payVcmsSdkHelper.register();
                            } else {
                                // Registration is needed unless elwlprdCd matches some entry of
                                // VCMS_PRODUCT_ID. For example list ["A", "B"] with code "B" gives
                                // 0 and the activity finishes with RESULT_OK, while code "C" keeps
                                // 1 and starts registration.
                                int newRegistration = 1;
                                for (String apiId : response.resbody.VCMS_PRODUCT_ID) {
                                    if (apiId.equals(response.resbody.elwlprdCd)) {
                                        newRegistration = 0;
                                    }
                                }

                                if (newRegistration != 0) {
                                    showPayLoading();
                                    payVcmsSdkHelper.register();
                                } else {
                                    // Everything is in place, so the caller receives RESULT_OK.
                                    mPayCICheckActivity.setResult(Activity.RESULT_OK);
                                    mPayCICheckActivity.finish();
                                }
                            }
                        }
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each returning screen by request code; a code not listed here is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult : " + resultCode + ", " + requestCode);

        if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN) {
            if (mPayCICheckActivity != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful PIN check must also return a non-empty "keypadPinPw" extra;
                    // otherwise the screen goes back as if cancelled.
                    String strPass = data.getStringExtra("keypadPinPw");
                    if (!TextUtils.isEmpty(strPass)) {
                        login(false);
                    } else {
                        mPayCICheckActivity.onBackPressed();
                    }
                } else {
                    mPayCICheckActivity.onBackPressed();
                }
            }
        } else if (requestCode == PayConstants.PAY_REQCODE_AGREEMENT_SIGNUP) {   // 본인동의
            // After the agreements, a PIN is registered (PAY_REQCODE_KEYPAD_REGISTER). Cancelling clears the stored
            // member number and closes the activity.
            if (resultCode == Activity.RESULT_OK) {
                // Accepted agreements lead to PIN registration, whose result is
                // PAY_REQCODE_KEYPAD_REGISTER.
                Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_REG");
                startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_REGISTER); // PIN번호 설정
            } else {
                // A declined agreement drops the stored member number before closing.
                mPayData.clearPayMemberSno();
                mPayCICheckActivity.finish();
            }
        } else if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_REGISTER) { // Mpin번호 설정
            if (resultCode == Activity.RESULT_OK) {
                // PIN 등록 완료하고 바로 pay 인증
                login(true);
            } else {
                // A failed PIN registration asks again: No closes the activity, OK reopens the
                // registration keypad. This repeats until a PIN is set or the user declines.
                showPayDialog(R.string.pay_safekeypad_pin_init_error_msg, v -> {
                    mPayCICheckActivity.finish();
                }, v -> {
                    Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_REG");
                    startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_REGISTER);
                }, R.string.pay_btn_no, R.string.pay_btn_ok, false);
            }
        } else if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_RESET) { // pin 초기화
            // After a PIN reset the member lookup runs; a cancelled reset closes the activity.
            if (resultCode == Activity.RESULT_OK) {
                login(false);
            } else {
                mPayCICheckActivity.finish();
            }
        } else if (requestCode == PayConstants.PAY_REQCODE_AGREEMENT) {
            // Result of the pending-terms screen opened from login; RESULT_OK repeats the lookup.
            if (resultCode == Activity.RESULT_OK) {
                login(false);
            } else {
                mPayCICheckActivity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume so the title matches the current type, including after the
        // switch to "NP".
        if (mPayCICheckActivity != null) {
            if ("NP".equals(mPayCICheckType)) {
                mPayCICheckActivity.setTitleText(getString(R.string.pay_signup_info_parents_title));
            } else {
                mPayCICheckActivity.setTitleText(getString(R.string.pay_signup_info_title));
            }
        }
    }

    /**
     * Changes only the background, text color and label; the enabled state is untouched.
     * Exceptions, such as resources being unavailable when the fragment is not attached, are
     * absorbed.
     */
    private void setTransferButton(boolean can) {
        try {
            if (can) {
                mBtnTransferNum.setBackground(getResources().getDrawable(R.drawable.pay_drawable_r4_8f54ae_right));
            } else {
                mBtnTransferNum.setBackground(getResources().getDrawable(R.drawable.pay_drawable_r4_cccccc_right));
            }

            mBtnTransferNum.setTextColor(getResources().getColor(R.color.white));
            mBtnTransferNum.setText(getString(R.string.pay_btn_transfer_num));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Agreement rows open a detail screen with stplDvsCd "1" to "5" and the current carrier
        // code; the remaining ids handle carrier choice, name clearing and the expand toggle.
        int id = v.getId();
        if (id == R.id.layout_agree1) {
            callRequestFromTlcmAgrList(getString(R.string.pay_signup_info_agree_1), mComeType, "1", "1", "1");
        } else if (id == R.id.layout_agree2) {
            callRequestFromTlcmAgrList(getString(R.string.pay_signup_info_agree_2), mComeType, "1", "2", "1");
        } else if (id == R.id.layout_agree3) {
            callRequestFromTlcmAgrList(getString(R.string.pay_signup_info_agree_3), mComeType, "1", "3", "1");
        } else if (id == R.id.layout_agree4) {
            callRequestFromTlcmAgrList(getString(R.string.pay_signup_info_agree_4), mComeType, "1", "4", "1");
        } else if (id == R.id.layout_agree5) {
            callRequestFromTlcmAgrList(getString(R.string.pay_signup_info_agree_5), mComeType, "1", "5", "1");
        } else if (id == R.id.btn_agency_0 || id == R.id.btn_agency_1 || id == R.id.btn_agency_2) {

            // The radio button is already checked when its click arrives, so the group's checked
            // id is the tapped button.
            setRadioBackground(mRadioGroup.getCheckedRadioButtonId());

        } else if (id == R.id.btn_agency_3) {
            // Same visibility rules as the btn_agency_3 change listener, applied here through
            // setVisibility.
            if (mBtnAgency3.isChecked()) {
                mBtnAgency3.setTextColor(getResources().getColor(R.color.white));
                setVisibility(mLineSeparator, View.VISIBLE);
                setVisibility(mLayoutContainerAgree5, View.VISIBLE);

            } else {
                mBtnAgency3.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                setVisibility(mLineSeparator, View.GONE);
                setVisibility(mLayoutContainerAgree5, View.GONE);
            }

        } else if (id == R.id.btn_delete) { // 삭제버튼
            // Clearing the name fires its watcher, which hides this button and recomputes the send
            // button.
            mEditViewName.setText("");

        } else if (id == R.id.btn_all_agree) {
            // Expanding shows the item list, and the fifth item's container follows btn_agency_3
            // so it never appears without it.
            mIsHidden = !mIsHidden;
            if (mIsHidden) {
                mBtnAllAgree.setImageResource(R.drawable.pay_ic_dropdown);
                setVisibility(mLayoutSubAgree, View.GONE);
            } else {
                mBtnAllAgree.setImageResource(R.drawable.pay_ic_dropup);
                setVisibility(mLayoutSubAgree, View.VISIBLE);

                if (((CheckBox) mView.findViewById(R.id.btn_agency_3)).isChecked()) {
                    setVisibility(mLayoutContainerAgree5, View.VISIBLE);
                } else {
                    setVisibility(mLayoutContainerAgree5, View.GONE);
                }
            }
        }
    }

    /**
     * Recolors the group, reapplies the app font, and sets mComeType to "SK", "KT" or "LG" for the
     * three buttons; agreement detail requests carry that value. A checked btn_agency_3 keeps the
     * fifth agreement visible.
     */
    private void setRadioBackground(int checkedRadioId) {
        int count = mRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton view = (RadioButton) mRadioGroup.getChildAt(i);
            if (checkedRadioId == view.getId()) {
                view.setTextColor(getResources().getColor(R.color.white));
            } else {
                view.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            }
        }
        AppManager.getInstance(mContext).setFont(mRadioGroup);

        if (mBtnAgency0.isChecked()) {
            mComeType = "SK";
        } else if (mBtnAgency1.isChecked()) {
            mComeType = "KT";
        } else if (mBtnAgency2.isChecked()) {
            mComeType = "LG";
        }

        if (mBtnAgency3.isChecked()) {
            mLayoutContainerAgree5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete on the one-character second field clears it completely, which fires the watcher
        // and restores the hint drawable. The key action is not checked, so this runs for both
        // press and release, and returning false lets default handling continue.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.signup_jumin_number_2) {
                mJuminNumber2.setText("");
            }
        }
        return false;
    }

    //================================================================================
    // SDK
    //================================================================================
    PayVcmsSdkHelper.OnSdkListener onSdkListener = new PayVcmsSdkHelper.OnSdkListener() {

        @Override
        public void onSdkErrorError(PayVcmsSdkAPIConstants.SDK_API_CONST apiId, String rspCd, String rspMsg) {

            // Any SDK error hides the loading indicator, shows the message and closes the activity
            // on OK. A failed registration also clears the login token first.
            hidePayLoading();
            if (apiId == PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER) {
                mPayData.clearLoginToken();
            }
            showPayDialog(rspMsg, v -> {
                mPayCICheckActivity.finish();
            }, getString(R.string.pay_btn_ok), false);
        }

        @Override
        public void onSdkSuccess(PayVcmsSdkAPIConstants.SDK_API_CONST apiId, Bundle bundle) {

            hidePayLoading();

            // Only a registration result is handled: sign-up types "N", "NT" and "NP" get a
            // welcome toast, then the caller receives RESULT_OK. Other SDK results only hide the
            // loading indicator.
            if (apiId == PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER) {
                if ("N".equals(mPayCICheckType)
                        || "NT".equals(mPayCICheckType)
                        || "NP".equals(mPayCICheckType)) {
                    // 회원가입축하
                    TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_signup_success));
                }
                mPayCICheckActivity.setResult(Activity.RESULT_OK);
                mPayCICheckActivity.finish();
            }
        }
    };

    public String onlnFrcDvsCd = "";
}
