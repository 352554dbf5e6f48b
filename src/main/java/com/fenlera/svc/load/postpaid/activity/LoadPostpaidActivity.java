/*
 * Registers a postpaid load (auto top-up) for a card, or raises its limit, and routes the user
 * onward with a result dialog. onCreate shows a progress dialog and queries the card; the result
 * reaches infoHandler as a Bundle with "what" (a code, "0" for success) and "obj" (a message).
 * infoHandler either refunds an existing registration first, whose result goes through
 * refundHandler and then to regi(), or calls regi() at once. regi() calls DPCG0016 (limit up) or
 * DPCG0007 (new registration), refreshes member data with MBR0003, then runs limitRestoration(),
 * whose result reaches handler and the success dialog. Both result dialogs set mStatus, which
 * onPause reads to close the screen if it is paused while a result is showing.
 */
package com.fenlera.svc.load.postpaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.LiveCheckStepInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0007Instance;
import com.fenlera.kscc.sslio.instance.DPCG0016Instance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.TRDR0012Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.childdiscount.activity.ChildDiscountUnRegistActivity;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.tmoney.Tmoney;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * The launching intent must carry AMOUNT, LMT_UP_YN and CARD_CMPL_CD; the registration path also
 * reads T_MVNO, CRDT_CHEC_DVS_CD, CARD_NO, T_BIRTHDAY, T_PAY_EXDT, T_GENDER, CVC_NO, T_PAY_PWD and
 * T_FOREIGNER and sends them to DPCG0007.
 */
public class LoadPostpaidActivity extends TmoneyActivity {

    private final String TAG = LoadPostpaidActivity.class.getSimpleName();
    private TmoneyDialog mTmoneyDialog;
    private LoadCompleteDialog mLoadCompleteDialog;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    private TmoneyData mTmoneyData;
    private MainData mMainData;

    private Tmoney mTmoney;

    /**
     * True when no card company code is stored, meaning no registration exists yet; it chooses
     * between refund-then-register and direct registration, and later decides whether the
     * deduction question or the battery notice is shown.
     */
    private boolean mIsFirstChange = false;

    /**
     * Set by the card info callback before infoHandler runs, set to 0 after a successful refund,
     * and passed both to the refund process and to the live check in limitRestoration.
     */
    private int mBalance;
    /**
     * Read from the AMOUNT extra and must be above 0 for the flow to start; limitRestoration
     * replaces it with the stored auto-load amount.
     */
    private int mLoadAmount;

    /**
     * Replaced by the LMT_UP_YN extra, which may be null; TextUtils.equals treats null as not "Y",
     * so a missing extra takes the DPCG0007 path.
     */
    private String mStrLmtModReqYn = "N";
    /**
     * Set by showSuccessDialog and read by gotoMainOrSettings to choose between the battery
     * settings screen and MainActivity.
     */
    private boolean mGotoToBatteryOptimize = false; // 배터리 최적화 설정  이동
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The progress dialog cannot be cancelled and stays up through refund and registration;
        // refund and regi only change its text, and only the two result dialogs dismiss it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, this.getString(R.string.indicator_querying));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMainData = MainData.getInstance(getApplicationContext());
        mTmoney = new Tmoney(getApplicationContext());


        mIsFirstChange = TextUtils.isEmpty(mTmoneyData.getCrcmCd());

        // getExtras returns null when the intent has no extras, so this screen must always be
        // started with the extras listed above.
        Bundle extras = getIntent().getExtras();

        mLoadAmount = extras.getInt("AMOUNT");
        mStrLmtModReqYn = extras.getString("LMT_UP_YN");

        // With an amount of 0 or less the card is not queried; a "-1" result with the need-limit
        // message is posted, so infoHandler shows an error dialog whose confirm button finishes
        // the screen.
        if( mLoadAmount > 0 ) {

            // Both callbacks post to infoHandler instead of acting directly, so every branching
            // decision and dialog runs in handleMessage on the main thread.
            mTmoney.info(new OnTmoneyInfoListener() {
                @Override
                public void onTmoneyInfoFail(String code, String errMessage) {
                    LogHelper.d(TAG, ">>>>> message : " + errMessage);
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("what", code);
                    bundle.putString("obj", errMessage);
                    message.obj = bundle;

                    // When the failure has no message text, the text is looked up from the failure
                    // code so the error dialog is never blank.
                    if( TextUtils.isEmpty(errMessage) ) {
                        bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(),code));
                    }

                    message.obj = bundle;
                    infoHandler.sendMessage(message);
                }

                @Override
                public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
                    // Stored before the message is posted, so infoHandler can check it for a
                    // leftover balance.
                    mBalance = balance;

                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("what", "0");
                    message.obj = bundle;
                    infoHandler.sendMessage(message);
                }
            });

        } else {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("what", "-1");
            bundle.putString("obj", getString(R.string.postpaid_need_limit_amount));
            message.obj = bundle;
            infoHandler.sendMessage(message);
        }

    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it; as a field
     * it is built with the activity, on the main thread. Example: an existing registration leads
     * to refund("", "L8"); a new one with balance 5000 shows the balance error; a new one with
     * balance 0 goes straight to regi().
     */
    Handler infoHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            Bundle b = (Bundle)msg.obj;
            String what = b.getString("what");
            String message = b.getString("obj");

            if( TextUtils.equals(what, "0") ) {

                if( mIsFirstChange== false ) {
                    // 기존 등록 정보가 있으면 환불 처리 후 등록
                    refund("", "L8");
                } else {

                    if( mBalance > 0 ) {
                        // 잔액이 있는 경우 에러 처리
                        showErrorDialog(getString(R.string.msg_error_exist_balance), false);
                    } else {
                        // 신규등록 단계
                        regi();
                    }
                }

            } else {
                // 정보 조회 실패
                showErrorDialog(message, false );
            }
        }
    };

    /**
     * Receives only the results that limitRestoration posts. The "obj" text is passed to
     * showSuccessDialog, where an empty text and a non-empty text choose different confirm
     * actions.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            Bundle b = (Bundle)msg.obj;
            String what = b.getString("what");
            String message = b.getString("obj");

            if( TextUtils.equals(what, "0") ) {
                showSuccessDialog(message);
            } else {
                showErrorDialog(message, false);
            }
        }
    };

    /**
     * A successful refund continues to regi(). A failure with code "1008" calls refund again,
     * passing "1008" as the code with unload type "63", and this repeats for each "1008" result;
     * any other failure shows the limit-up failure message, flagged as a registration failure only
     * when LMT_UP_YN is "Y".
     */
    Handler refundHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            Bundle b = (Bundle)msg.obj;
            String what = b.getString("what");
            b.getString("obj");

            // 환불 후 성공이면 등록하고 실패면 에러처리
            if( TextUtils.equals(what, "0") ) {
                regi();
            } else { // Error 처리

                if(TextUtils.equals("1008", what)) {
                    // 1008 오류 시 63 유형으로 다시 환불
                    refund(what, "63");
                } else {
                    showErrorDialog(getString(R.string.postpaid_service_limitup_fail), TextUtils.equals(mStrLmtModReqYn, "Y")? true : false);
                }
            }
        }
    };

    /**
     * code carries the failure code of the previous attempt, empty on the first one. On success
     * the stored card company code is cleared and the balance set to 0 before posting, so later
     * steps and showErrorDialog see no existing registration.
     */
    private void refund( String code, String strUnloadType ) {

        mTmoneyProgressDialog.setText(getString(R.string.indicator_loading));

        new LoadPostpaidProcess(this, new LoadPostpaidProcess.OnPostPaidProcess() {
            @Override
            public void OnPostPaidProcessError(Message message) {
                refundHandler.sendMessage(message);
            }

            @Override
            public void OnPostPaidProcessSuccess(Message message) {
                mTmoneyData.setCrcmCd("");
                mBalance = 0;
                refundHandler.sendMessage(message);
            }
        }).process(code, strUnloadType, mBalance, mLoadAmount, mStrLmtModReqYn);
    }

    /**
     * Both branches send the postpaid limit stored for the CARD_CMPL_CD company as a decimal
     * string, with an empty string and the APPSUIT encryption target code as the last two
     * arguments.
     */
    private void regi() {

        mTmoneyProgressDialog.setText(getString(R.string.indicator_load_post_reg_ing));

        Bundle extras = getIntent().getExtras();

        int limiteAmountPostPaid = mTmoneyData.getLimiteAmountPostPaid( extras.getString("CARD_CMPL_CD") );

        if( TextUtils.equals(mStrLmtModReqYn,  "Y") ) {
            // Limit-up path. On success, MBR0003 is started to refresh member data, and its own
            // success runs limitRestoration; restartAlarm and postpaidLimitUpComplete are called
            // in sequence right after that MBR0003 request is started.
            new DPCG0016Instance(this, new APIInstance.OnConnectionListener() {

                // Read once when this listener is built and reused by every failure branch below,
                // so all limit-up failures show the same text.
                private String mStrLimitUpMsg = getString(R.string.postpaid_service_limitup_fail);

                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {

                    // Every DPCG0016 failure turns auto-load off. Code "PO10" still refreshes
                    // member data and shows the success dialog with the server message; any other
                    // code shows the limit-up failure with isRegiFail true, so confirming restarts
                    // the app.
                    mTmoneyData.setAutoLoadEnable(false);

                    if( TextUtils.equals(code, "PO10")) {
                        new MBR0003Instance(LoadPostpaidActivity.this, new APIInstance.OnConnectionListener() {
                            @Override
                            public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {
                                showErrorDialog(mStrLimitUpMsg, true);
                            }

                            @Override
                            public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                                mTmoneyData.setTmoneyData((MBR0003ResponseDTO)responseDTO);

                                showSuccessDialog(msg);
                                postpaidLimitUpComplete();
                            }
                        }).execute();
                    } else {
                        mTmoneyData.setAutoLoadEnable(false);
                        showErrorDialog(mStrLimitUpMsg, true);
                    }

                    // Reached on every DPCG0016 failure, after the outcome for that code has been
                    // started.
                    restartAlarm();
                }

                @Override
                public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                    new MBR0003Instance(LoadPostpaidActivity.this, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {
                            showErrorDialog(mStrLimitUpMsg,true);
                        }

                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                            mTmoneyData.setTmoneyData((MBR0003ResponseDTO)responseDTO);

                            limitRestoration();
                        }
                    }).execute();

                    restartAlarm();
                    postpaidLimitUpComplete();
                }
            }).execute(extras.getString("CARD_CMPL_CD")
                    ,Integer.toString(limiteAmountPostPaid)
                    ,""
                    , CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode()
            );

        } else {
            // Registration path, sending the card details from the intent extras.
            new DPCG0007Instance(this, new APIInstance.OnConnectionListener() {

                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {

                    mTmoneyData.setAutoLoadEnable(false);

                        // Code "PO10" shows the success dialog with the server message without
                        // refreshing member data; since that message is normally non-empty, its
                        // confirm button goes through onSettingsListener. Code "PO79" also starts
                        // a TRDR0012 request through an empty subscribe() before the error dialog.
                        if( TextUtils.equals(code, "PO10")) {
                            showSuccessDialog(msg);
                        } else {
                            if( TextUtils.equals(code, "PO79")) {
                                new TRDR0012Instance(getApplicationContext()).execute()
                                        .subscribe();
                            }

                            mTmoneyData.setAutoLoadEnable(false);
                            showErrorDialog(msg, false);
                        }

                        restartAlarm();
                }
                @Override
                public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {

                    // After a successful registration the member data is reloaded before
                    // limitRestoration; a failure here shows the server message with isRegiFail
                    // false, so confirming only closes this screen.
                    new MBR0003Instance(LoadPostpaidActivity.this, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {
                            showErrorDialog(msg,false);
                        }

                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                            mTmoneyData.setTmoneyData((MBR0003ResponseDTO)responseDTO);
                            limitRestoration();
                        }
                    }).execute();

                    restartAlarm();
                }
            }).execute(  extras.getString("T_MVNO")
                    ,extras.getString("CARD_CMPL_CD")
                    ,extras.getString("CRDT_CHEC_DVS_CD")
                    ,extras.getString("CARD_NO")
                    ,extras.getString("T_BIRTHDAY")
                    ,extras.getString("T_PAY_EXDT")
                    ,extras.getString("T_GENDER")
                    ,extras.getString("CVC_NO")
                    ,extras.getString("T_PAY_PWD")
                    ,extras.getString("T_FOREIGNER")
                    ,Integer.toString(limiteAmountPostPaid)
                    ,""
                    , CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode()
            );
        }
    }

    /**
     * Sends the INIT_ALARM action to AlarmManagerReceiver through TEtc; it runs after every
     * DPCG0007 or DPCG0016 result.
     */
    private void restartAlarm() {

        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }
    /**
     * Runs only step 3 of the live check, passing the current balance and the stored auto-load
     * amount, which replaces mLoadAmount first.
     */
    private void limitRestoration() {

        mLoadAmount = mTmoneyData.getAutoiLoadAmountPostPaid();

        mTmoneyProgressDialog.setText(getString(R.string.indicator_load_post_reg_ing));

        Bundle b = new Bundle();
        b.putIntArray("step", new int[]{3});
        b.putInt("balance", mBalance);
        b.putInt("amount", mLoadAmount);

        LiveCheckStepInstance instance = new LiveCheckStepInstance(getApplicationContext());
        instance.setOnLiveCheckStepListener(new LiveCheckStepInstance.OnLiveCheckStepListener() {
            @Override
            public void onLiveCheckStepFail(String repleCd, String code, String message) {

                LogHelper.d(TAG, " >>>>> onLiveCheckStepFail"
                        + " code : " + code
                        + ", message : " + message);

                Message msg = Message.obtain();
                Bundle bun = new Bundle();

                bun.putString("what", "0");
                bun.putString("obj", getString(R.string.str_postpaid_init_load_fail_msg_1));

                msg.obj = bun;

                handler.sendMessage(msg);

            }

            @Override
            public void onLiveCheckStepSuccess(String strData) {
                LogHelper.d(TAG, ">>>>> onLiveCheckStepSuccess");

                Message msg = Message.obtain();
                Bundle bun = new Bundle();

                bun.putString("what", "0");
                // An empty message here makes the success dialog's confirm button use
                // errorListener, which may show the deduction question.
                bun.putString("obj", "");
                msg.obj = bun;

                handler.sendMessage(msg);
            }
        });
        instance.userCheck(b);
    }
    /**
     * mStatus 2 and the isRegiFail flag are stored for onPause. The live check start time is reset
     * only while a card company code is still stored, so a successful refund earlier in the flow
     * skips the reset.
     */
    private void showErrorDialog(String strMsg, final boolean isRegiFail) {

        mStatus = 2;
        this.mIsRegiFail = isRegiFail;
        if( mTmoneyProgressDialog != null )
            mTmoneyProgressDialog.dismiss();

        if( !TextUtils.isEmpty( mTmoneyData.getCrcmCd() ) ) {

            TempData.getInstance(this).setLiveCheckManagerStartLastTime(0L);
        }

        View.OnClickListener errorListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
		        if( mTmoneyDialog != null )
			        mTmoneyDialog.dismiss();

                // For a registration failure the app's own launch intent is started after a
                // one-second RxJava timer on the main thread, while this screen and MainActivity
                // are finished at once.
                if( isRegiFail ) {
                    final Intent intent =
                            getPackageManager().getLaunchIntentForPackage( (AppInfoHelper.getAppPackageName(getApplicationContext())) );

                    // 딜레이를 위한 RxJava 호출
                    Single.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(val -> {
                                startActivity(intent);
                            });

                    finish();

                    // MainContext is cast to MainActivity; a null value or another type throws,
                    // and the exception is caught and only logged.
                    try {
                        ((MainActivity)MainActivity.MainContext).finish();
                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }

                } else  {
                    finish();
                }
	        }
        };

        mTmoneyDialog = new TmoneyDialog(this
                , strMsg
                , errorListener
                , getString(R.string.btn_check) );
        mTmoneyDialog.setCancelable(false);
	    mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Read by onPause when mStatus is 2 to decide whether MainActivity is closed too.
     */
    private boolean mIsRegiFail = false;

    /**
     * Sets mStatus 1 and always resets the live check start time. Every button calls
     * LoadPostpaidCardInputActivity.Finish() before moving on.
     */
    private void showSuccessDialog(String strMsg) {

        mStatus = 1;

        if( mTmoneyProgressDialog != null )
            mTmoneyProgressDialog.dismiss();

        TempData.getInstance(this).setLiveCheckManagerStartLastTime(0L);

        // Confirm action used when strMsg is empty: a first registration with no deduction set
        // asks the deduction question; any other case goes to the main screen or the battery
        // settings.
        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( mLoadCompleteDialog != null )
                    mLoadCompleteDialog.dismiss();

                LoadPostpaidCardInputActivity.Finish();

                if( mIsFirstChange && mMainData.isDeductionYn() == false ) {
                    showSubstractionDialog();
                } else {
                    gotoMainOrSettings();
                }
            }
        };

        // Confirm action used when strMsg is non-empty: it never shows the deduction question.
        View.OnClickListener onSettingsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( mLoadCompleteDialog != null )
                    mLoadCompleteDialog.dismiss();

                LoadPostpaidCardInputActivity.Finish();

                // 메인 또는 배터리 설정으로 이동 한다.
                gotoMainOrSettings();
            }
        };

        // Shown only for card type code "01": opens ChildDiscountUnRegistActivity and closes this
        // screen.
        View.OnClickListener childDiscountListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( mLoadCompleteDialog != null )
                    mLoadCompleteDialog.dismiss();

                LoadPostpaidCardInputActivity.Finish();

                Intent childIntent = new Intent(getApplicationContext(),
                        ChildDiscountUnRegistActivity.class);
                startActivity(childIntent);
                finish();
            }
        };

        // Opens FromLifeActivity with menu "ad" and closes this screen with the forward animation.
        View.OnClickListener adListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mLoadCompleteDialog != null )
                    mLoadCompleteDialog.dismiss();

                LoadPostpaidCardInputActivity.Finish();

                Intent intent = new Intent(getApplicationContext(), FromLifeActivity.class);
                intent.putExtra("menu", "ad");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
            }
        };

        String title = getString(R.string.load_msg_limit_restoration_reg_success);
        String msg = getString(R.string.load_msg_description_2);
        mGotoToBatteryOptimize = false;
        // This condition is the exact opposite of the deduction-question condition in
        // errorListener, so the battery notice and the deduction question are never both offered.
        // Example: a repeat registration on a device that reports battery optimization shows the
        // battery notice, and confirming opens the battery settings.
        if( ( mIsFirstChange == false || mMainData.isDeductionYn() ) &&
                DeviceActivityHelper.getBatteryOptimizations(this) ) {
            // 배터리 최적화 예외 설정 안내
            msg =  TEtc.getInstance().fromHtml(getString(R.string.msg_intro_battery_optimaza)).toString();
            mGotoToBatteryOptimize = true;
        }

        // Example: the "PO10" paths pass the server message, so onSettingsListener is used;
        // limitRestoration's success passes "", so errorListener stays.
        if( TextUtils.isEmpty(strMsg) ) {
            errorListener = errorListener;
        } else {
            errorListener = onSettingsListener;
        }

        // Card type code "01" gets a three-button dialog with a close button and a child discount
        // registration button; other types get a single confirm button. Both keep the ad action.
        if( "01".equals(mTmoneyData.getPostPaidCardTypeCd()) ) {
            mLoadCompleteDialog = new LoadCompleteDialog(this, title, msg, errorListener, childDiscountListener, getString(R.string.btn_close), getString(R.string.category_discount_reg), adListener);
        } else {
            mLoadCompleteDialog = new LoadCompleteDialog(this, title, msg, errorListener, getString(R.string.btn_check), adListener);
        }
        mLoadCompleteDialog.setCancelable(false);
        mLoadCompleteDialog.setCanceledOnTouchOutside(false);
        mLoadCompleteDialog.show();
    }

    /**
     * 감면 대상이 아닌 경우 감면 여부 확인 다이얼로그 오픈
     */
    private void showSubstractionDialog() {

        // "No" returns to MainActivity and "Yes" opens IncomingActivity; both close this screen.
        View.OnClickListener negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( mTmoneyDialog != null )
                    mTmoneyDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        };

        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( mTmoneyDialog != null )
                    mTmoneyDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), IncomingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                finish();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this
                , getString(R.string.substraction_reg_message)
                , negativeListener
                , positiveListener
                , getString(R.string.btn_no)
                , getString(R.string.btn_yes));
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Back is ignored so the flow cannot be left halfway; the user leaves only through a dialog
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Stays -1 until a result dialog appears, so pausing during the query or registration does
     * nothing.
     */
    private int mStatus = -1; // 1: Success, 2: Error, 3: 배터리 설정 이동
    @Override protected void onPause() {
        super.onPause();

        // Skipped when finishing, so the finish() calls made by dialog buttons do not start a
        // second navigation.
        if( this.isFinishing() ) { return; }

        // If the screen is paused while the success dialog is up, it closes the card input screen
        // and goes to MainActivity. mStatus 3, set before opening battery settings, matches
        // neither branch, so this screen stays alive for onActivityResult.
        if( mStatus == 1 ) {
            LoadPostpaidCardInputActivity.Finish();

            startActivity(new Intent(getApplicationContext(), MainActivity.class) );
            finish();
        } else if( mStatus == 2 ){

            if( this.mIsRegiFail ) {
                // 자신 종료
                finish();
                try {
                    ((MainActivity)MainActivity.MainContext).finish();
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            } else  {
                finish();
            }
        }
    }

    /* 등록 성공시 호출*/
    private void postpaidLimitUpComplete() {
        // Calls MainActivity only when MainContext is set; it runs after a limit-up request
        // returns, on success or on code "PO10".
        if( MainActivity.MainContext != null ) {
            ((MainActivity) MainActivity.MainContext).postpaidLimitUpComplete();
        }
    }

    /**
     * Sets mStatus 3 before opening the battery settings so onPause leaves this screen running;
     * otherwise it goes to MainActivity and finishes.
     */
    private  void gotoMainOrSettings() {

        if( mGotoToBatteryOptimize ) {
            mStatus = 3;
            // 배터리 설정으로 이동 한다.
            DeviceActivityHelper.startBatterySettings(this);
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, "::onActivityResult" + " requestCode = " + requestCode);
        LogHelper.d(TAG, "::onActivityResult" + " resultCode = " + resultCode);

        // Only request code 10 is handled, going to MainActivity and closing this screen; other
        // results are only logged.
        if( requestCode == 10 ){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
