/*
 * Carries out the prepaid conversion request: pressing the conversion button reads the card
 * balance through mTmoney.info, hands that balance and the auto-load amount to LoadPostpaidProcess
 * for a refund, and on refund success asks ServiceJoinInstance to change the service. Each
 * asynchronous result is packed into a Bundle with "what" and "obj" keys and posted to infoHandler
 * or refundHandler, which pick the next step. mBalance and mLoadAmount are shared between the info
 * callback and the refund call, so refund has to run after info succeeds. Result paths dismiss the
 * progress dialog and show a TmoneyDialog; success continues to MainActivity, while back
 * navigation depends on the ServiceJoinFrom extra.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ServiceSelectFromIntroActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.constants.ServerConstants;
import com.fenlera.content.instance.ServiceJoinInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidProcess;
import com.fenlera.tmoney.Tmoney;

/**
 * 선불변환 신청
 */
public class PrePaidConversionApplyActivity extends TmoneyActivity implements View.OnClickListener, ServiceJoinInstance.OnServiceJoinListener {
    private final String TAG = getClass().getSimpleName();

    private TmoneyData mTmoneyData;
    /**
     * Only used to raise the first-prepaid-load flag before a result dialog is shown.
     */
    private TempData mTempData;
    private MainData mMainData;

    /**
     * Created anew each time serviceJoinPrepaid runs; this activity is its listener, so results
     * come back through onServiceJoinSuccess, onServiceJoinFail and onServiceJoinException.
     */
    private ServiceJoinInstance mServiceJoinInstance;

    private ImageButton btnLeft;
    private TextView tvTitle;
    private Button btnCancel;
    private Button btnConversion;

    /**
     * Which screen opened this one, or -1 when the extra is absent; onBackPressed maps 1 to
     * ServiceSelectFromIntroActivity, 3 to MainActivity, and any other value, including -1, to
     * ServiceSelectFromMainActivity.
     */
    private int mServiceJoinFrom = -1;
    /**
     * Not used here except to be passed on to MainActivity after a successful conversion.
     */
    private int mServicePrepaidSelectId = -1;

    private Tmoney mTmoney;

    private int mLoadAmount;
    /**
     * Written by the info success callback and read by refund; it stays 0 until info has
     * succeeded.
     */
    private int mBalance;

    /**
     * Holds the most recently shown result dialog; each show method replaces it, so the click
     * listeners dismiss the newest one.
     */
    private TmoneyDialog mTmoneyDialog;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.prepaid_conversion_apply_activity);

        mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", -1);
        mServicePrepaidSelectId = getIntent().getIntExtra("ServicePrepaidSelectId", -1);

        LogHelper.d(TAG, ">>>>> mServicePrepaidSelectId : " + mServicePrepaidSelectId);


        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mTempData = TempData.getInstance(getApplicationContext());
        mMainData = MainData.getInstance(getApplicationContext());

        mTmoney = new Tmoney(getApplicationContext());

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.category_conversion_service_change);

        // The confirm text resource is rendered as HTML markup through TEtc.
        TEtc.getInstance().fromHtml((TextView) findViewById(R.id.confirm_content), getString(R.string.service_join_prepaid_confirm_content));

        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        btnConversion = (Button) findViewById(R.id.btn_conversion);
        btnConversion.setOnClickListener(this);

        // If reading the stored amount throws, the screen still works with 30000; for example
        // refund then receives mLoadAmount = 30000.
        try {
            mLoadAmount = mTmoneyData.getAutoiLoadAmountPostPaid();
            LogHelper.d(TAG, ">>>>> mLoadAmount : " + mLoadAmount);
        } catch (Exception e) {
            mLoadAmount = 30000;
        }

        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        // Neither back nor an outside touch closes it, so the user cannot interact while the info,
        // refund and service-change calls run; only a result dialog dismisses it.
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        TWebView mWebView = (TWebView) findViewById(R.id.web_view_description_web);
        mWebView.loadUrl(ServerConstants.TMONEY_PREPAID_CONVERSION);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Receives the info result. A "what" of "0" means the balance was read, so refund starts with
     * an empty code and unload code "R0"; any other code shows obj, which the fail callback fills
     * with the server text or, if that is empty, a message looked up from the code.
     */
    Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = (Bundle) message.obj;

            String what = data.getString("what");
            String obj = data.getString("obj");

            if(TextUtils.equals(what, "0")) {
                refund("", "R0");
            } else {
                showErrorDialog(obj);
            }
        }
    };

    /**
     * 환불처리 결과를 받아 선불변환설정을 실행한다.
     */
    Handler refundHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = (Bundle) message.obj;

            String what = data.getString("what");
            String obj = data.getString("obj");

            if("0".equals(what)) {
                serviceJoinPrepaid();
            } else {
                // When the refund reports "1008", refund runs again with that code and unload code
                // "63" instead of showing an error; the result of that call arrives back in this
                // same handler.
                if(TextUtils.equals("1008", what)) {
                    refund(what, "63");
                    return;
                }

                showErrorDialog(obj);
            }
        }
    };

    /**
     * Shows the blocking progress dialog, then requests card info. The callbacks only pack a
     * Bundle and post it to infoHandler, so the dialog work runs on the looper the handler was
     * created on.
     */
    private void serviceChange() {
        mTmoneyProgressDialog.show();

        mTmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoSuccess(final String cardNo, final String userCode, final int balance) {
                // Stored before posting so refund, started from infoHandler, reads this balance.
                mBalance = balance;
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("what", "0");
                message.obj = data;
                infoHandler.sendMessage(message);
            }

            @Override
            public void onTmoneyInfoFail(final String code, final String errMessage) {
                LogHelper.d(TAG, ">>>>> message : " + errMessage);
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("what", code);
                data.putString("obj", errMessage);

                // Falls back to a message mapped from the code by TmoneyServiceMsg when no error
                // text came with the failure.
                if(TextUtils.isEmpty(errMessage)) {
                    data.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), code));
                }

                message.obj = data;
                infoHandler.sendMessage(message);
            }
        });
    }

    /**
     * 선불로 자동변환 설정을 위해 환불처리가 실행된다.
     */
    private void refund(String code, String unloadCode) {
        // Both outcomes forward the process's own Message to refundHandler, which casts obj to a
        // Bundle and reads "what" and "obj" from it.
        new LoadPostpaidProcess(this, new LoadPostpaidProcess.OnPostPaidProcess() {
            @Override
            public void OnPostPaidProcessError(Message message) {
                refundHandler.sendMessage(message);
            }

            @Override
            public void OnPostPaidProcessSuccess(Message message) {
                refundHandler.sendMessage(message);
            }
        }).process(code, unloadCode, mBalance, mLoadAmount, "N");
    }

    /**
     * 선불변환설정실행.
     */
    private void serviceJoinPrepaid() {
        // A fresh instance per call; the result of its serviceChange comes back through this
        // activity's listener methods.
        mServiceJoinInstance = new ServiceJoinInstance(getApplicationContext());
        mServiceJoinInstance.setOnServiceJoinListener(this);
        mServiceJoinInstance.serviceChange();
    }

    /**
     * Called first by each result dialog, so the flag is set whether the conversion succeeded or
     * failed.
     */
    private void setFirstLoad() {
        mTempData.setFirstPrepaidLoad(true);
    }

    /**
     * Reached through getSettingInfo after a successful service join.
     */
    private void showSuccessDialog() {
        setFirstLoad();

        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        View.OnClickListener listenerConfirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();

                // Passes the selected prepaid id on, then finishes so this screen leaves the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("ServicePrepaidSelectId", mServicePrepaidSelectId);
                startActivity(intent);

                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                finish();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, getString(R.string.service_change_guide_common_msg_4), listenerConfirm, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    private void showRetryDialog(String msg) {
        setFirstLoad();

        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        View.OnClickListener listenerCancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();

                    try {
                        ((MainActivity) MainActivity.MainContext).finish();
                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }

                    try {
                        moveTaskToBack(true);
                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        };

        View.OnClickListener listenerConfirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                    getSettingInfo();
                }
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, msg, listenerCancel, listenerConfirm, getString(R.string.btn_finish), getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    private void getSettingInfo() {
        showSuccessDialog();
    }

    private void showErrorDialog(String msg) {
        setFirstLoad();

        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        View.OnClickListener listenerConfirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                }
            }
        };

        // Single-button dialog that only closes itself, leaving the user on this screen so the
        // conversion button can be pressed again.
        mTmoneyDialog = new TmoneyDialog(this, msg, listenerConfirm, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    @Override
    public void onServiceJoinSuccess(String gubun, String message) {
        getSettingInfo();
    }

    @Override
    public void onServiceJoinFail(String gubun, String code, final String message) {
        // The failure message from ServiceJoinInstance is shown as it arrives.
        showErrorDialog(message);
    }

    @Override
    public void onServiceJoinException(String gubun) {
        // An exception during the service change shows a fixed network or server retry message
        // instead of a server text.
        showErrorDialog(getString(R.string.msg_err_nerwork_server_failure_retry));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: it opens the screen chosen from mServiceJoinFrom,
        // passes that value back as ServiceJoinFrom, and finishes this activity.
        Intent intent;

        if(mServiceJoinFrom == 1) {
            intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
        } else if(mServiceJoinFrom == 3) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
        }

        intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);

        LogHelper.d("LoadPost mServiceJoinFrom = " + mServiceJoinFrom);

        startActivity(intent);
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            case R.id.btn_left:
                onBackPressed();
                break;

            // Cancel behaves exactly like the back arrow and the system back key.
            case R.id.btn_cancel:
                onBackPressed();
                break;

            case R.id.btn_conversion:
                // Starts the info, refund and service change chain described above.
                serviceChange();
                break;

            default:
                break;
        }
    }
}
