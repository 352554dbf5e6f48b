/*
 * Test screen that drives the pay account flow: login or auto login, VCMS SDK registration,
 * fetching main info and balance, starting Spay, and QR payment behind a PIN check and camera
 * permission. On create, a stored login token triggers autoLogin and checkSpay. A login or
 * autoLogin response picks the next step: the agreement screen, SDK registration, or getMainInfo.
 * Successful registration reaches getMainInfo through onSdkListener, and getMainInfo then chains
 * getBalance. Results from launched screens come back through onActivityResult, which routes each
 * request code back into these same methods. PayData is the shared state: redrawView reads the
 * member serial, the login token and the master card fields from it to set the buttons and the
 * menu.
 */
package com.garsato.svc.init;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayVcmsSdkAPIConstants;
import com.garsato.dialog.PayCustomDialog;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1136Response;
import com.garsato.sslio.dto.response.PayMPZC1431Response;
import com.garsato.sslio.dto.response.PayMPZC1432Response;
import com.garsato.sslio.dto.response.PayMPZC1434Response;
import com.garsato.sslio.dto.response.PayMPZC4017Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1136Instance;
import com.garsato.sslio.instance.PayMPZC1431Instance;
import com.garsato.sslio.instance.PayMPZC1432Instance;
import com.garsato.sslio.instance.PayMPZC1434Instance;
import com.garsato.sslio.instance.PayMPZC4017Instance;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.svc.pay.PayQRActivity;
import com.garsato.svc.paymethod.PayMethodListActivity;
import com.garsato.svc.refund.PayRefundActivity;
import com.garsato.svc.spay.PayAgreementActivity;
import com.garsato.svc.spay.PaySpayErrorCode;
import com.garsato.svc.spay.PaySpayErrorResultActivity;
import com.garsato.svc.spay.PaySpayHelper;
import com.garsato.utils.PayVcmsSdkHelper;

/**
 * Test screen for the pay flows. Request codes: PAY_REQCODE_AGREEMENT agreement, PAY_REQCODE_SIGNUP
 * CI check, PAY_REQCODE_AGREEMENT_SPAY Samsung Pay agreement, PAY_REQCODE_PERMISSION_CAMERA_QR camera
 * permission, PAY_REQCODE_KEYPAD_PAYMENT PIN before QR pay, PAY_REQCODE_KEYPAD_LOGIN PIN before login.
 */
public class PayTestMainActivity extends PayBaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Store read on every redraw and decision: an empty member serial means signup is needed, and
     * an empty login token means logged out. login, autoLogin, loginError and the test button
     * clear all or part of it.
     */
    private PayData mPayData;
    /**
     * Created in checkSpay only for users older than 14. The Spay agreement result and startSpay
     * create it when it is still null, and later calls reuse the existing instance.
     */
    private PaySpayHelper mSamsungPayHelper;

    // UI
    private Button btn_login,btn_auto_login,btn_charge,btn_spay;
    private TextView tv_card_num,tv_card_org_name,tv_card_balance;

    private RelativeLayout rl_menu;

    // 로그인 결과에 따라 SDK 등록에 사용한다
    private PayVcmsSdkHelper payVcmsSdkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_test_main_activity);
        mPayData = PayData.getInstance(this);

        // onSdkListener is a field initializer, so it already exists when onCreate runs; passing
        // it here cannot pass null.
        payVcmsSdkHelper = new PayVcmsSdkHelper(mContext, onSdkListener);

         /*
         *  Title
         * */
        ((TextView)findViewById(R.id.tv_title)).setText("티머니페이");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        btn_auto_login = findViewById(R.id.btn_auto_login);
        btn_auto_login.setOnClickListener(this);

        btn_charge = findViewById(R.id.btn_charge);
        btn_charge.setOnClickListener(this);

        btn_spay = findViewById(R.id.btn_spay);

        tv_card_num = findViewById(R.id.tv_card_num);
        tv_card_org_name = findViewById(R.id.tv_card_org_name);

        tv_card_balance = findViewById(R.id.tv_card_balance);

        // Without a stored token nothing is requested. The user must press login, and onResume's
        // redrawView shows the logged-out layout.
        if(!TextUtils.isEmpty(mPayData.getLoginToken())) {
            autoLogin();
            checkSpay();
        }
    }

    /*
        VCMS 초기화 및 SDK 의 인증을 받아내자
    * */
    PayVcmsSdkHelper.OnSdkListener onSdkListener = new PayVcmsSdkHelper.OnSdkListener() {
        // A failed SDK call only hides the loading indicator; no dialog is shown and the current
        // layout stays as it was.
        @Override
        public void onSdkErrorError(PayVcmsSdkAPIConstants.SDK_API_CONST api, String errorCode, String errorMsg) {
            hidePayLoading();
        }

        @Override
        public void onSdkSuccess(PayVcmsSdkAPIConstants.SDK_API_CONST api, Bundle bundle) {
            hidePayLoading();
            // Only a successful register call continues to getMainInfo. Success of any other SDK
            // api just clears the loading indicator.
            if(api == PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER) {
                getMainInfo();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult : "+resultCode+", "+requestCode);

        // Each branch acts only on RESULT_OK. A cancelled screen leaves PayData and the view as
        // they were.
        if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN) {
            if (resultCode == RESULT_OK) {
                login();
            }
        }else if (requestCode == PayConstants.PAY_REQCODE_AGREEMENT) {
            if (resultCode == RESULT_OK) {
                // After terms are agreed, autoLogin asks the server again. If stplAgrmYn is still
                // "Y", the agreement screen opens once more.
                autoLogin();
            }
        }else if(requestCode == PayConstants.PAY_REQCODE_SIGNUP) {
            LogHelper.d(TAG, "onActivityResult PAY_REQCODE_SIGNUP : "+resultCode);
            if (resultCode == RESULT_OK) {
                // A completed CI check goes straight to getMainInfo without passing through login
                // or autoLogin.
                getMainInfo();
            }
        } else if(requestCode == PayConstants.PAY_REQCODE_AGREEMENT_SPAY) {
            if (resultCode == RESULT_OK) {
                // The helper can still be null here when checkSpay never ran (no token on create)
                // or returned early for age 14 or below.
                if (mSamsungPayHelper == null) {
                    mSamsungPayHelper = new PaySpayHelper(mContext);
                }
                showPayLoading();
                mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
            }
        }else if(requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT) {
            if(resultCode == RESULT_OK) {
                // Extras are read only under RESULT_OK, where the keypad has supplied them. Both
                // are handed unchanged to PayQRActivity, and the logs record only whether each is
                // present, never its value.
                final String mStrEncPass = data.getStringExtra("keypadPinPw");
                final String mStrToken = data.getStringExtra("keypadToken");

                LogHelper.d(TAG, "### onActivityResult mStrEncPass received : " + !TextUtils.isEmpty(mStrEncPass));
                LogHelper.d(TAG, "### onActivityResult mStrToken received : " + !TextUtils.isEmpty(mStrToken));

                Intent intent = new Intent(PayTestMainActivity.this, PayQRActivity.class);
                intent.putExtra("keypadToken", mStrToken);
                intent.putExtra("keypadPinPw", mStrEncPass);
                startActivityForResult(intent, 5555);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;

            case R.id.btn_login:
                // An empty member serial means the user is not registered, so the CI check opens
                // with the signup request code. Otherwise the PIN keypad must succeed before
                // login() runs.
                if(TextUtils.isEmpty(mPayData.getPayMemberSno())) {
                    Intent intent = new Intent(PayTestMainActivity.this, PayCICheckActivity.class);
                    intent.putExtra("startMenu", "cicheck");
                    intent.putExtra("PayCICheckType", "L");
                    startActivityForResult(intent, PayConstants.PAY_REQCODE_SIGNUP);
                }else {
                    Intent keypadIntent = PayKeyPadHelper.getKeypadActivity(mContext, "PIN_CHECK");
                    startActivityForResult(keypadIntent, PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN);
                }
                break;

            case R.id.btn_auto_login:
                autoLogin();
                break;

            case R.id.btn_charge:
                Intent chargeIntent = new Intent(PayTestMainActivity.this, PayChargeActivity.class);
                startActivity(chargeIntent);
                break;

            case R.id.btn_notice:
                new PayCustomDialog().payDialogToolTip(this, "1022").show();
                break;

            case R.id.btn_history:
                Intent historyIntent = new Intent(PayTestMainActivity.this, PayHistoryListActivity.class);
                startActivity(historyIntent);
                break;

            case R.id.btn_spay:
                startSpay();
                break;

            case R.id.btn_charge_info:
                Intent intent = new Intent(PayTestMainActivity.this, PayMethodListActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_qr:
                checkCameraPermission();
                break;

            case R.id.btn_refund_info:
                Intent intentRefund = new Intent(PayTestMainActivity.this, PayRefundActivity.class);
                startActivity(intentRefund);
                break;

            case R.id.btn_test:
                // Clearing the token makes redrawView switch to the logged-out layout: login
                // enabled, auto login disabled, menu hidden. The member serial is kept, so the
                // label stays "로그인".
                mPayData.clearLoginToken();
                redrawView();
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redrawing on every resume picks up PayData changes made by the charge, history or refund
        // screens launched from here.
        redrawView();
    }

    private void checkSpay() {
        // Age 14 or below disables the button without asking for Spay status. For example, age 14
        // is disabled here, while age 15 goes on to the status query.
        if(mPayData.getUserAge() <= 14) {
            btn_spay.setEnabled(false);
            return;
        }

        mSamsungPayHelper = new PaySpayHelper(this);
        // The button's enabled state follows the status callback: enabled on success, disabled on
        // failure.
        mSamsungPayHelper.requestGetSamsungPayStatus(new PaySpayHelper.SamsungPayCheckListener() {
            @Override
            public void onSPayFail(int i, String s) {
                btn_spay.setEnabled(false);
            }
            @Override
            public void onSuccess(int i, Bundle bundle) {
                btn_spay.setEnabled(true);
            }
        });
    }

    /**
     * Calls MPZC1432. On success the view is rebuilt from PayData, and the cast response is not
     * read for display.
     */
    private void getBalance() {
        PayMPZC1432Instance instance = new PayMPZC1432Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCode, String message) {
                hidePayLoading();
                showPayDialog(message);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1432Response response = (PayMPZC1432Response) responseDTO;
                redrawView();
            }
        });
        instance.execute();
    }

    private void getMainInfo() {
        // The success callback does not hide the loading indicator. It stays visible until
        // getBalance's callbacks hide it, so one indicator covers both requests.
        PayMPZC4017Instance instance = new PayMPZC4017Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCode, String message) {
                hidePayLoading();
                showPayDialog(message);
            }
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC4017Response response = (PayMPZC4017Response) responseDTO;
                redrawView();
                getBalance();
            }
        });
        instance.execute();
    }

    /*
        로그인
    */
    private void login() {
        // The indicator is hidden at the start of both callbacks, and every later step that makes
        // another request shows it again.
        showPayLoading();

        PayMPZC1434Instance instance = new PayMPZC1434Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCode, String message) {
                hidePayLoading();
                loginError(rspCode, message);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1434Response response = (PayMPZC1434Response) responseDTO;
                // Any non-success code first clears the login token, so the next redraw shows the
                // logged-out layout whatever the branch below decides.
                if(!PayAPIInstance.RSP_CD_SUCCESS.equals(response.rescode)) {
                    mPayData.clearLoginToken();

                    // 사용중지 상태
                    if(PayAPIInstance.RSP_CD_USER_BLOCK.equals(response.rescode)) {
                        if(response.resbody != null) {
                            LogHelper.d("PayMPZC2008Response useLtnStatus", response.resbody.useLtnStatus);
                        }
                        // A blocked user with status "DM" goes to the CI check in "inactive" mode
                        // with prsnAuthFnYn. Any other blocked status shows the block message
                        // through loginError.
                        if(response.resbody != null && "DM".equals(response.resbody.useLtnStatus)) {
                            Intent intent = new Intent(mContext, PayCICheckActivity.class);
                            intent.putExtra("startMenu", "inactive");
                            intent.putExtra("prsnAuthFnYn", response.resbody.prsnAuthFnYn);
                            startActivity(intent);
                        }else {
                            loginError(response.rescode, getString(R.string.pay_msg_user_black_error));
                        }
                    }else {
                        loginError(response.rescode, response.resmessage);
                    }


                    return;
                }
                // 기기변경
                if(response.resbody.deviceModYn.equals("Y")) {
                    // The confirm action wipes all PayData rather than just the token. The redraw
                    // then shows the "회원가입" label and the logged-out layout.
                    showPayDialog(R.string.pay_signup_info_check_msg, null, view -> {
                        mPayData.clear();
                        redrawView();
                    }, R.string.btn_cancel, R.string.pay_signup_info_title, false);
                    return;
                }
                // 약관이 존재
                if(response.resbody.stplAgrmYn.equals("Y")) {
                    // Once terms are agreed, the result (PAY_REQCODE_AGREEMENT) re-enters through autoLogin(), not
                    // login().
                    Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                    // isAddAgree marks the list as extra terms for an existing member rather than
                    // a new signup.
                    intent.putExtra("isAddAgree", true);
                    startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT);
                    return;
                }
                // SDK 등록 이 안되어 있다! 인증을 해주자
                if(isYes(response.resbody.newYn)) {
                    // Shown again because it was hidden at the top of this callback. onSdkListener
                    // hides it when register finishes.
                    showPayLoading();
                    payVcmsSdkHelper.register();
                }else {
                    boolean isEgMember = true;
                    for(String productId : response.resbody.VCMS_PRODUCT_ID) {
                        if(productId.equals(response.resbody.elwlprdCd)) {
                            isEgMember = false;
                        }
                    }
                    if(isEgMember) {
                        showPayLoading();
                        payVcmsSdkHelper.register();
                    }else {
                        // 다 정상적인 상황이고 로그인에 성공했다.
                        showPayLoading();
                        getMainInfo();
                    }
                }
            }
        });
        instance.execute();
    }

    private void autoLogin() {
        LogHelper.d("#### autoLogin start");
        showPayLoading();

        PayMPZC1431Instance instance = new PayMPZC1431Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCode, String message) {
                hidePayLoading();
                loginError(rspCode, message);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                // Unlike login(), success does not hide the indicator up front. Each exit below
                // hides it or passes it on to register or getMainInfo.
                PayMPZC1431Response response = (PayMPZC1431Response) responseDTO;
                // A failed auto login only clears the token and redraws, with no dialog. The user
                // then falls back to the login button.
                if(!TextUtils.equals(response.rescode, PayAPIInstance.RSP_CD_SUCCESS)) {
                    LogHelper.d("#### autoLogin response.rescode : " + response.rescode);
                    hidePayLoading();
                    mPayData.clearLoginToken();
                    redrawView();
                    return;
                }
                // A success code alone is not enough; lgnScsYn must be exactly "Y". Null or any
                // other value counts as a failed login.
                if(!"Y".equals(response.resbody.lgnScsYn)) {
                    hidePayLoading();
                    mPayData.clearLoginToken();
                    redrawView();
                    LogHelper.d("#### autoLogin response.resbody.lgnScsYn : " + response.resbody.lgnScsYn);
                    return;
                }

                // The agreement result returns through PAY_REQCODE_AGREEMENT, which calls
                // autoLogin again rather than continuing from here.
                if ("Y".equals(response.resbody.stplAgrmYn)) {
                    hidePayLoading();
                    Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                    intent.putExtra("isAddAgree", true);
                    startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT);
                } else {
                    // 1. isYes(newYn)을 한다.
                    // 2. 위의 1번 항목에서 newYN값이 'Y'값이 아니면 VCMS_PRODUCT_ID List 를 순회한다.
                    // 3. 그리고 "elwlprdCd" 값을 비교한다.
                    // 즉, 일치하는 경우가 없으면 EG 유저이다.
                    // 4. EG유저인 경우 payVcmsSdkHelper.register()를 한다.
                    if(isYes(response.resbody.newYn)) {
                        showPayLoading();
                        payVcmsSdkHelper.register();
                    }else {
                        // Same EG membership test as in login(); a match with elwlprdCd means the
                        // SDK is already set up for this product.
                        boolean isEgMember = true;
                        for(String productId : response.resbody.VCMS_PRODUCT_ID) {
                            if(productId.equals(response.resbody.elwlprdCd)) {
                                isEgMember = false;
                            }
                        }
                        if(isEgMember) {
                            showPayLoading();
                            payVcmsSdkHelper.register();
                        }else {
                            // 다 정상적인 상황이고 로그인에 성공했다.
                            showPayLoading();
                            getMainInfo();
                        }
                    }
                }
            }
        });
        instance.execute();
    }

    /*
        로그인 오류 처리
    */
    private void loginError(String errCode, String errMessage) {
        // A withdrawn user loses all stored data before the dialog, so the view shows signup. Both
        // branches append the code to the message, for example "Error" with code E01 shows
        // "Error(E01)".
        if (PayAPIInstance.RSP_CD_USER_WITHDRAW.equals(errCode)) {
            mPayData.clear();
            redrawView();
            showPayDialog(errMessage + "(" + errCode + ")");
        }else {
            showPayDialog(errMessage + "(" + errCode + ")");
        }
    }

    private void redrawView() {
        // The label depends only on the member serial, while the enabled states and the menu
        // depend only on the token. A serial with no token shows "로그인", enabled, with the menu
        // hidden.
        if(TextUtils.isEmpty(mPayData.getPayMemberSno())) {
            btn_login.setText("회원가입");
        }else {
            btn_login.setText("로그인");
        }
        if(TextUtils.isEmpty(mPayData.getLoginToken())) {
            btn_login.setEnabled(true);
            btn_auto_login.setEnabled(false);
            findViewById(R.id.rl_menu).setVisibility(View.GONE);

        }else {
            btn_login.setEnabled(false);
            btn_auto_login.setEnabled(true);
            findViewById(R.id.rl_menu).setVisibility(View.VISIBLE);

            tv_card_num.setText(mPayData.getMasterCardNum());
            // Shows org name and masked number together. For example, org name X and mask 1234
            // give "X(1234)".
            tv_card_org_name.setText(mPayData.getMasterCardOrgName() +"("+ mPayData.getMasterCardOrgMaskNo() +")");
            tv_card_balance.setText(mPayData.getMasterCardBalance() + " 원");
        }
    }

    /* Samsung Pay*/
    PaySpayHelper.SamsungPayListener samsungPayListener = new PaySpayHelper.SamsungPayListener() {
        @Override
        public void onSPayFail(int errCode, String errMsg, Bundle extraErr) {
            // Outside debug logging only the indicator is cleared. In debug, codes 0 and 1 are
            // skipped and any other code opens the error result page.
            hidePayLoading();
            // 디버그 모드에서 1, 0 이외의 오류 코드는 오류 화면을 보여준다
            if(LogUtility.getDebug()) {
                if( errCode != 1 && errCode != 0 ) {
                    showErrorResultPage(errCode, PaySpayErrorCode.getInstance().getErrorCodeName(errCode), extraErr);
                }
            }
        }
        @Override
        public void onSuccess(int i, Bundle bundle) {
            hidePayLoading();
        }
        @Override
        public void onTPayFail(String errCode, String errMsg, int i) {
            hidePayLoading();
            showPayDialog(errMsg);
        }
    };

    private void showErrorResultPage(int errCode, String errName, Bundle extraErr) {
        Intent intent = new Intent(mContext, PaySpayErrorResultActivity.class);
        intent.putExtra("error_code", errCode);
        // A null or empty error name is shown as "Unknown" so the result page always has a label.
        intent.putExtra("error_code_name", TextUtils.isEmpty(errName) ? "Unknown" : errName);
        intent.putExtra("error_msg", "onFail");
        intent.putExtra("error_bundle", extraErr);
        startActivityForResult(intent, 5926);
    }

    private void startSpay() {
        showPayLoading();
        // The request fetches outstanding terms first. Only when both the optional and the
        // mandatory lists are empty does Spay start directly.
        PayMPZC1136Instance instance = new PayMPZC1136Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCode, String message) {
                hidePayLoading();
                showPayDialog(message);
            }
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1136Response response = (PayMPZC1136Response) responseDTO;
                // Any optional or mandatory term still to agree sends the user to the agreement
                // screen first; the result comes back as PAY_REQCODE_AGREEMENT_SPAY.
                if(response.resbody.chcStplList.size() > 0 || response.resbody.mndtStplList.size() > 0) {
                    Intent intent = new Intent(mContext, PayAgreementActivity.class);
                    // The whole response is passed as JSON so the agreement screen can rebuild the
                    // term lists itself.
                    intent.putExtra("AgreementData", new Gson().toJson(response));
                    intent.putExtra("BottomBtnText", PayTestMainActivity.this.getString(R.string.pay_spay_agreement));
                    startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT_SPAY);
                }else {
                    if (mSamsungPayHelper == null) {
                        mSamsungPayHelper = new PaySpayHelper(mContext);
                    }
                    // Hidden at the top of this callback and shown again for the Spay start.
                    // samsungPayListener hides it on every outcome.
                    showPayLoading();
                    mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
                }
            }
        });
        instance.execute("08");
    }


    public void checkCameraPermission() {
        LogHelper.d(TAG, "## start checkCameraPermission");

        // Below Android M, camera permission is granted at install time, so payment proceeds
        // without a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                LogHelper.e(TAG, "## checkCameraPermission requestPermissions");
                // The answer arrives in onRequestPermissionsResult under the same request code.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PayConstants.PAY_REQCODE_PERMISSION_CAMERA_QR);
            } else {
                LogHelper.d(TAG, "### checkCameraPermission PERMISSION_GRANTED");
                goQRPayTouch();
            }
        } else {
            goQRPayTouch();
        }
    }

    //결제하기
    public void goQRPayTouch() {

        // The user counts as having no charge method only when the org name is empty and the
        // balance is exactly "0". An empty org name with balance "500" still goes on to the PIN
        // check.
        boolean isCardRegi = TextUtils.isEmpty(mPayData.getMasterCardOrgName()) && "0".equals(mPayData.getMasterCardBalance()) ? false : true;
        if(!isCardRegi) {
            showPayDialog("등록된 충전 수단이 없습니다. 등록 하시겠습니까?", null, view -> {
                Intent intent = new Intent(PayTestMainActivity.this, PayMethodListActivity.class);
                startActivity(intent);
            }, getString(R.string.pay_btn_cancel), getString(R.string.pay_btn_ok), false);
        }else {
            // A successful PIN check returns as PAY_REQCODE_KEYPAD_PAYMENT, and onActivityResult
            // then opens PayQRActivity with the keypad extras.
            PayKeyPadHelper.startPINCheck(this, PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PayConstants.PAY_REQCODE_PERMISSION_CAMERA_QR) {
            LogHelper.d(TAG, "## onRequestPermissionsResult PAY_REQCODE_PERMISSION_CAMERA_QR");
            // Only a single granted entry counts as consent. A denial or an empty result array, as
            // when the request is interrupted, opens the settings popup.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //동의
                LogHelper.d(TAG, "## onRequestPermissionsResult PERMISSION_GRANTED");
                goQRPayTouch();
            } else {
                LogHelper.d(TAG, "## onRequestPermissionsResult fail");
                openPermissionPopup();
            }
        }
    }

    public void openPermissionPopup() {
        showPayDialog(getString(R.string.pay_access_popup_path_common_content), null, view -> {
            // 권한설정을 거부했을때, 어플 정보 설정 이동
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the settings screen at this app's own details page, where the
            // user can grant the camera permission by hand.
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }, getString(R.string.pay_btn_cancel), getString(R.string.pay_btn_camera_settings), false);

    }
}
