/*
 * Collects a four-digit password entered twice and enables the save button only when both entries
 * match. One TextWatcher on both fields runs isConfirm after every edit; a mismatch clears both
 * fields. The listeners passed to the two-argument constructor are attached in onCreate after
 * setLayout has found the buttons. getPassword returns the entry to the caller, and show does
 * nothing when the owning activity is finishing.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

/******************************
* 클래스설명 : 교통카드 마일리지 2차 패스워드 입력 팝업
******************************/
public class TmoneyCardDialogMileagepassword extends Dialog {
    /**
     * These are null when the one-argument constructor is used. A null listener leaves its button
     * without a handler.
     */
    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mSaveClickListener;

    private Context mContext;

    private Button mCancelButton;
    private Button mSaveButton;

    private EditText mEdt_pwd;
    private EditText mEdt_pwd_confirm;

    /**
     * One instance is attached to both fields, so editing either field re-evaluates the save
     * button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The enabled state, clickable state and background always change together. A disabled
            // save button uses the btn_popup_right_complete background.
            if(isConfirm()) {
                mSaveButton.setBackgroundResource(R.drawable.common_btn_gray_right_selector);
                mSaveButton.setEnabled(true);
                mSaveButton.setClickable(true);
            } else {
                mSaveButton.setBackgroundResource(R.drawable.btn_popup_right_complete);
                mSaveButton.setEnabled(false);
                mSaveButton.setClickable(false);
            }
        }
    };

    public TmoneyCardDialogMileagepassword(Context context) {
        super(context, R.style.TmoneyDialog);
        mContext = context;
    }

    public TmoneyCardDialogMileagepassword(Context context , View.OnClickListener singleListener ,
                                           View.OnClickListener positiveListener) {
        super(context, R.style.TmoneyDialog);
        mContext = context;
        mCancelClickListener = singleListener;
        mSaveClickListener = positiveListener;
    }

    private boolean isConfirm()
    {
        //패스워드 입력이 완료된 후 패스워드 컨펌시 마일리지조회/충전 버튼 활성화
        String strPassword = mEdt_pwd.getText().toString();

        // Both entries must have exactly four characters. For example, "12" with "1234" returns
        // false without clearing anything.
        if(strPassword == null || strPassword.length() != 4){
            return false;
        }

        String strConfirm = mEdt_pwd_confirm.getText().toString();
        if(strConfirm == null || strConfirm.length() != 4){
            return false;
        }
        //패스워드 입력과 패스워드 입력 확인이 일치하지 않으면 비밀번호 입력 칸 초기화
        if(!strPassword.equals(strConfirm))
        {
            // Clearing the fields triggers the watcher again; the empty fields then make isConfirm
            // return false and the save button is disabled. For example, "1234" with "1235" clears
            // both fields and returns focus to the first.
            mEdt_pwd.setText("");
            mEdt_pwd_confirm.setText("");
            mEdt_pwd.requestFocus();

            return false;
        }
        return true;

    }

    /**
     * The parameters are in the order save, then cancel, the reverse of the constructor's order.
     * onCreate passes them to match.
     */
    private void setClickListenerD(View.OnClickListener positiveListener, View.OnClickListener singleListener){
        if(positiveListener != null) {
            mSaveButton.setOnClickListener(positiveListener);
        }
        if(singleListener != null){
            mCancelButton.setOnClickListener(singleListener);
        }
    }

    /**
     * layout 구성을 설정 한다.
     */
    private void setLayout(){
        mEdt_pwd = (EditText)findViewById(R.id.edt_mileage_pw);
        mEdt_pwd_confirm = (EditText)findViewById(R.id.edt_mileage_pw_confirm);

        mEdt_pwd.addTextChangedListener(mTextWatcher);
        mEdt_pwd_confirm.addTextChangedListener(mTextWatcher);

        mCancelButton = (Button) findViewById(R.id.dialog_close);
        mSaveButton = (Button) findViewById(R.id.dialog_save);
        // The save button starts disabled. The fields are still empty here, so isConfirm returns
        // false and the disabled background is applied.
        mSaveButton.setEnabled(false);
        mSaveButton.setClickable(false);
        if(!isConfirm()) {
            mSaveButton.setBackgroundResource(R.drawable.btn_popup_right_complete);
        }

    }

    /**
     * 다이얼로그를 종료한다.
     *
     */
    @Override
    public void dismiss() {
        // The dialog is dismissed only while it is showing. Any exception is logged instead of
        // propagating, so repeated calls are tolerated.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            LogHelper.e("TmoneyDialog", "[E] dismiss close");
        }
    }

    /**
     * 패스워드를 조회 한다.
     */
    public String getPassword(){
        // This returns only the first field. Whenever save is enabled, it equals the confirm
        // field.
        return mEdt_pwd.getText().toString() ;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes and dims the content behind the
        // dialog to 0.8.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.dialog_tmoneycard_mileage_pw);
        setLayout();
        // This must run after setLayout, which is where the buttons are looked up.
        setClickListenerD(mSaveClickListener, mCancelClickListener);


        AppManager.getInstance(getContext()).setFont( (ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void show() {
        // The context must be an Activity for this cast. While that activity is finishing, the
        // dialog is not shown.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }
}
