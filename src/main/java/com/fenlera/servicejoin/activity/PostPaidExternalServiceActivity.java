/*
 * Shows an introduction screen and, when the next button is pressed, asks the card for its info
 * through Tmoney.info to decide where the user goes. The listener callbacks pack their results
 * into a Bundle and post it to handler, so all branching and dialogs happen in handleMessage on
 * the thread that created the activity. A success code "0" with a positive balance shows a refund
 * notice, then opens the refund activity. A success with zero or negative balance shows a join
 * notice, then opens PostPaidExternalServiceUseActivity. Any other code shows an error dialog.
 * Both forward paths finish this activity.
 */
package com.fenlera.servicejoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.tmoney.Tmoney;

public class PostPaidExternalServiceActivity extends TmoneyActivity implements OnClickListener{

// [START 변수 선언부]
    private final            String TAG = getClass().getSimpleName();

    /**
     * Created in onCreate and used only when btn_conversion is clicked, so onCreate must have run
     * first.
     */
    private Tmoney             mTmoney;

    /**
     * Holds the most recently built dialog; every show method replaces it, so dismiss listeners
     * close whichever dialog is current when the button is pressed.
     */
    private TmoneyDialog            mTmoneyDialog;
    /**
     * Built in onCreate; in this class it is only ever dismissed, in showErrorDialog.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog;

    // [END 변수 선언부]

    // [START Handler 선언부]
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // All three values travel inside msg.obj rather than Message fields. On success no
            // "obj" key is put, so errMsg is null. On failure no "arg1" key is put, so getInt
            // falls back to 0.
            Bundle bundle = (Bundle) msg.obj;
            String errCode = bundle.getString("what");
            String errMsg = bundle.getString("obj");
            int cardAmount = bundle.getInt("arg1");

            // Example: success with transBalance 1500 leads to showRefundDialog; success with
            // transBalance 0 leads to showPostpaidServiceUseDialog.
            if("0".equals(errCode)) {
                if(cardAmount>0){
                    showRefundDialog();
                }else{
                    showPostpaidServiceUseDialog();
                }
            }else {
                // The user stays on this screen after closing the error and can press next again.
                showErrorDialog(errMsg);
            }
        }
    };
    // [END Handler 선언부]

    // [START Dialog 호출 메소드 선언부]
    private void showDialog(String strMSG
            , View.OnClickListener mTmHandler
            , View.OnClickListener mCancelHandler
            , String strPosLabel, String strNegLabel) {
        mTmoneyDialog = new TmoneyDialog(this, strMSG, mTmHandler, mCancelHandler, strPosLabel, strNegLabel);
        // Only outside touches are blocked here; showPostpaidServiceUseDialog additionally calls
        // setCancelable(false).
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * The listener that merely dismisses goes in the first listener slot with the cancel label.
     * The caller's mTmHandler goes in the second slot paired with strCheck.
     */
    private void showDialog(String strMSG, View.OnClickListener mTmHandler, String strCheck) {
        showDialog(strMSG
                , new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTmoneyDialog.dismiss();
                    }
                }, mTmHandler, getString(R.string.btn_cancel), strCheck);
    }

    private void showErrorDialog(String strMSG){

        // Closes any progress indicator first so the error dialog is not left behind a spinner.
        if(mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        OnClickListener mHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTmoneyDialog != null)
                    mTmoneyDialog.dismiss();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, strMSG, mHandler, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     구심 서비스 가입 안내 팝업 호출
     */
    private void showPostpaidServiceUseDialog() {

        OnClickListener mTmHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed before navigating so the dialog is not left attached to a finishing
                // activity.
                mTmoneyDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), PostPaidExternalServiceUseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                // Finishing removes this screen from the back stack. The use screen's own back
                // handling starts a fresh instance of this activity instead.
                finish();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, getString(R.string.postpaid_common_msg_2), mTmHandler, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed without its button, so the only way onward is to the use
        // screen.
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    /**
     구심서비스 가입시 잔액이있으면 카드 잔액 환불 요청에 대한 안내 팝업 호출
     */
    private void showRefundDialog() {
        OnClickListener mTmHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {

                mTmoneyDialog.dismiss();

                startActivityReFund();
            }
        };
        // Reached only when the card still reports a positive balance; confirming leads to
        // startActivityReFund.
        showDialog(getString(R.string.postpaid_common_msg_3), mTmHandler , getString(R.string.btn_check));
    }
    // [END Dialog 호출 메소드 선언부]

    // [START Tmoney 메소드 선언부]
    /**
     구심카드 반환 페이지 호출
     */
    private void startActivityReFund() {
        Intent intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
        intent.setAction("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN");
        // Tags the intent with a fixed action and a RefundFrom value of 4 before starting the
        // refund screen.
        intent.putExtra("RefundFrom", 4);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        // Finishes so this screen is not left underneath the refund flow.
        finish();
    }
    // [END Tmoney 메소드 선언부]

    // [START Activity Override 메소드 선언부]
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Only requestCode 1 combined with resultCode 2 is acted on: that 2 is handed to this
        // activity's caller and the screen closes. Every other result is only logged.
        if(requestCode == 1) {
            if(resultCode == 2) {
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both buttons simply close the screen without any request.
            case R.id.btn_left :
            case R.id.btn_cancel :
                finish();
                break;

            case R.id.btn_conversion :

                // The callbacks do not touch the UI themselves; they hand a Bundle to handler,
                // which chooses the dialog.
                mTmoney.info(new OnTmoneyInfoListener() {

                    @Override
                    public void onTmoneyInfoSuccess(String cardCode, String strMobileNo, int transBalance) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();

                        // "0" is the success marker that handleMessage compares against; the
                        // balance travels under "arg1".
                        bundle.putString("what", "0");
                        bundle.putInt("arg1", transBalance);
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onTmoneyInfoFail(String errCode, String errMsg) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();

                        bundle.putString("what", errCode);
                        bundle.putString("obj", errMsg);
                        // When the failure carries no message, the text is looked up from errCode
                        // through TmoneyServiceMsg, replacing the null or empty "obj" put just
                        // above.
                        if(errMsg == null || errMsg.equals("")) bundle.putString("obj", TmoneyServiceMsg.getMsg(PostPaidExternalServiceActivity.this,errCode));
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }
                });
                break;

            default :
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.postpaid_card_introduce_activity);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.postpaid_card_introduce_title);

        //(블럭)구심카드 설명
        TextView txtBlock1Content1 = (TextView) findViewById(R.id.block_content_1);
        TEtc.getInstance().fromHtml(txtBlock1Content1, getString(R.string.postpaid_new_block1_content_2));

        findViewById(R.id.btn_left).setOnClickListener(this);
        // btn_right is hidden but keeps its space in the layout.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

        // Applies fonts across the whole inflated content view, so it must come after
        // setContentView.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        Button btnConversion = (Button) findViewById(R.id.btn_conversion);
        btnConversion.setText(R.string.btn_next);
        btnConversion.setOnClickListener(this);
        mTmoney = new Tmoney(getApplicationContext());
        // The progress dialog is prepared here so showErrorDialog can dismiss it; it cannot be
        // cancelled by the back key or by outside touches.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
    }
    // [END Activity Override 메소드 선언부]
}
