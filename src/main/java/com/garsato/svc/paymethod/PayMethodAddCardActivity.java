/*
 * Collects a new payment card's details and registers it with the pay server. onCreate reads an
 * optional preset card company, builds the views, and requests a secure token that is passed to
 * every keypad launch and to the registration request. The card number, CVC and card password come
 * back from a separate keypad activity through onActivityResult as encrypted strings held in
 * fields. The card number also returns digits, which are used only to draw the masked number.
 * Entry is chained: number, then expiry typed in the field, then CVC, then password, and the
 * register button's state is re-checked after each keypad result. Registration may be followed by
 * a second request that makes the new card primary.
 */
package com.garsato.svc.paymethod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.dialog.PayGridViewBottomDialog;
import com.garsato.dialog.PayGridViewBottomDialogItem;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1003Response;
import com.garsato.sslio.dto.response.PayMPZC3053Response;
import com.garsato.sslio.dto.response.PayMPZC3055Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1003Instance;
import com.garsato.sslio.instance.PayMPZC3053Instance;
import com.garsato.sslio.instance.PayMPZC3055Instance;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.view.OnSingleClickListener;

public class PayMethodAddCardActivity extends PayBaseActivity {

    /**
     * Log tag taken from the runtime class name and used by every LogHelper call in this class.
     */
    private final String TAG = getClass().getSimpleName();

    private ImageView iv_card_icon;
    private TextView tv_card_name;
    private TextView tv_card_selector;

    private Button btn_card_register;

    /**
     * These are the four display groups of the card number. Several checks read their lengths
     * rather than the stored number, so what drawCardNum puts in them decides whether later steps
     * proceed.
     */
    private TextView tv_card_num_1;
    private TextView tv_card_num_2;
    private TextView tv_card_num_3;
    private TextView tv_card_num_4;

    private String mStrDecPass;         // decrypted card number
    private String mStrCardNumEncPass;  // encrypted card number
    private String mStrCVCEncPass;      // encrypted CVC
    private String mStrCardPassEncPass; // encrypted card password

    private LinearLayout ll_card;

    private TextView tv_card_cvc;
    private TextView tv_card_password;
    private EditText et_card_period_mm;

    /**
     * These are seeded from the launching intent's extras and replaced when the user picks a
     * company in the selection dialog. mCardCd must be non-empty before the CVC keypad opens or
     * the register button enables.
     */
    private String mCardCd;
    private String mCardName;
    private String mImgUrl;
    // cards of this company whose number starts with LOTTE_CARD_START_NUM use a 4-digit CVC
    private final String LOTTE_CARD_CD = "09";
    /**
     * The 4-digit CVC path is chosen only when both hold: mCardCd equals the code constant and the
     * first number group starts with this prefix, for example a first group of "3712". The same
     * test is repeated in the click handler, the CVC result, drawCardNum and the expiry watcher,
     * so a change must be made in each of them.
     */
    private final String LOTTE_CARD_START_NUM = "37";

    /**
     * Starts empty and is filled asynchronously by settingToken. A keypad opened before that
     * response arrives receives the empty string.
     */
    private String mSecureToken = "";
    /**
     * Shared click handler for the views that initView wires to it. It branches on the view id.
     */
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            int id = v.getId();
            if (id == R.id.ll_card_num_view) {
                Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_NUM", mSecureToken);
                startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_CARDNUMBER);

            } else if (id == R.id.tv_card_cvc) {

                // The CVC keypad type depends on the company code and on the first four digits, so
                // both must be present first. Otherwise the user sees the card-number title text
                // as a prompt.
                if (TextUtils.isEmpty(mCardCd)) {
                    showPayDialog(getString(R.string.pay_safekeypad_cardnumber_title));
                    return;
                }
                if(tv_card_num_1.length() < 4){
                    showPayDialog(getString(R.string.pay_safekeypad_cardnumber_title));
                    return;
                }

                Intent cardCvcIntent;
                // For the special company code with the prefix, the 4-digit CVC keypad type is
                // requested. Every other card gets the standard CVC keypad.
                if(LOTTE_CARD_CD.equals(mCardCd) &&
                        tv_card_num_1.getText().toString().startsWith(LOTTE_CARD_START_NUM)){

                    // 4-digit CVC keypad
                    cardCvcIntent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_CVC_AMEX", mSecureToken);

                }else{
                    cardCvcIntent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_CVC", mSecureToken);
                }

                startActivityForResult(cardCvcIntent, PayKeyDefine.PAY_REQCODE_KEYPAD_CVC);

            } else if (id == R.id.tv_card_password) {
                Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_PW", mSecureToken);
                startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_CARDPASSWD);

            } else if (id == R.id.iv_camera) {
                // no action for the camera button

            } else if (id == R.id.ll_card || id == R.id.tv_card_selector) {
                showAddSeleteDialog();

            } else if (id == R.id.btn_card_register) {
                validation();
            }

            // Runs after every branch, including the camera click and the selection dialog, so
            // tapping any handled control drops focus from the expiry field.
            et_card_period_mm.clearFocus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_method_add_card_activity);



        // All three extras are optional. If there is no intent, the fields stay null and are
        // treated as empty below.
        Intent intent = getIntent();
        if (intent != null) {
            mCardCd = intent.getStringExtra("code");
            mCardName = intent.getStringExtra("name");
            mImgUrl = intent.getStringExtra("imgUrl");
        }

        //Title
        setTitleView(getString(R.string.pay_method_card_add_title_200), true, false);

        // The item callback of the selection dialog touches views that initView assigns later in
        // this same method.
        if (TextUtils.isEmpty(mCardCd)) {
            // no card company given: let the user pick one
            showAddSeleteDialog();
        }
        initView();
        // Runs last, so the token request starts only after the views exist.
        settingToken();
    }


    @Override
    protected void onDestroy() {
        // Wipes the drawn digits and the held keypad digits before the views are released.
        clearData();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Passes true to TEtc's screen-capture setting when the screen leaves the foreground.
        // onResume passes false, so the flag follows visibility.
        TEtc.getInstance().setScreenCapture(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        TEtc.getInstance().setScreenCapture(this, false);
    }

    /**
     * Requests the secure token used by the keypad.
     */
    public void settingToken() {


        // Asks service MPZC1003 for the secure token, and on success replaces mSecureToken with
        // it. On failure a non-cancelable dialog shows the server message, and its OK button backs
        // out of the screen.
        new PayMPZC1003Instance(mActivity, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC1003Response response = ((PayMPZC1003Response) responseDTO);
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                mSecureToken = response.resbody.secureToken;

            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                LogHelper.d(TAG, "onPayAPIError : " + serviceId);
                showPayDialog(message, v -> {
                    mActivity.onBackPressed();
                }, mActivity.getString(R.string.pay_btn_ok), false);

            }
        }).execute();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK, or that have null data, are ignored. Each keypad result
        // stores its encrypted value and redraws its field.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                switch (requestCode) {
                    case PayKeyDefine.PAY_REQCODE_KEYPAD_CARDNUMBER: {
                        // keypadEnc is the value later sent to the server. keypadDes is kept only
                        // to draw the masked number and is wiped by clearData.
                        mStrCardNumEncPass = data.getStringExtra("keypadEnc");
                        mStrDecPass = data.getStringExtra("keypadDes");

                        LogHelper.d(TAG, "### PAY_METHOD_CARD_ADD_NUM_REQUEST_CODE card Num received");

                        //view
                        drawCardNum();


                        // Continues the entry chain when no expiry has been typed yet. Focus moves
                        // to the expiry field, and the soft keyboard is shown 400 ms later through
                        // a Handler on the main looper, after this callback has returned.
                        if (et_card_period_mm.length() == 0) {
                            et_card_period_mm.requestFocus();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    showKeyboard(mContext, et_card_period_mm);
                                }
                            }, 400L);
                        }
                    }
                    break;

                    case PayKeyDefine.PAY_REQCODE_KEYPAD_CVC: {
                        // The keypad's plain digits are not read for the CVC, so the number of
                        // dots is fixed by card type: three, or four for the special code and
                        // prefix. drawCardNum later relies on this length to find a CVC of the
                        // wrong size.
                        mStrCVCEncPass = data.getStringExtra("keypadEnc");

                        SpannableStringBuilder cvcSpanStrBuilder = new SpannableStringBuilder("");
                        // Each "*" is drawn as a dot image, so the text length equals the number of digits shown.
                        cvcSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        cvcSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        cvcSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // 4-digit CVC
                        if(LOTTE_CARD_CD.equals(mCardCd) &&
                                tv_card_num_1.getText().toString().startsWith(LOTTE_CARD_START_NUM)){
                            cvcSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        tv_card_cvc.setText(cvcSpanStrBuilder);

                        // Opens the password keypad after the CVC only if no password is shown
                        // yet. Re-entering a CVC later skips this step.
                        if (tv_card_password.length() == 0) {
                            Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_PW", mSecureToken);
                            startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_CARDPASSWD);
                        }
                    }
                    break;

                    case PayKeyDefine.PAY_REQCODE_KEYPAD_CARDPASSWD: {
                        // The password is always drawn as two dots, matching the two-digit hint
                        // set in initView.
                        mStrCardPassEncPass = data.getStringExtra("keypadEnc");

                        SpannableStringBuilder cardPassSpanStrBuilder = new SpannableStringBuilder("");
                        cardPassSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        cardPassSpanStrBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        tv_card_password.setText(cardPassSpanStrBuilder);


                    }
                    break;
                }

                // Runs for any request code, so the register button's state is refreshed after
                // every successful keypad return.
                setButtonBackground();
            }
        }
    }

    /**
     * Sets the registered card as the primary card.
     * @param virtCardNo
     */
    private void MPZC3055(String virtCardNo) {
        // Called only from the primary-card dialog after a successful registration. It sends
        // virtCardNo with empty first and third arguments. A scsYn of "Y" shows the success toast
        // and closes the screen. Any other value leaves the screen open, and an error shows the
        // server message.
        showPayLoading();

        new PayMPZC3055Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3055 onPayAPISuccess");
                hidePayLoading();

                if (((PayMPZC3055Response) responseDTO).resbody.scsYn.equals("Y")) {
                    TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_card_add_toast));
                    finish();
                }
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + code + " :: message : " + message);
                showPayDialog(message);

            }
        }).execute("", virtCardNo, "");
    }

    private void addCard() {

        // Expects the expiry in MM/YY form, which validation checks by length only. For "12/34",
        // characters 0-1 give month "12" and characters 3-4 give year "34".
        final String cardValidMonth = et_card_period_mm.getText().toString().trim().substring(0, 2);
        final String cardValidYear = et_card_period_mm.getText().toString().trim().substring(3, 5);

        showPayLoading();

        // Sends, in this order, the token, company code, encrypted number, month, year, encrypted
        // CVC and encrypted password to service MPZC3053.
        new PayMPZC3053Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();

                PayMPZC3053Response response = ((PayMPZC3053Response) responseDTO);
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                // A cardRgtYn other than "Y" only hides the loading indicator. On a successful
                // registration, the drawn digits are cleared before the primary-card question is
                // asked.
                if ("Y".equals(response.resbody.cardRgtYn)) {

                    clearData();

                    // If the server already made this card primary, the screen closes. Otherwise a
                    // dialog offers to make it primary: cancel still shows the success toast and
                    // closes, and OK calls MPZC3055 with the new virtual card number.
                    if (response.resbody.prmrCardYn.equals("Y")) {

                        TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_card_add_toast));
                        finish();

                    } else {
                        showPayDialog(getString(R.string.pay_method_bottom_dialog_primary_text), view -> {
                            TEtc.getInstance().ToastShow(mContext, getString(R.string.pay_method_card_add_toast));
                            finish();

                        }, view -> {

                            MPZC3055(response.resbody.virtCardNo);

                        },  getString(R.string.btn_cancel), getString(R.string.pay_btn_ok), false);
                    }
                }
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                LogHelper.d(TAG, "onPayAPIError : " + serviceId);
                hidePayLoading();

                // All entered values stay in place, so the user can press register again.
                showPayDialog(message);
            }
        }).execute(mSecureToken, mCardCd, mStrCardNumEncPass, cardValidMonth, cardValidYear, mStrCVCEncPass, mStrCardPassEncPass);
    }

    /**
     * Resets only the drawn number and mStrDecPass. The encrypted values, expiry, CVC and password
     * remain. The null checks let this run from onDestroy even if initView never assigned the
     * views.
     */
    private void clearData() {
        mStrDecPass = "";

        if (tv_card_num_1 != null) {
            tv_card_num_1.setText("");
        }

        if (tv_card_num_2 != null) {
            tv_card_num_2.setText("");
        }

        if (tv_card_num_3 != null) {
            tv_card_num_3.setText("");
        }

        if (tv_card_num_4 != null) {
            tv_card_num_4.setText("");
        }
    }

    /**
     * Rebuilds all four groups from mStrDecPass on every call, so it can be repeated after a
     * company change. For a 16-digit entry, digits 0-3 go to group 1 as text, digits 4-7 and 8-11
     * become one image character each in groups 2 and 3, and digits 12-15 go to group 4 as text. A
     * 15-digit entry leaves three digits in group 4, and digits past the sixteenth are dropped.
     */
    private void drawCardNum() {

        tv_card_num_1.setText("");
        tv_card_num_2.setText("");
        tv_card_num_3.setText("");
        tv_card_num_4.setText("");

        if (!TextUtils.isEmpty(mStrDecPass)) {

            if (mStrDecPass.length() > 0) {
                for (int i = 0; i < mStrDecPass.length(); i++) {

                    if (i < 4) {
                        // first four digits shown in plain text
                        tv_card_num_1.append(mStrDecPass.substring(i, (i + 1)));
                    } else if (i < 8) {
                        SpannableStringBuilder sb = new SpannableStringBuilder("");
                        // Each masked digit is one "1" character under an image span, so the group
                        // length still counts digits for setButtonBackground.
                        sb.append("1", new ImageSpan(mContext, R.drawable.pay_drawable_password_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_card_num_2.append(sb);
                    } else if (i < 12) {
                        SpannableStringBuilder sb = new SpannableStringBuilder("");
                        sb.append("1", new ImageSpan(mContext, R.drawable.pay_drawable_password_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_card_num_3.append(sb);
                    } else if (i < 16) {
                        // last digits shown in plain text
                        tv_card_num_4.append(mStrDecPass.substring(i, (i + 1)));
                    }
                }
            }
        }

        // The CVC hint and the size check run only once the first group holds four digits, because
        // the prefix test needs them.
        if (tv_card_num_1.getText().toString().length() > 3) {
            SpannableStringBuilder sb = new SpannableStringBuilder("");
            sb.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // 4-digit CVC hint
            if(LOTTE_CARD_CD.equals(mCardCd) &&
                    tv_card_num_1.getText().toString().startsWith(LOTTE_CARD_START_NUM)){
                sb.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv_card_cvc.setHint(sb);
            // cvcLength counts the dots drawn for the CVC. Suppose a 3-dot CVC was entered and the
            // company was then switched to the special code with a "37…" number. Length 3 no
            // longer fits, so both the dots and the encrypted CVC are cleared, and the register
            // button stays disabled until a new CVC is entered.
            int cvcLength = tv_card_cvc.getText().length();

            // clear a CVC whose length no longer matches the card type
            if (LOTTE_CARD_CD.equals(mCardCd) &&
                    tv_card_num_1.getText().toString().startsWith(LOTTE_CARD_START_NUM)) {
                if (cvcLength == 3) {
                    tv_card_cvc.setText("");
                    mStrCVCEncPass = "";
                }
            }
            else{
                if (cvcLength == 4) {
                    tv_card_cvc.setText("");
                    mStrCVCEncPass = "";
                }
            }
        }
    }

    /**
     * Binds the views, wires the shared listener, attaches the expiry watcher and applies any
     * preset company name and logo. One four-dot builder is reused as the hint for all number
     * groups.
     */
    private void initView() {
        findViewById(R.id.ll_card_num_view).setOnClickListener(onSingleClickListener);
        tv_card_num_1 = (TextView) findViewById(R.id.tv_card_num_1);
        tv_card_num_2 = (TextView) findViewById(R.id.tv_card_num_2);
        tv_card_num_3 = (TextView) findViewById(R.id.tv_card_num_3);
        tv_card_num_4 = (TextView) findViewById(R.id.tv_card_num_4);

        tv_card_cvc = (TextView) findViewById(R.id.tv_card_cvc);
        tv_card_cvc.setOnClickListener(onSingleClickListener);

        tv_card_password = (TextView) findViewById(R.id.tv_card_password);
        tv_card_password.setOnClickListener(onSingleClickListener);

        et_card_period_mm = (EditText) findViewById(R.id.et_card_period_mm);

        et_card_period_mm.addTextChangedListener(new DateTextWatcher(et_card_period_mm));

        iv_card_icon = (ImageView) findViewById(R.id.iv_card_icon);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_card_selector = (TextView) findViewById(R.id.tv_card_selector);
        tv_card_selector.setOnClickListener(onSingleClickListener);

        if (!TextUtils.isEmpty(mCardName)) {
            tv_card_name.setText(mCardName);
        }

        if (!TextUtils.isEmpty(mImgUrl)) {
            Glide.with(mContext).load(mImgUrl).into(iv_card_icon);
        }

        btn_card_register = (Button) findViewById(R.id.btn_card_register);
        btn_card_register.setOnClickListener(onSingleClickListener);

        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_card.setOnClickListener(onSingleClickListener);

        // card number hint, four per field
        SpannableStringBuilder cardNumBuilder = new SpannableStringBuilder("");

        cardNumBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cardNumBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cardNumBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cardNumBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint_14), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_card_num_1.setHint(cardNumBuilder);
        tv_card_num_2.setHint(cardNumBuilder);
        tv_card_num_3.setHint(cardNumBuilder);
        tv_card_num_4.setHint(cardNumBuilder);


        //CVC 3 digit hint
        SpannableStringBuilder cvcBuilder = new SpannableStringBuilder("");
        cvcBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cvcBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cvcBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_card_cvc.setHint(cvcBuilder);

        // card password 2 digit hint
        SpannableStringBuilder cardPassBuilder = new SpannableStringBuilder("");
        cardPassBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cardPassBuilder.append("*", new ImageSpan(mContext, R.drawable.pay_drawable_password_hint), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_card_password.setHint(cardPassBuilder);

        // No number is held yet, so this only clears the groups and keeps the default 3-dot CVC
        // hint.
        drawCardNum();
    }

    /**
     * Formats the expiry field as MM/YY and moves the entry chain on once the expiry is complete.
     * Only single-character inserts act on it. After the second character a slash is appended, and
     * the nested change at length 3 does nothing. At the fifth character the keyboard closes, and
     * if no CVC is shown and the first number group is full, the matching CVC keypad opens.
     * Deletions report a count of 0, so backspacing over the slash does not add it again.
     */
    private class DateTextWatcher implements TextWatcher {

        private EditText mEditText;

        public DateTextWatcher(EditText edittext) {
            mEditText = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The watcher acts only when it is attached to the expiry field, and it edits that
            // field directly.
            if (mEditText.getId() == R.id.et_card_period_mm) {

                if (charSequence.length() == 2 && count == 1) {
                    et_card_period_mm.append("/");
                }

                if (charSequence.length() == 5 && count == 1) {

                    hideKeyboard(mContext, et_card_period_mm);
                    et_card_period_mm.clearFocus();

                    // expiry complete: open the CVC keypad if still empty
                    if(tv_card_cvc.length() == 0
                            && tv_card_num_1.length() >= 4){

                        Intent cardCvcIntent;

                        if(LOTTE_CARD_CD.equals(mCardCd) &&
                                tv_card_num_1.getText().toString().startsWith(LOTTE_CARD_START_NUM)){

                            // 4-digit CVC keypad
                            cardCvcIntent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_CVC_AMEX", mSecureToken);

                        }else{
                            cardCvcIntent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_CVC", mSecureToken);
                        }

                        startActivityForResult(cardCvcIntent, PayKeyDefine.PAY_REQCODE_KEYPAD_CVC);
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * If any encrypted value or the company code is missing, the button is disabled and uses the
     * faded text color. Otherwise the text turns white, and the button is enabled only when groups
     * 1-3 hold four digits and group 4 holds at least three.
     */
    private void setButtonBackground() {

        if (TextUtils.isEmpty(mStrCardNumEncPass)
                || TextUtils.isEmpty(mStrCVCEncPass)
                || TextUtils.isEmpty(mStrCardPassEncPass)
                || TextUtils.isEmpty(mCardCd)) {

            btn_card_register.setEnabled(false);
            btn_card_register.setTextColor(getResources().getColor(R.color.color_f5f5f5));

        } else {

            if (tv_card_num_1.length() < 4
                    || tv_card_num_2.length() < 4
                    || tv_card_num_3.length() < 4
                    || tv_card_num_4.length() < 3
            ) { // last field may have only 3 digits


                btn_card_register.setEnabled(false);

            } else {

                btn_card_register.setEnabled(true);
            }

            btn_card_register.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void showAddSeleteDialog() {
        PayGridViewBottomDialog gridViewBottomDialog = new PayGridViewBottomDialog(mContext);

        // The dialog calls onShow to report that it is ready, and that callback is where it is
        // actually displayed.
        gridViewBottomDialog.setGridView(getString(R.string.pay_dialog_check_card_selection), PayGridViewBottomDialog.VIEW_TYPE.CARD
                , new PayGridViewBottomDialog.PayMethodGridViewBottomDialogListener() {
                    @Override
                    public void onClickItem(PayGridViewBottomDialogItem item) {
                        if (item != null) {

                            // Picking a company replaces its code, name and logo, and an empty
                            // logo URL keeps the previous icon. If a number was already entered,
                            // drawCardNum re-runs the CVC size check for the new company and the
                            // button is re-checked. If none was entered, the number keypad opens
                            // to start the entry chain.
                            mCardCd = item.getCode();
                            mCardName = item.getName();
                            mImgUrl = item.getImgUrl();

                            tv_card_name.setText(mCardName);
                            if (!TextUtils.isEmpty(mImgUrl)) {
                                Glide.with(mContext).load(mImgUrl).into(iv_card_icon);
                            }

                            if (tv_card_num_1.length() != 0) {
                                drawCardNum();
                                setButtonBackground();

                            } else {
                                Intent intent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CARD_NUM", mSecureToken);
                                startActivityForResult(intent, PayKeyDefine.PAY_REQCODE_KEYPAD_CARDNUMBER);

                            }
                        }
                    }

                    @Override
                    public void onShow() {
                        LogHelper.d(TAG, "#### gridViewBottomDialog show()");
                        gridViewBottomDialog.show();
                    }
                });

    }

    private void validation() {

        // The register button can only be enabled with all three encrypted values and a company
        // code, but the expiry is checked only here. Fewer than five trimmed characters shows an
        // error.
        if (et_card_period_mm.getText().toString().trim().length() < 5) {
            showPayDialog(getString(R.string.pay_method_card_add_err2));
            return;
        }

        // If any encrypted value is empty, nothing is sent and no message appears.
        if (!TextUtils.isEmpty(mStrCVCEncPass)
                && !TextUtils.isEmpty(mStrCardPassEncPass)
                && !TextUtils.isEmpty(mStrCardNumEncPass)) {
            addCard();
        }
    }

}
