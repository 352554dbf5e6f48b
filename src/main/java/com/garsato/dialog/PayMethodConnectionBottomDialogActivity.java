/*
 * Offers the user a bottom sheet for choosing which payment method to register: account, card or
 * phone bill. onCreate calls the 3202 service, stores its response and only then shows the sheet.
 * The sheet's listener reads yes/no flags from that stored response to either continue or show an
 * error dialog. The account choice calls the 3050 service and then opens the add-account screen or
 * an account bottom dialog. The phone bill choice asks for confirmation, then calls the 3604
 * service and opens the charge screen. The card choice opens the add-card screen directly.
 */
package com.garsato.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3050Response;
import com.garsato.sslio.dto.response.PayMPZC3202Response;
import com.garsato.sslio.dto.response.PayMPZC3604Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3050Instance;
import com.garsato.sslio.instance.PayMPZC3202Instance;
import com.garsato.sslio.instance.PayMPZC3604Instance;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.paymethod.PayMethodAddAccountActivity;
import com.garsato.svc.paymethod.PayMethodAddCardActivity;

import java.util.List;

/**
 * 결제수단 등록 BottomSheet Activity
 */
public class PayMethodConnectionBottomDialogActivity extends PayBaseActivity{

    /**
     * Runtime simple class name, used as the prefix for every log line here.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Stays null until the 3202 call succeeds, so onBackPressed and onDestroy both check it for
     * null.
     */
    private PayMethodConnectionBottomDialog connectionBottomDialog;
    /**
     * Assigned in the 3202 success callback before the sheet is shown, so the listener can read
     * its flags without a null check.
     */
    private PayMPZC3202Response m3202Response;

    /**
     * Reached only from the connection sheet. Each method choice is gated by its own isYes flag in
     * the 3202 response, and a refused choice shows an error dialog whose OK button closes this
     * activity.
     */
    PayMethodConnectionBottomDialog.PayMethodConnectionBottomDialogListener listener = item -> {
        switch (item) {
            case ACCOUNT:
                // A permitted account choice makes a further server call instead of navigating
                // straight away.
                if (isYes(m3202Response.resbody.acntYn)) {
                    MPZC3050();
                } else {
                    showPayDialog(R.string.pay_method_acct_add_acnt_error,
                            view -> finish(),
                            R.string.pay_btn_ok,
                            false);
                }
                break;
            case CARD:
                // A card choice needs no further server call. The add-card screen opens and this
                // activity closes.
                if (isYes(m3202Response.resbody.chkCrdYn)) {
                    startActivity(new Intent(getApplicationContext(), PayMethodAddCardActivity.class));
                    finish();
                } else {
                    showPayDialog(R.string.pay_method_acct_add_checkcard_error,
                            view -> finish(),
                            R.string.pay_btn_ok,
                            false);
                }
                break;
            case PHONEBILL:
                if (isYes(m3202Response.resbody.phoneYn)) {
                    // Two-button confirmation: the first button closes the activity, and the
                    // second requests the phone bill data through MPZC3604.
                    showPayDialog(R.string.pay_method_phone_bill_add_title,
                            view -> finish(),
                            view -> MPZC3604(),
                            R.string.pay_method_phone_bill_add_after,
                            R.string.pay_method_phone_bill_add_charge,
                            false);
                } else {
                    showPayDialog(R.string.pay_method_acct_add_phonebill_error,
                            view -> finish(),
                            R.string.pay_btn_ok,
                            false);
                }
                break;
            case CLOSE:
                finish();
                break;
        }
    };

    // 결제수단별 등록 가능 여부 조회
    private void MPZC3202() {

        // If this call fails, no sheet is created. The server message is shown, and OK closes the
        // activity.
        new PayMPZC3202Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                showPayDialog(message,
                        view -> finish(),
                        getString(R.string.pay_btn_ok),
                        false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                m3202Response = (PayMPZC3202Response) responseDTO;

                connectionBottomDialog = new PayMethodConnectionBottomDialog(mContext, listener);
                // Cancelling the sheet, for example by back or outside touch, also closes this
                // activity, so it does not stay open with nothing shown.
                connectionBottomDialog.setOnCancelListener(dialog -> {
                    finish();
                });

                // Dialog.show must run on the main thread, so the call is posted there.
                runOnUiThread(() -> connectionBottomDialog.show());
            }
        }).execute();
    }

    private void MPZC3050() {

        // The loading indicator is hidden at the start of both callbacks before any dialog or
        // navigation.
        showPayLoading();

        new PayMPZC3050Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " :: " + " code : " + code + " :: message : " + message);
                showPayDialog(message,
                        view -> finish(),
                        getString(R.string.pay_btn_ok),
                        false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3303 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3050Response response = (PayMPZC3050Response) responseDTO;

                // An empty account list sends the user straight to the add-account screen.
                if (response.resbody.acntInfoList.size() == 0) {
                    startActivity(new Intent(mContext, PayMethodAddAccountActivity.class));
                    finish();
                } else {
                    // The count arrives as a string, and only the literal "0" takes this error
                    // path. For example, a list of two accounts with count "0" shows the error,
                    // while count "1" opens the account dialog.
                    if (response.resbody.acntCreateCnt.equals("0")) {
                        showPayDialog(getString(R.string.pay_method_acct_add_acnt_error),
                                view -> finish(),
                                getString(R.string.pay_btn_ok),
                                false);
                    } else {

                        List<PayMPZC3050Response.acntInfoLists> acntInfoList = response.resbody.acntInfoList;
                        String acntCreateCnt = response.resbody.acntCreateCnt;

                        PayMethodAccountBottomDialog mPayMethodAccountBottomDialog = new PayMethodAccountBottomDialog(PayMethodConnectionBottomDialogActivity.this, acntInfoList, acntCreateCnt);

                        // The dialog can report three outcomes. CLOSE finishes, SUCCESS shows a
                        // toast and then finishes, and any other non-null code opens the
                        // add-account screen. A null result is ignored, which leaves this activity
                        // open.
                        mPayMethodAccountBottomDialog.setPayMethodBottomDialogListener(item -> {
                            if (item != null) {
                                if (item == PayMethodAccountBottomDialog.RES_CODE.CLOSE) {
                                    finish();
                                } else if (item == PayMethodAccountBottomDialog.RES_CODE.SUCCESS) {
                                    TEtc.getInstance().ToastShow(mContext, R.string.pay_method_acct_add_toast);
                                    finish();
                                } else {
                                    startActivity(new Intent(mContext, PayMethodAddAccountActivity.class));
                                    finish();
                                }
                            }
                        });

                        mPayMethodAccountBottomDialog.show();
                    }
                }
            }
        }).execute();
    }

    private void MPZC3604() {

        showPayLoading();

        new PayMPZC3604Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " :: " + " code : " + code + " :: message : " + message);
                showPayDialog(message,
                        view -> finish(),
                        getString(R.string.pay_btn_ok),
                        false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3604 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3604Response response = (PayMPZC3604Response) responseDTO;

                // The charge screen receives a registration flag plus the telecom code and
                // phonebillCmrt values copied from the 3604 response.
                Intent intent = new Intent(mContext, PayChargeActivity.class);
                intent.putExtra("isPhoneBillRegist",true);
                intent.putExtra("phonebillTlcmCd",response.resbody.tlcmCd);
                intent.putExtra("phonebillCmrt",response.resbody.phonebillCmrt);
                startActivity(intent);
                finish();
            }
        }).execute();
    }

    /**
     * Only delegates to the base implementation. Every exit path in this class goes through it.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While the sheet is visible, the activity swallows back presses. Back works normally
        // before the sheet exists or after it is hidden.
        if (connectionBottomDialog != null) {
            if (!connectionBottomDialog.isShowing()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, TAG + " :: onCreate");

        // Android requires window features to be requested before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Starts the flow. Nothing is shown until the eligibility response arrives.
        MPZC3202();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a still-visible sheet from outliving its activity's window.
        // Clearing the field lets the dialog be collected.
        if (connectionBottomDialog != null) {
            connectionBottomDialog.dismiss();
            connectionBottomDialog = null;
        }
    }
}
