/*
 * Runs the discount cancellation screen with no password step. On start it looks up the card's
 * discount state with the DCRG0003 request and forwards to ChildDiscountRegistActivity. After a
 * cancellation it repeats that lookup and reports the outcome in a dialog. requestUnRegist's
 * result comes back through the fail and success callbacks, which post a Bundle to
 * discountCardUnRegistHandler; the handler either repeats the lookup or shows an error. The
 * isCreate flag, set before each lookup, tells the shared connectionListener whether a reply is
 * the first lookup or the refresh after cancelling, and each dialog's button finishes the
 * activity.
 */
package com.fenlera.svc.apply.childdiscount.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obsavan.tmoney.service.listener.OnTmoneyDiscountCardRegistListener;
import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.DCRG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.tmoney.Tmoney;

/**
 * 할인 해지 - 암호체크 거치지 않고 바로 해지
 *
 */
public class ChildDiscountUnRegistActivity extends BaseFragmentActivity implements
        OnTmoneyDiscountCardRegistListener, DialogInterface.OnCancelListener {

    private final String TAG = ChildDiscountUnRegistActivity.class.getSimpleName();

    private TmoneyProgressDialog mTmoneyProgress;

    private TmoneyDialog mTmoneyDialog;

    /**
     * True while the DCRG0003 reply belongs to the first lookup from onCreate, false when it is
     * the refresh after a successful cancellation; connectionListener branches on it.
     */
    private boolean isCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is built once here and reused by every request, and making it
        // non-cancelable keeps it on screen until a reply dismisses it.
        mTmoneyProgress = new TmoneyProgressDialog(ChildDiscountUnRegistActivity.this, getString(R.string.indicator_loading));
        mTmoneyProgress.setCancelable(false);

        // Starts the first lookup, whose reply decides which screen opens next.
        requestAdminCardInfo(true);
    }

    @Override
    public void onTmoneyDiscountCardRegistFail(String code, String message) {
        LogHelper.d(TAG, "### code = " + code + " Message = " + message);

        // Packs the failure into a Bundle, with the code under "what" and the message under "obj",
        // and posts it so the dialog is shown by discountCardUnRegistHandler rather than inside
        // this callback.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("what", code);
        bundle.putString("obj", message);
        // A null or empty message is replaced by the text TmoneyServiceMsg gives for the code, so
        // the dialog still explains the failure.
        if(TextUtils.isEmpty(message))
            bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), code));
        msg.obj = bundle;
        discountCardUnRegistHandler.sendMessage(msg);
    }

    @Override
    public void onTmoneyDiscountCardRegistSuccess(String tmoneyNo, String unipass, int currentBalance) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        // Code "0" is the success marker the handler checks, so no message is added.
        bundle.putString("what", "0");
        msg.obj = bundle;
        discountCardUnRegistHandler.sendMessage(msg);
    }

    private void requestAdminCardInfo(boolean create) {
        if (mTmoneyProgress != null)
            mTmoneyProgress.show();
        // Set before the request starts so the listener sees the value that belongs to this call.
        isCreate = create;
        new DCRG0003Instance(ChildDiscountUnRegistActivity.this, connectionListener).execute();
    }

    /**
     * Built without a Looper argument in a field initializer, so it dispatches on the thread that
     * constructs the activity (the main thread), where the dialogs and the follow-up request are
     * started.
     */
    Handler discountCardUnRegistHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String code = bundle.getString("what");
            String message = bundle.getString("obj");
            // Success repeats the lookup with isCreate false, which leads to the success dialog;
            // any other code shows the error text.
            if ("0".equals(code)) {
                requestAdminCardInfo(false);
            } else {
                showErrorDialog(message);
            }
        }

    };

    private void showErrorDialog(String errorMsg) {
        if (mTmoneyProgress != null)
            mTmoneyProgress.dismiss();

        View.OnClickListener rightButtonClick = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                finish();
            }
        };

        // A null or empty message falls back to the generic msg_err_80_04 text.
        if (errorMsg == null) errorMsg = getString(R.string.msg_err_80_04);
        else if (errorMsg.length() <= 0) errorMsg = getString(R.string.msg_err_80_04);
        mTmoneyDialog = new TmoneyDialog(ChildDiscountUnRegistActivity.this, errorMsg, rightButtonClick,
                getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        // Cancelling this dialog reaches onCancel, which finishes the activity just as the button
        // does.
        mTmoneyDialog.setOnCancelListener(this);
        mTmoneyDialog.show();
    }

    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
            if (mTmoneyProgress != null)
                mTmoneyProgress.dismiss();
            // Only DCRG0003 replies are acted on; any other reply just dismisses the progress
            // dialog.
            if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003) {
                DCRG0003ResponseDTO.Response response = ((DCRG0003ResponseDTO) responseDTO).getResponse();

                if (isCreate == true) {
                    Intent rintent = new Intent(getApplicationContext(), ChildDiscountRegistActivity.class);
                    String plCd = response.getPlCd();
                    String ntknCd = response.getNtknCd();
                    // When plCd is "00" or "11", or ntknCd is "01", the next screen gets an empty
                    // DiscountRegDate; otherwise it gets getDcRgtDtm. For example, plCd "05" with
                    // ntknCd "02" passes the registration time through.
                    if (TextUtils.equals(plCd, "00") || TextUtils.equals(plCd, "11") || TextUtils.equals(ntknCd, "01"))
                        rintent.putExtra("DiscountRegDate", "");
                    else
                        rintent.putExtra("DiscountRegDate", response.getDcRgtDtm());
                    startActivity(rintent);
                    // This screen is replaced by the registration screen rather than kept behind
                    // it.
                    finish();
                    overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                } else {
                    showSuccessDialog();
                }
            }
        }

        @Override
        public void onConnectionError(final APIConstants.EAPI_CONST eApi, final String responseCode, final String errMessage) {
            if (mTmoneyProgress != null)
                mTmoneyProgress.dismiss();
            // A failed first lookup shows the server message in a dialog that cannot be cancelled,
            // so its button, which finishes the activity, is the only way out.
            if (isCreate) {
                final View.OnClickListener checkListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTmoneyDialog.dismiss();
                        finish();
                    }
                };

                mTmoneyDialog = new TmoneyDialog(ChildDiscountUnRegistActivity.this,
                        errMessage,
                        checkListener,
                        getString(R.string.btn_check));

                mTmoneyDialog.setCanceledOnTouchOutside(false);
                mTmoneyDialog.setCancelable(false);
                mTmoneyDialog.show();
            } else {
                // After a cancellation has already succeeded, a failed refresh still shows the
                // success dialog.
                showSuccessDialog();
            }

        }

    };

    private void showSuccessDialog() {
        View.OnClickListener rightButtonClick = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                finish();
            }
        };

        mTmoneyDialog = new TmoneyDialog(ChildDiscountUnRegistActivity.this, getString(R.string.msg_info_80_04), rightButtonClick,
                getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Back closes the screen directly without calling the superclass.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    public void requestUnRegist() {
        if (mTmoneyProgress != null) {
            mTmoneyProgress.show();
        }
        // Cancellation is sent through discountCardRegist with an empty value and this activity as
        // the listener, so the result arrives in onTmoneyDiscountCardRegistFail or
        // onTmoneyDiscountCardRegistSuccess.
        new Tmoney(getApplicationContext()).discountCardRegist("", this);

    }

}
