/*
 * Shows the phone number read from the device and, when the user confirms, asks the server through
 * MemberInfoInterface to send a new password by SMS for the stored member ID and that number.
 * onCreate must run first: it builds the views, a non-cancelable progress dialog and the
 * interface, with this activity as the listener. The next button shows the progress dialog and
 * sends the request. The answer comes back through onReceivedMemberInfoResult or
 * onReceivedMemberError, which dismiss the progress dialog and show a result dialog. The back
 * button, the cancel button and the top-left button all close the screen with the same reverse
 * transition.
 */
package com.fenlera.svc.settings.smspasswordchange.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;

//문자 비밀번호 변경 액티비티
public class SmsPasswordChangeSettingActivity extends TmoneyActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener {
    private final String TAG = getClass().getSimpleName();

    Intent intent;
    ImageButton btn_left;
    TextView tv_title, tv_mobile_num;

    Button btn_cancle, btn_next;

    Resources res;
    Context mContext;

    //Dialog
    private TmoneyDialog mTmoneyDialog;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    //MemberInfomation Inteface
    MemberInfoInterface mMemberInfoInterface;
    private MemberData mMemberData;

    MemberInfoRequestData mMemberInfoRequestData;

    //prev click listener
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }

    };

    //next / cancel click listener
    View.OnClickListener OnclickPassChange = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is dropped whenever isClickOneTime reports false, before any request is
            // sent.
            if (!KeyboardHelper.isClickOneTime()) return;

            switch (v.getId()) {
                case R.id.btn_next:
                    // The progress dialog is created in onCreate and is shown here only if it is
                    // not already on screen.
                    if (mTmoneyProgressDialog != null && !mTmoneyProgressDialog.isShowing()) {
                        mTmoneyProgressDialog.show();
                    }
                    // The request uses the empty MemberInfoRequestData made in onCreate, the
                    // member ID saved in MemberData and the same number shown in tv_mobile_num.
                    mMemberInfoInterface.requestNewPasswordBySMS(mMemberInfoRequestData, mMemberData.getMemberId(), DeviceInfoHelper.getLine1NumberLocaleRemove(getApplicationContext()));
                    break;
                case R.id.btn_cancle:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMemberData = MemberData.getInstance(mContext.getApplicationContext());
        setContentView(R.layout.sms_password_change_setting_activity);

        // This activity is passed as the listener, so the server answer arrives in
        // onReceivedMemberError or onReceivedMemberInfoResult.
        mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
        mMemberInfoRequestData = new MemberInfoRequestData();


        mContext = this;
        res = getResources();
        // The progress dialog cannot be cancelled by the user, so it stays up until one of the
        // callbacks dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, "");
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.setCancelable(false);

        //title set
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_sms_send);

        tv_mobile_num = (TextView) findViewById(R.id.tv_my_mobile_num);
        tv_mobile_num.setText(DeviceInfoHelper.getLine1NumberLocaleRemove(getApplicationContext()));

        // The hint string is rendered as HTML markup by TEtc rather than set as plain text.
        TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_sms_hint), getString(R.string.sms_check_hint));

        //set - prev listener
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);

        // The font is applied to the whole content view, after the layout has been inflated.
        AppManager.getInstance(SmsPasswordChangeSettingActivity.this).setFont((ViewGroup) (findViewById(android.R.id.content)));


        //set - main xml set
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_next = (Button) findViewById(R.id.btn_next);

        btn_cancle.setOnClickListener(OnclickPassChange);
        btn_next.setOnClickListener(OnclickPassChange);
    }

    /**
     * The error dialog button only dismisses the dialog, so the user stays on this screen and can
     * try again.
     */
    private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
        public void onClick(View v) {
            mTmoneyDialog.dismiss();
        }
    };

    /**
     * The success dialog button dismisses the dialog and then leaves the screen through
     * onBackPressed.
     */
    private View.OnClickListener DialogFinishListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTmoneyDialog.dismiss();

            onBackPressed();
        }
    };

    @Override
    public void onReceivedMemberError(String command, String message) {
        LogHelper.d(TAG, "onReceivedMemberError code : " + command + "  message : " + message);
        mTmoneyProgressDialog.dismiss();

        showErrorDialog(message);

    }

    @Override
    public void onReceivedMemberInfoResult(MemberInfoResult result) {
        String command = result.getCommand();

        String msg = result.getResultMessage();
        String scsYN = result.getResultData().getScsYN(); // Y 이면 성공 N 이면 실패 ...

        // The request count is only logged and is not used anywhere else.
        LogHelper.d(TAG, "onReceivedMemberInfoResult count : " + result.getResultData().getReqCnt());

        mTmoneyProgressDialog.dismiss();
        // Only results for command "M000252" open a dialog; any other command just dismisses the
        // progress dialog.
        if (command.equals("M000252")) {
            if (scsYN.equals("Y")) {
                mTmoneyDialog = new TmoneyDialog(mContext, res.getString(R.string.msg_setting_sms_sent_new_password), DialogFinishListner, res.getString(R.string.btn_check));
                mTmoneyDialog.setCanceledOnTouchOutside(false);
                mTmoneyDialog.show();
            } else {
                // A server failure shows the server's message, or the generic error text if that
                // message is empty.
                showErrorDialog(msg);
            }
        }
    }

    /**
     * A null or empty message falls back to the generic error string. Both branches use the
     * dismiss-only listener and ignore touches outside the dialog.
     */
    private void showErrorDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTmoneyDialog = new TmoneyDialog(this, res.getString(R.string.msg_setting_realtime_error_descript),
                    DialogCancelListner, res.getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.show();
        } else {
            mTmoneyDialog = new TmoneyDialog(this, msg, DialogCancelListner, res.getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.show();
        }
    }


}
