/*
 * Runs a four-digit PIN screen for lock settings, keyed by one mode string (`strPasswordCode`)
 * that starts as "oldPassword" and can move to "newPassword" and then "reNewPassword". A
 * `TextWatcher` on a single digit-only `EditText` lights one indicator image per digit. When the
 * fourth digit arrives, it dispatches on the mode: checking the old PIN against `MemberData`,
 * holding a new PIN, or comparing a re-entry. `btn_send` opens a dialog that starts a server-side
 * lock-password reset through `MemberInfoInterface`. The results come back through the two
 * listener callbacks, with `isCmdQueryMember` recording which request an error belongs to.
 */
package com.fenlera.svc.settings.lockscreen.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;

/**
 * 설정 - 단말기 잠금화면 OFF>ON(변경) 팝업 : 해당액티비티를 사용하여 구현
 */
public class LockScreenCheckActivity extends BaseFragmentActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener {
    /**
     * Besides logging, `onStart` stores this name in `MainData` as the current activity, and
     * `onRestart` compares against it.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Resources res;
    private TmoneyDialog tmoneyDialog;

    private MainData mMainData;
    private SettingsData mSettingsData;
    private MemberData mMemberData;
    private MemberInfoInterface mInfo;

    //정보수정
    private MemberInfoRequestData memberInfoRequestData;
    /**
     * Holds the first entry of a new PIN between the "newPassword" and "reNewPassword" steps; the
     * M000131 success handler saves it to `MemberData`.
     */
    private String strPassword_new;
    /**
     * Set when the old PIN is accepted, either locally in `passwordCheck` or by the server's
     * M000020 reply; the "reNewPassword" step compares against it.
     */
    private String strPassword_old;
    /**
     * Mode string that the watcher dispatches on; it must be non-null before the first text
     * change, because `equals` is called on it, so `onCreate` assigns it.
     */
    private String strPasswordCode;

    //-- for ui
    private LinearLayout linear_pwd_yes;
    private LinearLayout linear_pwd_no;
    private TextView tv_title;
    /**
     * One indicator per digit, filled left to right as the PIN is typed; tapping any of them opens
     * the keyboard.
     */
    private ImageView img_password1, img_password2, img_password3, img_password4;
    private EditText et_password0;
    private Button btn_send;

    /**
     * Redraws the indicators from the current text length and acts only when exactly four digits
     * are present.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String strCompare = s.toString();
            // For example, after typing "12" `fixSize` is 2, so the first two images show
            // `lockscreen_pass_on` and the last two show `img_setting_number_nor`.
            int fixSize = strCompare.length();

            // Lengths above four match no branch, so the indicators keep their last state and no
            // mode action runs.
            if(fixSize==0){
                img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
            }else if(fixSize==1){
                img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
            }else if(fixSize==2){
                img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
            }else if(fixSize==3){
                img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
            }else if(fixSize==4){
                img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
                img_password4.setBackgroundResource(R.drawable.lockscreen_pass_on);

                // Reached only on the fourth digit; each branch clears the field or finishes, so
                // the same four digits are not dispatched twice.
                if(strPasswordCode.equals("oldPassword")){
                    //기존 비발 번호 입력
                    passwordCheck(et_password0.getText().toString());

                }else if(strPasswordCode.equals("newPassword")){
                    //신규 번호를 입력
                    strPassword_new = et_password0.getText().toString();
                    // `reNewPasswordInput` calls `setText("")`, which fires this watcher again
                    // with length 0; that only resets the indicators and runs no mode branch.
                    reNewPasswordInput();

                }else if(strPasswordCode.equals("reNewPassword")){
                    //신규 번호를 재입력

                    if(strPassword_old.equals(et_password0.getText().toString())){
                        finish();

                    }else{
                        // A 500 ms vibration signals the mismatch before the field is cleared for
                        // another try.
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(500);

                        reNewPasswordInput();
                    }

                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Shared by `btn_send` and the four indicator images, told apart by view id.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getId()==R.id.btn_send){
                //ID찾기 클릭
                tmoneyDialog = new TmoneyDialog(v.getContext(), res.getString(R.string.msg_setting_id_reg_descript), DialogCancelListner, DialogEmailSendListner, res.getString(R.string.btn_cancel), res.getString(R.string.send));
                // Outside taps are ignored, so the dialog closes only through its buttons.
                tmoneyDialog.setCanceledOnTouchOutside(false);
                tmoneyDialog.show();
                LogHelper.d(TAG, "### 아이디 ID:" + mMemberData.geteMail());
            }else{
                // Any indicator tap lands here and brings up the soft keyboard for the single
                // input field.
                et_password0.setFocusable(true);
                OpenKeyBoard();
            }

        }
    };

    public void OpenKeyBoard() {
        // Requests the soft keyboard for `et_password0`, with no flags.
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(et_password0, 0);
    }

    public void CloseKeyBoard() {
        LogHelper.d("", "keyboard hide");
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // `toggleSoftInput` is called first, then `hideSoftInputFromWindow` with the field's
        // window token.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        imm.hideSoftInputFromWindow(et_password0.getWindowToken(), 0);
    }

    /**
     * 신규 비밀번호 입력화면
     */
    public void newPasswordInput() {
        // The mode is switched before the field is cleared, so the watcher re-entry at length 0
        // and the next four digits are handled as a new PIN.
        strPasswordCode = "newPassword";

        img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
        et_password0.setText("");
        tv_title.setText(R.string.lockscreen_password_reg_new);
        // Both hint rows are hidden while a new PIN is being entered.
        linear_pwd_yes.setVisibility(View.GONE);
        linear_pwd_no.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back records "N" in `SettingsData`, the same value a failed local check
        // writes.
        mSettingsData.setLockPass("N");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_activity);

        mContext = this;
        res = getResources();

        // initialize data
        mMainData = MainData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        mSettingsData = SettingsData.getInstance(getApplicationContext());
        // Passing `this` as the listener routes server replies to `onReceivedMemberError` and
        // `onReceivedMemberInfoResult`.
        mInfo = new MemberInfoInterface(getApplicationContext(),  this);
        memberInfoRequestData = new MemberInfoRequestData();

        //-- for ui
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_send = (Button) findViewById(R.id.btn_send);
        linear_pwd_yes = (LinearLayout) findViewById(R.id.linear_pwd_yes);
        linear_pwd_no = (LinearLayout) findViewById(R.id.linear_pwd_no);
        et_password0 = (EditText) findViewById(R.id.et_password0);
        img_password1 = (ImageView) findViewById(R.id.img_password1);
        img_password2 = (ImageView) findViewById(R.id.img_password2);
        img_password3 = (ImageView) findViewById(R.id.img_password3);
        img_password4 = (ImageView) findViewById(R.id.img_password4);

        img_password1.setOnClickListener(Onclick);
        img_password2.setOnClickListener(Onclick);
        img_password3.setOnClickListener(Onclick);
        img_password4.setOnClickListener(Onclick);
        btn_send.setOnClickListener(Onclick);

        //-- 설정
        et_password0.setKeyListener(new DigitsKeyListener());
        // Must be attached before any typing, since all PIN handling runs from this watcher.
        et_password0.addTextChangedListener(textWatcher);

        tv_title.setText(R.string.lockscreen_password_reg);
        // The initial screen shows the "yes" row and hides the "no" row; a failed check swaps
        // them.
        linear_pwd_yes.setVisibility(View.VISIBLE);
        linear_pwd_no.setVisibility(View.GONE);

        // Each launch begins by verifying the existing PIN.
        strPasswordCode = "oldPassword";

        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
    }

    /**
     * True while the member query is the outstanding request, false during the reset request; it
     * selects the dialog in `onReceivedMemberError`.
     */
    private boolean isCmdQueryMember; // only check

    /** 설정 이메일 재발송 팝업 콜백 리스너 */
    private View.OnClickListener DialogQueryMemberListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tmoneyDialog.dismiss();
            // The flag is set before the request, so an error callback for it shows the retry
            // dialog that leads back here.
            isCmdQueryMember = true;
            // The same `memberInfoRequestData` instance is sent on every attempt.
            mInfo.requestCheckMemberQueryMember( memberInfoRequestData );
        }
    };

    /** 팝업창 '취소' 버튼 클릭 후 이벤트 정의 */
    private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tmoneyDialog.dismiss();

        }
    };

    /** 설정 재발송 팝업 콜백 리스너 */
    private View.OnClickListener DialogEmailSendListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            /** 비밀번호 분실로 재등록 서비스 API호출 */
            tmoneyDialog.dismiss();
            // Cleared so an error from the reset call shows the server's message instead of the
            // retry dialog.
            isCmdQueryMember = false;
            mInfo.requestMemberLockPasswordReset( memberInfoRequestData );
        }
    };

    @Override
    public void onReceivedMemberError(String query, String error) {
        LogHelper.d(TAG, "//////error="+error);

        // A failed member query shows a retry dialog whose button calls `DialogQueryMemberListner`
        // again, so the query can be repeated without limit.
        if( isCmdQueryMember ) {
            LogHelper.d(TAG, "//////getLockPassword Retry");
            tmoneyDialog = new TmoneyDialog(this
                    , res.getString(R.string.service_join_id_lost_password_to_email_error)
                    , DialogQueryMemberListner
                    , res.getString(R.string.btn_check));
            tmoneyDialog.setCanceledOnTouchOutside(false);
            tmoneyDialog.show();
        }
        else {
            // Other errors show the raw error text with a single confirm button that only
            // dismisses.
            tmoneyDialog = new TmoneyDialog(this, error, DialogCancelListner, res.getString(R.string.btn_check));
            tmoneyDialog.setCanceledOnTouchOutside(false);
            tmoneyDialog.show();
        }
    }

    @Override
    public void onReceivedMemberInfoResult(MemberInfoResult result) {
        LogHelper.d(TAG, "//////result="+result);
        String cmd = result.getCommand();

        // "0000" is treated as success and dispatched by command code; any other result code shows
        // the server message and the "no" row.
        if(result.getResultCode().equals("0000")) {
            if(cmd.equals("M000020")){
                //기존 비밀번호 일치여부 체크완료 후 응답처리 마지막 완료처리임
                if(result.getResultData().getLgnScsYN().equals("Y")){
                    //일치
                    strPassword_old=et_password0.getText().toString();
                    // On a server-confirmed match the entered digits are kept as the old PIN and
                    // the screen closes.
                    finish();
                }else{
                    //다름
                    img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
                    img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
                    img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
                    img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
                    // Clearing the text re-fires the watcher at length 0, which repeats the
                    // indicator reset.
                    et_password0.setText("");
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                    // Shows the "no" row after a mismatch; `CloseKeyBoard` then hides the
                    // keyboard, so the user must tap an indicator to try again.
                    linear_pwd_yes.setVisibility(View.GONE);
                    linear_pwd_no.setVisibility(View.VISIBLE);
                    CloseKeyBoard();
                }

            } else if(cmd.equals("M000132")){
                // 비밀번호 분실로 재등록 서비스 요청
                LogHelper.d(TAG, "//////resetLockPassword");

                // A successful reset (M000132) is chained straight into the member query
                // (M100091), and the flag is raised first so a query failure offers a retry.
                isCmdQueryMember = true;
                mInfo.requestCheckMemberQueryMember( memberInfoRequestData );
            }else if(cmd.equals("M100091")) {
                // 이메일로 비밀번호 전송 요청
                LogHelper.d(TAG, "//////getLockPassword");

                // The message puts the address from the reply between two string resources; the
                // single button only dismisses.
                tmoneyDialog = TEtc.getInstance().TmoneyDialog(LockScreenCheckActivity.this
                        , getString(R.string.msg_setting_id_reg_descript_1)+result.getResultData().geteMail()+getString(R.string.msg_setting_id_reg_discript_5)
                        , view -> tmoneyDialog.dismiss()
                        , getString(R.string.btn_check), false);

            }else if(cmd.equals("M000131")){
                //신규로 비밀번호가 입력됨. 일치
                mMemberData.setLockPassword(strPassword_new);
                // The pending new PIN from the earlier step is saved only after the server
                // confirms with M000131.
                finish();
            }

        }else{
            // Non-success replies show `getResultMessage` and switch to the "no" row for every
            // command.
            tmoneyDialog = new TmoneyDialog(LockScreenCheckActivity.this, result.getResultMessage(), DialogCancelListner, res.getString(R.string.btn_check));
            tmoneyDialog.setCanceledOnTouchOutside(false);
            tmoneyDialog.show();
            linear_pwd_yes.setVisibility(View.GONE);
            linear_pwd_no.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs the lock state, and only when `MainData` still names this activity from
        // `onStart`.
        if (mMainData.getActivityName().equals(TAG)) {
            if( mSettingsData.getLockApp() ) {
                LogHelper.d(TAG,"세팅>잠금화면ON :>>> lockscreen On");
            } else {
                LogHelper.d(TAG,"세팅>잠금화면Off :>>> lockscreen Off");
            }
        } else {
            LogHelper.d(TAG,"세팅>잠금화면Off :>>> lockscreen Off");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this activity as current each time it becomes visible.
        mMainData.setActivityName(TAG );
    }

    public void passwordCheck(String password0){
        //기존 비발 번호 입력
        String lockPW = mMemberData.getLockPassword().toString(); //기존 비밀번호

        // An empty stored PIN finishes at once without changing the lock-pass flag; a non-empty
        // one is compared exactly with the entered digits.
        if(lockPW.length()>0) {
            //비밀번호 확인 체크 ok
            if (password0.equals(lockPW)) {
                LogHelper.d(TAG, "잠금화면 성공 : lock ok");
                strPassword_old = et_password0.getText().toString();
                // Writes back the same value that just matched, then marks the check passed with
                // "Y".
                mMemberData.setLockPassword(password0);
                mSettingsData.setLockPass("Y");
                finish();
            } else {
                //비밀번호 확인실패
                LogHelper.d(TAG, "잠금화면 실패 : lock No");
                img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
                img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
                et_password0.setText("");
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);

                // Failure stores "N", the same value written on back press.
                mSettingsData.setLockPass("N");

                linear_pwd_yes.setVisibility(View.GONE);
                linear_pwd_no.setVisibility(View.VISIBLE);
                CloseKeyBoard();
            }

        }else if(lockPW.length()==0){
            //비밀번호 없음
            finish();
            // `finish()` does not return early, so this log still runs.
            LogHelper.d(TAG, "잠금화면 처음 : lock firsts");
        }
    }

    public void reNewPasswordInput(){
        //신규 번호를 재입력
        strPasswordCode = "reNewPassword";

        img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
        img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
        et_password0.setText("");
        // The title changes to the re-entry prompt, and both hint rows are hidden, as in
        // `newPasswordInput`.
        tv_title.setText(R.string.lockscreen_password_rereg);
        linear_pwd_yes.setVisibility(View.GONE);
        linear_pwd_no.setVisibility(View.GONE);
    }

}
