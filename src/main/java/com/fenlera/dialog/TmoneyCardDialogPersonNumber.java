/*
 * Collects a number split across two fields and enables save only when the combined length is 13
 * characters. One TextWatcher on both fields makes the second field focusable once the focused
 * first field reaches six characters, then updates the save button. The listeners from the
 * two-argument constructor are attached in onCreate after setLayout finds the buttons.
 * getPersonNumber concatenates both fields for the caller.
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
* 클래스설명 : 주민번호 입력 다이얼로그
******************************/
public class TmoneyCardDialogPersonNumber extends Dialog {
    /**
     * These are null when the one-argument constructor is used, which leaves the buttons without
     * handlers.
     */
    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mSaveClickListener;

    private Context mContext;

    private Button mCancelButton;
    private Button mSaveButton;

    private EditText mEdt_1st;
    private EditText mEdt_2st;

    private TextWatcher mTextWatcher = new TextWatcher() { 
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only makes the second field focusable; it does not move focus to it.
            if(mEdt_1st.isFocused() && mEdt_1st.getText().length() == 6)
            {
                mEdt_2st.setFocusable(true);
            }
            // Only the total length is checked, so 6 + 7 characters enables save. The split
            // between the fields is not checked here.
            if(mEdt_1st.getText().length() + mEdt_2st.getText().length() == 13) {
                mSaveButton.setEnabled(true);
                mSaveButton.setClickable(true);
                mSaveButton.setBackgroundResource(R.drawable.common_btn_gray_right_selector);
            } else {
                mSaveButton.setEnabled(false);
                mSaveButton.setClickable(false);
                mSaveButton.setBackgroundResource(R.drawable.btn_popup_right_complete);
            }
        }
    };

    public TmoneyCardDialogPersonNumber(Context context) {
        super(context, R.style.TmoneyDialog);
        mContext = context;
    }

    public TmoneyCardDialogPersonNumber(Context context , View.OnClickListener singleListener ,
                                        View.OnClickListener positiveListener) {
        super(context, R.style.TmoneyDialog);
        mContext = context;
        mCancelClickListener = singleListener;
        mSaveClickListener = positiveListener;
    }

    /**
     * The parameters are in the order save, then cancel, the reverse of the constructor's order.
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
        mEdt_1st = (EditText)findViewById(R.id.edt_number_1st);
        mEdt_2st = (EditText)findViewById(R.id.edt_number_2st);
        mEdt_1st.addTextChangedListener(mTextWatcher);
        mEdt_2st.addTextChangedListener(mTextWatcher);
        mCancelButton = (Button) findViewById(R.id.dialog_close);
        mSaveButton = (Button) findViewById(R.id.dialog_save);
        mSaveButton.setEnabled(false);
        mSaveButton.setClickable(false);
        // Both fields are empty at creation, so the disabled background is always applied here.
        if(mEdt_1st.getText().length() + mEdt_2st.getText().length() < 13) {
            mSaveButton.setBackgroundResource(R.drawable.btn_popup_right_complete);
        }

    }

    /**
     * 다이얼로그를 종료한다.
     *
     */
    @Override
    public void dismiss() {
        // The dialog is dismissed only while it is showing, and exceptions are logged rather than
        // thrown.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            LogHelper.e("TmoneyDialog", "[E] dismiss close");
        }
    }

    /**
     * 앞자리와 뒷자리를 합친 주민번호를 반환한다.
     */
    public String getPersonNumber(){
        // The front part comes first, with no separator, so six and seven characters give a
        // 13-character string.
        return mEdt_1st.getText().toString() + mEdt_2st.getText().toString();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims the content behind the dialog to 0.8 by replacing the window attributes.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.dialog_tmoneycard_person_number);
        setLayout();
        // This depends on setLayout having assigned both buttons first.
        setClickListenerD(mSaveClickListener, mCancelClickListener);


        AppManager.getInstance(getContext()).setFont( (ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void show() {
        // The context must be an Activity; the dialog is skipped while that activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }
}
