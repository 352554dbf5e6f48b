/*
 * Runs a six-digit PIN screen on a secure keypad in one of five modes taken from the
 * "keypadKeyType" extra: PIN_REG and PIN_CHANGE set a new PIN, their _CHECK states confirm it, and
 * PIN_CHECK verifies the current PIN. The keypad listener records each entered position in
 * plaintxt for the dot display and the confirmation compare, and onFinishInput routes the finished
 * entry by mPinType. Setting goes through passWordSetting, which on success moves PIN_REG or
 * PIN_CHANGE to its _CHECK state. Registration then ends through MPZC1412. Verification goes
 * through sendPasswordCheck, which returns the encoded PIN and keypad token as result extras.
 */
package com.garsato.svc.kaypad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.garsato.constants.PayConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1023Response;
import com.garsato.sslio.dto.response.PayMPZC1042Response;
import com.garsato.sslio.dto.response.PayMPZC1412Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1023Instance;
import com.garsato.sslio.instance.PayMPZC1042Instance;
import com.garsato.sslio.instance.PayMPZC1412Instance;
import com.garsato.svc.init.PayCICheckActivity;
import com.garsato.utils.PayUICommonUtil;

import java.util.Arrays;

public class PayKeyPadPinActivity extends PayKeyPadBaseActivity implements View.OnClickListener {
    private static final String TAG = PayKeyPadPinActivity.class.getSimpleName();

    private ImageView iv_num0, iv_num1, iv_num2, iv_num3, iv_num4, iv_num5;
    private TextView tv_error;
    private TextView tv_keypad_subtitle;
    /**
     * Bytes of the current entry, one per position; positions past the newest are zeroed as input
     * changes, and the array is wiped in onDestroy.
     */
    public byte[] plaintxt = {0,0,0,0,0,0};
    /**
     * Copy of plaintxt taken when the first entry of a register or change finishes; the _CHECK
     * re-entry must match it byte for byte.
     */
    public byte[] plaintxtCompare = {0,0,0,0,0,0};
    /**
     * Encoded keypad output of the first entry; it, not the re-entry, is what the confirming
     * passWordSetting call sends.
     */
    private String strPass = "";
    /**
     * Passed empty to keypadInit, then refreshed from the keypad's KEYPAD_TOKEN property on each
     * finished input and sent with every server call.
     */
    private String secureToken = "";		// 보안 토큰

    private TextView btn_reset_pw;
    /**
     * Current mode; callbacks branch on its value at the moment they run, and it changes as the
     * flow moves between entry and confirmation.
     */
    private String mPinType;

    /**
     * Final call of registration, run after a confirmed PIN is saved; success returns RESULT_OK,
     * while an error shows the server message in a dialog whose OK closes the screen without
     * setting a result.
     */
    private void MPZC1412(){
        new PayMPZC1412Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                PayKeyPadPinActivity.this.showPayDialog(rspMsg,
                        v -> finish(),
                        getString(R.string.pay_btn_ok), false);
            }
            @Override
            public void onPayAPISuccess(PayCommonResponse dto) {
                PayMPZC1412Response respDto = (PayMPZC1412Response) dto;
                setResult(RESULT_OK);
                finish();
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Only btn_right is handled; it closes the screen and leaves the default canceled result.
        switch (v.getId()){
            case R.id.btn_right:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_keypad_pin);

        // Every mode branch calls equals on this value, so the launching intent must supply
        // keypadKeyType.
        mPinType = getIntent().getStringExtra("keypadKeyType");
        tv_keypad_subtitle = findViewById(R.id.tv_keypad_subtitle);
        btn_reset_pw = findViewById(R.id.btn_reset_pw);
        // Runs after the subtitle and reset-button lookups because it writes to both views.
        setInitSubText();

        iv_num0 = findViewById(R.id.iv_num0);
        iv_num1 = findViewById(R.id.iv_num1);
        iv_num2 = findViewById(R.id.iv_num2);
        iv_num3 = findViewById(R.id.iv_num3);
        iv_num4 = findViewById(R.id.iv_num4);
        iv_num5 = findViewById(R.id.iv_num5);
        tv_error = findViewById(R.id.tv_error);

        mKeypad = findViewById(R.id.keypad);

        // Six is the PIN length, matching the six dot views and the six-byte arrays.
        keypadInit(mKeypad,secureToken,6, new InputEventListener() {
            @Override
            public void onChangeData(int cnt) {
                // This overload only clears the dots; the byte array is updated by the other
                // overload.
                passwordImageRest();
            }

            @Override
            public void onChangeData(int cnt, String value) {
                for (int i=0; i<cnt; i++) {
                    passwordImageInput(i);
                }
                // Only the first byte of value is kept, at index cnt-1, and every later index is
                // zeroed; for example cnt 3 stores at index 2 and zeroes 3 to 5, leaving 0 and 1
                // as they were, and cnt 0 zeroes all six.
                int currnetIndex = cnt - 1;
                for (int i=0; i<plaintxt.length; i++){
                    if(i==currnetIndex){
                        byte[] bxtarr = value.getBytes();
                        plaintxt[i] = bxtarr[0];
                    }else if(i>currnetIndex){
                        plaintxt[i] = 0;
                    }
                }
            }

            @Override
            public void onFinishInput(String encodedStruct) {
                // Read before any server call because passWordSetting and sendPasswordCheck both
                // send secureToken.
                secureToken = mKeypad.getProperty(KeyPadDefine.KEYPAD_TOKEN);
                tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.black));

                LogHelper.d(TAG, "mPinType : " + mPinType);
                if(mPinType.equals("PIN_REG") || mPinType.equals("PIN_CHANGE")) {
                    strPass = encodedStruct;
                    // Snapshot of the first entry, taken before the server call, for the _CHECK
                    // state to compare against.
                    System.arraycopy(plaintxt, 0, plaintxtCompare, 0, 6);
                    // Gubun C is used for both first entries; the boolean tells registration from
                    // change.
                    passWordSetting(strPass, "C", mPinType.equals("PIN_REG"));
                }else if(mPinType.equals("PIN_REG_CHECK")) {
                    // A mismatch drops back to PIN_REG, so the next finished entry is treated as a
                    // new first entry and overwrites the snapshot.
                    if(!Arrays.equals(plaintxt,plaintxtCompare)) {
                        tv_keypad_subtitle.setText(getString(R.string.pay_safekeypad_pin_check_errmsg));
                        tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.color_d50000));
                        keypadRest();
                        mPinType = "PIN_REG";
                    }else {
                        // Sends strPass from the first entry, with gubun N.
                        passWordSetting(strPass, "N", true);
                    }
                }else if(mPinType.equals("PIN_CHANGE_CHECK")) {
                    if(!Arrays.equals(plaintxt,plaintxtCompare)) {
                        tv_keypad_subtitle.setText(getString(R.string.pay_safekeypad_pin_check_errmsg));
                        tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.color_d50000));
                        keypadRest();
                        mPinType = "PIN_CHANGE";
                    }else {
                        // Same as the registration branch but with gubun R and isSignUp false.
                        passWordSetting(strPass, "R", false);
                    }
                }else if(mPinType.equals("PIN_CHECK")) {
                    strPass = encodedStruct;
                    sendPasswordCheck(strPass);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overwrites the PIN bytes with zeros before dropping the references, so the entered
        // positions do not stay in the arrays.
        if(plaintxt != null) {
            for(int o = 0; o < plaintxt.length; o++) {
                plaintxt[o] = (byte) 0;
            }
            plaintxt = null;
        }
        if(plaintxtCompare != null) {
            for(int o = 0; o < plaintxtCompare.length; o++) {
                plaintxtCompare[o] = (byte) 0;
            }
            plaintxtCompare = null;
        }
    }

    /**
     * Sends the encoded PIN, current token, gubun and isSignUp flag through MPZC1023. An API error
     * or a scsYn that isYes rejects shows the message in red and resets the keypad without
     * changing mPinType, so the user retries in the same state.
     */
    public void passWordSetting(final String passWord,final String gubun, boolean isSignUp){
        new PayMPZC1023Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                tv_keypad_subtitle.setText(rspMsg);
                tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.color_d50000));
                keypadRest();
            }
            @Override
            public void onPayAPISuccess(PayCommonResponse dto) {
                PayMPZC1023Response respDto = (PayMPZC1023Response) dto;

                if(isYes(respDto.resbody.scsYn)) {
                    tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.black));
                    // PIN_REG_CHECK continues to MPZC1412, which sets the result; PIN_CHANGE_CHECK
                    // finishes here with RESULT_OK.
                    if(mPinType.equals("PIN_REG_CHECK") || mPinType.equals("PIN_CHANGE_CHECK")){
                        TEtc.getInstance().ToastShow(mContext,R.string.pay_safekeypad_pin_init_msg);
                        if(mPinType.equals("PIN_REG_CHECK")){
                            MPZC1412();
                        }else{
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else{
                        // Moving to the _CHECK state and resetting the keypad asks the user to
                        // type the same PIN again, and the next onFinishInput takes the compare
                        // branch.
                        if(mPinType.equals("PIN_REG")) {
                            mPinType = "PIN_REG_CHECK";
                            tv_keypad_subtitle.setText(R.string.pay_safekeypad_pin_reregsubtitle);
                            tv_error.setText("");
                            keypadRest();
                        }else if(mPinType.equals("PIN_CHANGE")) {
                            mPinType = "PIN_CHANGE_CHECK";
                            tv_keypad_subtitle.setText(R.string.pay_safekeypad_pin_reregsubtitle);
                            tv_error.setText("");
                            keypadRest();
                        }
                    }
                }else {
                    tv_keypad_subtitle.setText(respDto.resmessage);
                    tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.color_d50000));
                    keypadRest();
                }
            }
        }).execute(secureToken, passWord, gubun, isSignUp);

    }

    /**
     * cnt is a zero-based position, not a count; values outside 0 to 5 change nothing. Filling
     * position 0 calls setInitSubText, which restores the mode's normal subtitle after an error;
     * in the _CHECK states it only resets the color and keeps the re-entry text.
     */
    public void passwordImageInput(int cnt){
        if(cnt == 0){
            setInitSubText();
            iv_num0.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }else if(cnt == 1) {
            iv_num1.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }else if(cnt == 2) {
            iv_num2.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }else if(cnt == 3) {
            iv_num3.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }else if(cnt == 4){
            iv_num4.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }else if(cnt == 5){
            iv_num5.setImageDrawable(getDrawable(R.drawable.pay_input_pw_input));
        }
    }

    public void passwordImageRest(){
        iv_num0.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
        iv_num1.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
        iv_num2.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
        iv_num3.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
        iv_num4.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
        iv_num5.setImageDrawable(getDrawable(R.drawable.pay_pw_normal));
    }

    /**
     * Verifies the encoded PIN through MPZC1042 with the current token.
     */
    public void sendPasswordCheck(final String passWord) {
        new PayMPZC1042Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String apiId, String rspCd, String rspMsg) {
                // For this response code the dialog's OK resets the keypad, clears stored PayData
                // and closes all screens through finishAll; any other error shows the message and
                // lets the user retry.
                if (PayAPIInstance.RSP_CD_USER_WITHDRAW_PIN_CHECK.equals(rspCd)) {
                    showPayDialog(rspMsg,
                            v -> {
                                keypadRest();
                                PayData.getInstance(mContext).clear();
                                PayUICommonUtil.finishAll(mContext);
                            },
                            getString(R.string.pay_btn_ok), false);
                } else {
                    showPayDialog(rspMsg);
                    keypadRest();
                }
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse dto) {
                PayMPZC1042Response respDto = (PayMPZC1042Response) dto;
                if (isYes(respDto.resbody.scsYn)) {
                    tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.black));
                    Intent resultIntent = new Intent();
                    // The caller receives the encoded PIN and keypad token so it can reuse them.
                    resultIntent.putExtra("keypadPinPw", passWord);
                    resultIntent.putExtra("keypadToken", secureToken);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    // A failure count above 0 and below PayConstants.PYM_PWD_FAIL_FCNT shows the
                    // count and allows another try; a count of 0, or one at the limit or higher,
                    // opens PayKeyPadResetInfoActivity instead.
                    if (respDto.resbody.pymPwdFailCnt > 0 && respDto.resbody.pymPwdFailCnt < PayConstants.PYM_PWD_FAIL_FCNT) {
                        String msg = getString(R.string.pay_safekeypad_pin_paybottom_errmsg, "" + respDto.resbody.pymPwdFailCnt);
                        tv_keypad_subtitle.setTextColor(Color.RED);
                        tv_keypad_subtitle.setText(Html.fromHtml(msg));
                        keypadRest();
                    } else {
                        Intent resetActivityIntent = new Intent(mActivity, PayKeyPadResetInfoActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an instance of the reset screen already
                        // in the task, removing activities above it, instead of stacking a new
                        // one.
                        resetActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(resetActivityIntent);
                        finish();
                    }
                    keypadRest();
                }
            }
        }).execute(secureToken, passWord);
    }

    /**
     * Sets the subtitle, title bar and reset button for PIN_CHECK, PIN_REG and PIN_CHANGE; other
     * modes get only the black text color.
     */
    public void setInitSubText(){
        tv_keypad_subtitle.setTextColor(getResources().getColor(R.color.black));
        if(mPinType.equals("PIN_CHECK")){
            setTitleView("",false,true);
            tv_keypad_subtitle.setText(R.string.pay_safekeypad_passwd_payment_title);
            // In PIN_CHECK the reset button opens PayCICheckActivity with startMenu changePw and
            // closes this screen.
            btn_reset_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.e("mBtnFindPw click...");
                    Intent intent = new Intent(mActivity, PayCICheckActivity.class);
                    intent.putExtra("startMenu", "changePw");
                    startActivity(intent);
                    finish();
                }
            });
        }else if(mPinType.equals("PIN_REG")){
            setTitleView(getString(R.string.pay_signup_password_title),true,false);
            tv_keypad_subtitle.setText(R.string.pay_signup_password_label);
            btn_reset_pw.setVisibility(View.GONE);
        }else if(mPinType.equals("PIN_CHANGE")){
            setTitleView(getString(R.string.pay_setting_pwd_change_title),true,false);
            tv_keypad_subtitle.setText(R.string.pay_signup_password_label);
            btn_reset_pw.setVisibility(View.GONE);
        }
    }
}
