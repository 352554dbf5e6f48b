/*
 * Runs the screen where a user agrees to and applies for a post-paid phone-bill service, then
 * hands off to an external payment app or to a refund screen. Pressing apply with the agreement
 * box ticked checks three cases in order: a simple-setup state, a registered prepaid card whose
 * auto-load must be unregistered, or neither. The last two lead to onPrepaidLoadSettingSuccess.
 * That method either opens the launch/install dialog directly or asks Tmoney for the user's refund
 * amount. The answer is posted through tmoneyInfohandler to choose a refund, launch/install or
 * error dialog. Every dialog shares the mTmoneyDialog field, and mServiceJoinFrom from the start
 * intent steers back navigation and what is finished on launch.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ServiceSelectFromIntroActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TmoneyData.EPLATFORM_TYPE;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.MarketLink;

/**
 * Serves as both the click listener for its own buttons and the listener for prepaid load setting
 * results, so button presses and unregistration replies both arrive as calls on this instance.
 */
public class PostPaidPhoneBillIntroduceActivity extends TmoneyActivity implements OnClickListener, OnPrepaidLoadSettingListener {
    private final String	TAG					= getClass().getSimpleName();
    /**
     * One field is shared by every dialog; each show method overwrites it, so a listener's dismiss
     * always acts on whichever dialog was assigned last.
     */
    private TmoneyDialog	mTmoneyDialog;

    /**
     * Read from the start intent, defaulting to 0 when absent; a value of 0 is treated like 2 or 3
     * on back navigation, but only 2 and 3 also finish MainActivity when the external app is
     * launched.
     */
    private int				mServiceJoinFrom	= 0;						//1.간편설정, 2.item Clicked, 3.분실신고/재발급

    //preGW
    private Tmoney							mTmoney;
    private TmoneyData						mTmoneyData;
    private PrepaidLoadSettingInstance 		mPrepaidLoadSettingInstance;
    /**
     * Created once in onCreate; shown before unregistration and dismissed by both load setting
     * callbacks and by showErrorDialog.
     */
    private TmoneyProgressDialog			mTmoneyProgressDialog;		//ProgressBar 처리

    //title
    TextView								tv_title;
    ImageButton 							btn_left;

    //agreecheckbox
    CheckBox								cbPostpaidPhoneBillServiceAgree;
    Button									btnPostpaidPhoneBillServiceCancel;
    Button									btnPostpaidPhoneBillServiceApply;


    //이용자별 이용가능잔액
    Handler tmoneyInfohandler 	= new Handler()
    {
        // Receives results posted from the Tmoney info callbacks, so the dialog shown for them is
        // created on the handler's looper thread rather than inside the callback.
        public void handleMessage(Message msg)
        {
            // The bundle carries "what" as the reply code, "obj" as the message and "arg1" as the
            // refund amount; failure bundles have no "arg1", so getInt yields 0 for them.
            Bundle msgObj		= (Bundle) msg.obj;
            String APIName 		= msgObj.getString("what");
            String APIMessage 	= msgObj.getString("obj");
            int nRefundAmount 	= msgObj.getInt("arg1");			//환불금액

            // Only the literal code "0" counts as success: success with refund 1500 opens the
            // refund dialog, success with 0 opens the launch/install dialog, and any other code
            // shows the message as an error.
            if("0".equals(APIName)) {
                if ( nRefundAmount > 0 ) {					//환불금액이 있을 경우 -> 환불창으로 이동시킴!!
                    showRefundDialog();
                } else {									//환불금액이 없을 경우 -> T페이 앱 설치 또는 실행
                    showPostpaidPhoneBillUseDialog();
                }
            } else {
                showErrorDialog(APIMessage);
            }
        }
    };

    /**
     * Shown when apply is pressed without the agreement box ticked; its single button only closes
     * it.
     */
    private void showAgreeDialog() {
        //확인 버튼 클릭
        OnClickListener viewErrDetailClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_info_84_04), viewErrDetailClickListener, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Base two-button dialog: left and right listeners map to the two button texts, and touches
     * outside do not close it.
     */
    private void showDialog(String dialogMessage, OnClickListener leftClickListener, OnClickListener rightClickListener, String leftBtnText, String rightBtnText) {
        mTmoneyDialog = new TmoneyDialog(this, dialogMessage, leftClickListener, rightClickListener, leftBtnText, rightBtnText);
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Variant whose left button is always a cancel-labelled button that only dismisses, leaving
     * the caller to supply the confirming action.
     */
    private void showDialog(String strAuthMsg, OnClickListener rightbtnClickListener, String rightbtnText) {
        OnClickListener leftbtnClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();
            }
        };

        showDialog(strAuthMsg, leftbtnClickListener, rightbtnClickListener, getString(R.string.btn_cancel), rightbtnText);
    }

    /**
     * The progress dialog is closed first so the error message is not left behind a loading
     * indicator.
     */
    private void showErrorDialog(String strErrMsg) {
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        //확인 버튼 클릭
        OnClickListener viewErrDetailClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                }
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, strErrMsg, viewErrDetailClickListener, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Offers to run the external app if its package is installed, otherwise to install it; the
     * dialog cannot be cancelled, so the user must press one of its buttons.
     */
    private void showPostpaidPhoneBillUseDialog() {

        OnClickListener rightbtnClkGoTerminalListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();

                // Builds an explicit launcher intent for the package and activity named by the
                // tsmartpay resources, started in a new task because the flag is set.
                Intent runIntent = new Intent(Intent.ACTION_MAIN);
                runIntent.addCategory(Intent.CATEGORY_DEFAULT);
                runIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                runIntent.setComponent(new ComponentName(getString(R.string.tsmartpay_package), getString(R.string.tsmartpay_package_launcher)));
                runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(runIntent);

                    // For origins 2 and 3 the main screen held in the static MainActivity
                    // reference is finished too; origin 1 leaves it alone.
                    if ((mServiceJoinFrom == 2 || mServiceJoinFrom == 3) && MainActivity.MainContext != null) {
                        ((MainActivity) MainActivity.MainContext).finish();
                    }

                    // A failure here is only logged, so the finish and process kill below still
                    // run.
                    try {
                        moveTaskToBack(true);
                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }

                    finish();
                    // Ends this app's process once the other app has started; reached only when
                    // startActivity did not throw.
                    Process.killProcess(Process.myPid());
                } catch (ActivityNotFoundException e) {
                    // If the target activity does not exist, the screen stays open and only a
                    // toast is shown.
                    TEtc.getInstance().ToastShow(getApplicationContext(),  getString( R.string.toast_msg_info_83_15 ));
                }
            }
        };

        OnClickListener rightbtnClkInstallStoreListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();

                try {
                    // Any failure opening the store listing shows a toast that includes the store
                    // name from AppManager.
                    startActivity(MarketLink.thePayStoreIntent(getApplicationContext()));
                } catch (Exception e) {
                    TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_03_02,  AppManager.getInstance(getApplicationContext()).getUpdateStoreName() ));
                }
            }
        };

        OnClickListener leftbtnClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();
            }
        };

        // 'T페이' app 설치 여부를 확인하여 app 설치 또는 실행한다.
        if (PackageHelper.isExistApp(this.getApplicationContext(), getString(R.string.tsmartpay_package)) == true) { //T페이 있음.
            // Installed: the right button runs the app.
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_info_83_13), leftbtnClickListener, rightbtnClkGoTerminalListener, getString(R.string.btn_cancel), getString(R.string.btn_run));
        } else {
            // Not installed: the right button opens the store to install it.
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_info_83_14), leftbtnClickListener, rightbtnClkInstallStoreListener, getString(R.string.btn_cancel), getString(R.string.btn_install));
        }

        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    /**
     * Reached when the lookup reports a refund amount above zero; confirming opens the refund
     * screen, which also closes this one.
     */
    private void showRefundDialog() {
        OnClickListener rightbtnClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();
                startActivityReFund(); //환불창 이동
            }
        };

        showDialog(getString(R.string.msg_info_83_12), rightbtnClickListener, getString(R.string.btn_check));
    }

    /**
     * Shown while simple setup is in any state other than nothing; confirming opens the gift
     * screen on its simple-setup tab without finishing this screen, so back returns here.
     */
    private void showSimpleSetupTerminateDialog() {
        OnClickListener rightbtnClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mTmoneyDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), GiftMainActivity.class);
                intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SIMPLE_SETUP);

                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
            }
        };

        showDialog(getString(R.string.postpaid_common_msg_4), rightbtnClickListener, getString(R.string.setting_abandon));
    }


    /**
     * Confirming starts unregistration of auto-load; its outcome returns through
     * onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail, not through this dialog.
     */
    private void showUnRegiAutoLoadDialog(String strMsg) {

        //unRegiClickListener 확인 버튼 클릭
        OnClickListener unRegiClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                }

                unRegiAutoLoad();
            }
        };

        //cancelClickListener 취소(닫기) 버튼 클릭
        OnClickListener cancelClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                }
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, strMsg, cancelClickListener, unRegiClickListener, getString(R.string.btn_cancel), getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    private void startActivityReFund() { //환불창 이동
        Intent RefundIntent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
        // RefundFrom value 3 marks this screen as the source of the refund request.
        RefundIntent.putExtra("RefundFrom", 3);

        // 환불전용창에서 서비스 신청시 필요한 Data
        RefundIntent.putExtra("ServiceJoinFrom", mServiceJoinFrom);					//1.		간편설정, 2.item Clicked, 3.분실신고/재발급

        startActivity(RefundIntent);

        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        // This screen is finished after starting the refund screen, so back from there does not
        // return here.
        finish();
    }

    //prepaid load setup 해제
    private void unRegiAutoLoad( ) {
        // Progress is shown before the request and stays up until one of the two load setting
        // callbacks dismisses it.
        mTmoneyProgressDialog.show();
        mPrepaidLoadSettingInstance.unRegiAutoLoad();
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Origin 1 goes back to the selector reached from the intro; every other value, including
        // the default 0, goes to the main selector, and the origin is passed along unchanged.
        if (mServiceJoinFrom == 1) {
            intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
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
    public void onClick(View v) {
        // Routes the three buttons: back and cancel both navigate back, and apply runs the checks.
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {	//Back
            onBackPressed();
        } else if (viewId == R.id.btnPostpaidPhoneBillServiceApply) {
            if (!cbPostpaidPhoneBillServiceAgree.isChecked()) {
                showAgreeDialog();
            } else {
                LogHelper.d(TAG, ">>>>isMyStatusPrince " + SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince());

                // The checks run in a fixed order: a simple-setup state blocks everything else,
                // then a registered prepaid card requires unregistering auto-load first.
                if(!SimpleSetupData.getInstance(getApplicationContext()).isMyStatusNothing()) {				//**간편설정상태가 아닌경우
                    showSimpleSetupTerminateDialog();
                } else if ( mTmoneyData.isPrepaidTmoneyCardRegist() ) {
                    //auto load 면서 PPL 가입자도 PPL 가입해제 유도.
                    showUnRegiAutoLoadDialog(MessageConstants.getPostpaidConversion(this, mTmoneyData));
                } else {
                    // With nothing to undo, the success callback is called directly; its strGubun
                    // argument is never read, so the empty string has no effect.
                    onPrepaidLoadSettingSuccess(""); //무조건 성공!
                }
            }
        } else if (viewId == R.id.btnPostpaidPhoneBillServiceCancel) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid_phonebill_introduce_activity);

        // Must be read before any click, since back navigation, refund extras and the launch path
        // all depend on it.
        mServiceJoinFrom 				= getIntent().getIntExtra("ServiceJoinFrom", 0);

        mTmoney = new Tmoney(getApplicationContext());
        mTmoneyData 					= TmoneyData.getInstance(getApplicationContext());
        mPrepaidLoadSettingInstance		= new PrepaidLoadSettingInstance(getApplicationContext());
        // Registering the listener here ensures unregistration results reach this activity.
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);	//prepaid load setup listener...

        //PregressBar UI 표현...
        mTmoneyProgressDialog	 = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));  //Progress
        // Both flags keep the loading dialog on screen until code dismisses it.
        mTmoneyProgressDialog.setCancelable(false);	//뒤로가기로 Dialog 닫히지 않음.
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.postpaid_phonebill_introduce_title);

        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

        cbPostpaidPhoneBillServiceAgree		= (CheckBox)findViewById(R.id.cbPostpaidPhoneBillServiceAgree);
        btnPostpaidPhoneBillServiceCancel	= (Button)findViewById(R.id.btnPostpaidPhoneBillServiceCancel);
        btnPostpaidPhoneBillServiceCancel.setOnClickListener(this);
        btnPostpaidPhoneBillServiceApply	= (Button)findViewById(R.id.btnPostpaidPhoneBillServiceApply);
        btnPostpaidPhoneBillServiceApply.setOnClickListener(this);
    }

    /*================================================ PrepaidLoadSetup APIParse =====================================================*/

    @Override
    public void onPrepaidLoadSettingFail(String strGubun, String strReplyCode, String strReplyMessage) {
        // Only the reply message is shown; strGubun and the reply code are not used.
        mTmoneyProgressDialog.dismiss();
        showErrorDialog(strReplyMessage);
    }

    @Override
    public void onPrepaidLoadSettingSuccess(String strGubun) {
        mTmoneyProgressDialog.dismiss();

        // For the TYPE_TMONEY_PARTNER_AF post-paid platform the refund lookup is skipped and the
        // launch/install dialog opens at once.
        if (mTmoneyData.isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            showPostpaidPhoneBillUseDialog();
        } else {
            //이용자별 잔액조회.
            mTmoney.info(new OnTmoneyInfoListener() {
                @Override
                public void onTmoneyInfoFail(String strReplyCode, String strErrorMessage) {
                    // On failure an empty error message is replaced by text looked up from the
                    // reply code, so the error dialog always receives a message string from one of
                    // the two sources.
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("what", strReplyCode);
                    bundle.putString("obj",  strErrorMessage);
                    if(TextUtils.isEmpty(strErrorMessage)) {
                        bundle.putString("obj",  TmoneyServiceMsg.getMsg(getApplicationContext(),strReplyCode));
                    }
                    msg.obj = bundle;
                    // The result is sent to the handler instead of being shown here, keeping
                    // dialog work on the handler's thread.
                    tmoneyInfohandler.sendMessage(msg);
                }

                @Override
                public void onTmoneyInfoSuccess(String strCardNo, String strUserCode, int nRefundAmount)	{
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    // "0" is the code the handler treats as success; the card number and user code
                    // are not forwarded, only the refund amount.
                    bundle.putString("what", "0");
                    bundle.putInt("arg1", nRefundAmount);
                    msg.obj = bundle;
                    tmoneyInfohandler.sendMessage(msg);
                }
            });
        }
    }
}
