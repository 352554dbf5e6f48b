/*
 * Collects the user's agreement and a card password from a keypad screen opened through
 * NFilterHelper. It then runs the external postpaid join and a marketing-consent update before
 * opening MainActivity. onResume requests a keypad public key on each visit except when returning
 * from the keypad, which onActivityResult marks through mIsNFilter. With the agreement box
 * checked, the keypad opens; a password of the configured length becomes mPayMethodVal and starts
 * serviceJoinPostpaid. Join success chains getSettingInfo, subscribeTpo and startActivity, each
 * reached only from the previous step's callback. Join failure shows an error dialog and leaves
 * the user here.
 */
package com.fenlera.servicejoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.PostpaidExternalJoinInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.rx.CommonObserve;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PostPaidExternalServiceUseActivity extends TmoneyActivity implements OnClickListener{

    // [START View 선언부]

    Button btn_agree;
    /**
     * Its checked state gates btn_agree; tapping tv_agree2 flips it as well.
     */
    CheckBox cb_agree2;

    TextView tv_agree2;
    ImageButton btn_left;
    TextView tv_title;

    /**
     * Receives the keypad result through nfResult. Its length decides whether the join runs, and
     * it is cleared before each keypad launch.
     */
    private EditText etPassword;

    // [END View 선언부]

    // [START 변수 선언부]
    private final        String TAG = getClass().getSimpleName();

    /**
     * Set in onActivityResult, which runs before onResume when returning from the keypad, so the
     * next onResume skips requestPublicKey once and then resets the flag.
     */
    private boolean mIsNFilter = false;

    private NFilterHelper              mNFilterHelper;
    private TmoneyDialog         mTmoneyDialog;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    /**
     * These four preference singletons are assigned in onCreate and read or written by the join
     * and consent steps.
     */
    private TmoneyData mTmoneyData;
    private TempData   mTempData;
    private TpoData    mTpoData;
    private SettingsData mSettingsData;

    /**
     * The password value read from TStructNfilterClass at index 1 after a keypad entry of full
     * length; it is passed to PostpaidExternalJoinInstance.
     */
    private String       mPayMethodVal;

    // [END 변수 선언부]

    // [START 공통 메소드 선언부]
    /**
     구심 카드 정보 페이지 이동
     */
    private void cancel() {
        // Starts a new instance of the intro screen with the reverse animation rather than
        // returning to an existing one. It is used by back, btn_left and the key-failure dialog.
        startActivity(new Intent(getApplicationContext(), PostPaidExternalServiceActivity.class));
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        finish();
    }

    /**
     * Fetches the advertising ID in the background and calls subscribeTpo on the main thread when
     * a value is emitted or the fetch fails. The progress dialog shown by serviceJoinPostpaid is closed here on
     * either completion or error.
     */
    private void getSettingInfo() {

        // Reuses the progress dialog that serviceJoinPostpaid has already shown, only changing its
        // text for this step.
        if(mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.setText(getString(R.string.indicator_tagdown));

        // The emitted ID value is ignored; only the outcome matters, and both outcomes lead on to
        // subscribeTpo.
        CommonObserve.getAdvertisingIdInfo(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate( () -> mTmoneyProgressDialog.dismiss())
                .subscribe((s) -> subscribeTpo(), (e) -> {
                    LogHelper.e(TAG, "getAdvertisingIdInfo failed : " + e.getMessage());
                    subscribeTpo();
                });
    }

    // [END 공통 메소드 선언부]

    // [START onClick 메소드 선언부]
    @Override
    public void onBackPressed() {
        // Back behaves like btn_left: it navigates to the intro screen instead of only finishing.
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                cancel();
                break;

            // Lets a tap on the label text toggle the checkbox, the same as tapping the box
            // itself.
            case R.id.tv_agree2:
                if(cb_agree2.isChecked())
                    cb_agree2.setChecked(false);
                else
                    cb_agree2.setChecked(true);

                break;

            case R.id.btn_agree:

                if(cb_agree2.isChecked()){

                    // Clears any previous entry so the length check in onActivityResult sees only
                    // the new input.
                    etPassword.setText("");

                    // The request code must match the check in onActivityResult.
                    mNFilterHelper.onNFilter(v
                            , getResources().getInteger(R.integer.result_id_card_pwd2_length)
                            , getString(R.string.postpaid_service_use_input_pw_desc)
                            , getString(R.string.postpaid_service_use_input_pw)
                            , KeyPadDefine.RESULT_ID_CARD_PWD);
                }else{
                    // Without agreement the keypad is not opened and nothing is sent.
                    showErrorDialog(getString(R.string.postpaid_service_use_common_msg_2));
                }
                break;

            default :
                break;

        }
    }
    // [END onClick 메소드 선언부]

    // [START 구심카드 가입 메소드 선언부]

    // [START requestPublicKey 메소드 선언부]
    private void requestPublicKey() {

        // Clears the shared password holder and the helper's keys before asking for a new key, so
        // values from an earlier visit are not carried over.
        TStructNfilterClass.getInstance().Clear();
        mNFilterHelper.keyClear();
        mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {

            @Override
            public void onNFilterPublicKeySuccess() {}

            @Override
            public void onNFilterPublicKeyFail(String errMsg) {
                // The failure dialog appears only if no dialog has yet been assigned on this
                // instance; any earlier error dialog suppresses it. Confirming it leaves through
                // cancel.
                if(mTmoneyDialog == null) {
                    mTmoneyDialog = new TmoneyDialog(PostPaidExternalServiceUseActivity.this, errMsg, argView -> {
                        mTmoneyDialog.dismiss();
                        cancel();
                    }, getString(R.string.btn_check));
                    mTmoneyDialog.setCanceledOnTouchOutside(false);
                    mTmoneyDialog.show();
                }
            }
        });
    }
    // [END requestPublicKey 메소드 선언부]

    // [START serviceJoinPostpaid 메소드 선언부]
    /**
     외부 유입시 구심가입 Class 호출
     */
    private void serviceJoinPostpaid() {

        // Dismissed again in showErrorDialog on failure, or through getSettingInfo's doOnTerminate
        // on the success path.
        if(mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.show();

        // The card code is read from TempData and sent together with the password value captured
        // from the keypad.
        String strCardNo = mTempData.getSelectedTmCode();
        PostpaidExternalJoinInstance mApi = new PostpaidExternalJoinInstance(getApplicationContext(), strCardNo, mPayMethodVal);

        mApi.setOnPostpaidExternalJoinListener(new PostpaidExternalJoinInstance.OnPostpaidExternalJoinListener() {

            @Override
            public void onPostpaidExternalJoinSuccess() {
                getSettingInfo();
            }

            @Override
            public void onPostpaidExternalJoinFail(int errorCode, String errorMsg) {
                showErrorDialog(errorMsg);
            }
        });
        // Starts the request; the outcome arrives only through the listener set above.
        mApi.execute();

    }
    // [ENd serviceJoinPostpaid 메소드 선언부]
    // [END 구심카드 가입 메소드 선언부]

    // [START Dialog 호출 메소드 선언부]
    private void showErrorDialog(String strMSG){

        // Closes the progress indicator from serviceJoinPostpaid or getSettingInfo before showing
        // the message, leaving the user on this screen to retry.
        if(mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        mTmoneyDialog = new TmoneyDialog(this, strMSG, argView -> {
            if(mTmoneyDialog != null)
                mTmoneyDialog.dismiss();
        }, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }
    // [END Dialog 호출 메소드 선언부]

    // [START API Kscc call 메소드 선언부]

    //호출API : MRKG0002
    private void subscribeTpo() {
        LogHelper.d(TAG,"Marketing Update API CALL!!!");

        MemberData data = MemberData.getInstance(this);
        String agAlarm = "";

        // The same isOver14 check is repeated in onConnectionSuccess to decide which status is
        // saved.
        if(!mTmoneyData.isOver14()){
            agAlarm = "U"; //14세 미만인 경우 "U" 전송
        }else{
            agAlarm = "Y";
        }

        // Sends the manage number and agAlarm. Both callbacks end in startActivity, so a consent
        // failure never blocks moving to the main screen once the join succeeded.
        new MRKG0002Instance(this, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError( APIConstants.EAPI_CONST pApiConst, String errCode, String errDesc) {
                LogHelper.e("subscrbeTpoNewFailed");
                // On failure the local status is recorded as DISAGREE with the first flag false,
                // whatever agAlarm was sent.
                mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.DISAGREE.get());
                mTpoData.setTpoFirstFlag(false);
                startActivity();
            }

            @Override
            public void onConnectionSuccess(String pApiConst, ResponseDTO pData) {

                // Users 14 or over get AGREE, first flag true and the alarm init broadcast; users
                // under 14 get UNDER14, flag false and no broadcast.
                if(mTmoneyData.isOver14()) {
                    mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.AGREE.get());
                    mTpoData.setTpoFirstFlag(true); //서버호출 성공시 최초 플래그 true 처리
                    startAlarm();
                }else{
                    mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.UNDER14.get());
                    mTpoData.setTpoFirstFlag(false);
                }

                startActivity(); //성공시 다음 이동 페이지 호출
            }
        }).execute(data.getManageNumber(), agAlarm,true);
    }

    //알람 초기화 브로드캐스트 전송
    private void startAlarm(){
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    // [END API Kscc call 메소드 선언부]

    // [START Activity Override 메소드 선언부]
    /**
     메인 화면 이동
     */
    private void startActivity() {
        // This no-argument overload is separate from the framework's startActivity(Intent) it
        // calls, and it is the single exit to MainActivity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);

        // The flag is set for every result, including cancels, so the following onResume never
        // requests a new key.
        mIsNFilter = true;

        if (resultCode == RESULT_OK) {

            if(requestCode == KeyPadDefine.RESULT_ID_CARD_PWD) {

                // nfResult fills etPassword from the keypad data and checks it against the
                // configured length and error text; what it returns is stored for the join.
                TStructNfilterClass.getInstance().SetStrPwd(mNFilterHelper.nfResult(etPassword, requestCode, data
                        , R.integer.result_id_card_pwd2_length, R.string.toast_msg_error_credit_passworkd));

                // Example: with a configured length of 4, a 4-character entry starts the join,
                // while a 3-character entry does nothing further and the user stays here.
                if(etPassword.length() == getResources().getInteger(R.integer.result_id_card_pwd2_length)){
                    mPayMethodVal = TStructNfilterClass.getInstance().GetStrPwd(1);
                    serviceJoinPostpaid();
                }
            }
        }else if(resultCode == RESULT_CANCELED){
            // A cancelled keypad only shows a toast; no join is attempted.
            TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_service_join_id_lost_password_blank1));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.postpaid_service_use_activity);

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mTempData   = TempData.getInstance(getApplicationContext());
        mTpoData    = TpoData.getInstance(getApplicationContext());
        mSettingsData = SettingsData.getInstance(getApplicationContext());

        // One helper instance serves the key request, the keypad launch and the result parsing, so
        // it must exist before onResume calls requestPublicKey.
        mNFilterHelper = new NFilterHelper(PostPaidExternalServiceUseActivity.this);

        etPassword = (EditText) findViewById(R.id.et_password);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.category_conversion_service_use);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

        btn_agree = (Button) findViewById(R.id.btn_agree);
        cb_agree2 = (CheckBox) findViewById(R.id.cb_agree2);
        tv_agree2 = (TextView) findViewById(R.id.tv_agree2);
        btn_agree.setOnClickListener(this);
        tv_agree2.setOnClickListener(this);

        // Shared by the join and settings steps; it cannot be dismissed by the user, only by code.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen-capture setting passed to TEtc is true whenever this screen leaves the
        // foreground and false again in onResume.
        TEtc.getInstance().setScreenCapture(PostPaidExternalServiceUseActivity.this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume not caused by a keypad result requests a fresh public key.
        if(!mIsNFilter){
            requestPublicKey();
        }
        mIsNFilter = false;
        TEtc.getInstance().setScreenCapture(PostPaidExternalServiceUseActivity.this, false);
    }
    // [END Activity Override 메소드 선언부]
}
