/*
 * Shows the pay tab: sign-up or sign-in state, the linked payment method and the balance, plus
 * buttons for charging, spay, history, QR payment and a more-menu. Balance values arrive through
 * the PayObserve.PayBal stream subscribed in init() and are drawn by redrawView. QR payment is a
 * chain: camera permission check, then goQRPayTouch, then a PIN-check server call, then the keypad
 * screen, and its result in onActivityResult opens PayQRActivity. Spay charging runs a terms query
 * first, and then either starts the helper at once or starts it after the agreement screen returns
 * OK. One loading dialog and one message dialog are held in fields and shared by all these flows.
 */
package com.fenlera.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainEventActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.rx.PayObserve;
import com.fenlera.view.TextViewCustom;
import com.garsato.constants.PayConstants;
import com.garsato.dialog.PayBottomListDialog;
import com.garsato.dialog.PayMethodConnectionBottomDialogActivity;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1124Response;
import com.garsato.sslio.dto.response.PayMPZC1136Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1124Instance;
import com.garsato.sslio.instance.PayMPZC1136Instance;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.svc.kaypad.PayKeyPadResetInfoActivity;
import com.garsato.svc.pay.PayQRActivity;
import com.garsato.svc.paymethod.PayMethodListActivity;
import com.garsato.svc.refund.PayRefundActivity;
import com.garsato.svc.spay.PayAgreementActivity;
import com.garsato.svc.spay.PaySpayHelper;
import com.garsato.utils.PayUICommonUtil;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * T money pay 메인 프래그먼트
 */
public class MainHomeTabPayFragment extends BaseFragment {
    /**
     * Bound in onCreateView and read by clicks, redrawView and showMenuPopup, so those need
     * onCreateView to have run first.
     */
    private ViewHolder mView;
    private TmoneyDialog mTmoneyDialog;
    /**
     * A null value means no loading dialog is open. showPayLoading creates one only when this is
     * null, and hidePayLoading dismisses it and resets it to null, so two shows followed by one
     * hide leave nothing open.
     */
    private TmoneyProgressDialog mTmoneyProgress;
    /**
     * Set in init() and read by goQRPayTouch, showMenuPopup and redrawView for member, login, card
     * and balance values.
     */
    private PayData mPayData;
    public static final String TAG = "MainHomeTabPayFragment";
    /**
     * Created lazily on the first spay start, either in startSpay or in onActivityResult, and
     * reused after that.
     */
    private PaySpayHelper mSamsungPayHelper;

    /**
     * 삼성페이 실행 결과 콜백 {@link PaySpayHelper.SamsungPayListener}
     */
    PaySpayHelper.SamsungPayListener samsungPayListener = new PaySpayHelper.SamsungPayListener() {
        @Override
        public void onSPayFail(int errorCode, String errorMsg, Bundle errorData) {
            hidePayLoading();
        }

        @Override
        public void onSuccess(int resultCode, Bundle resultData) {
            hidePayLoading();
        }

        @Override
        public void onTPayFail(String errorCode, String errorMsg, int call) {
            hidePayLoading();
            showPayDialog(errorMsg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pay View 설정 재정의
     * @param inflater
     * @param container container
     * @param savedInstanceState 현재 상태
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view has to be bound into mView before clicks() runs, because every click stream is
        // built from mView fields.
        View v = inflater.inflate(R.layout.main_home_tab_pay, null);
        mView = new ViewHolder(v);
        clicks();

        return v;
    }

    /**
     * Pay CLick Event
     */
    private void clicks() {
        // These five streams are forwarded to the host activity's onItemClickPay. The cast below
        // requires the fragment to be attached to a LeftAllMenuActivity, or it throws
        // ClassCastException.
        Observable<View> signup_clicks = clickObservable(mView.iv_sign_up);
        Observable<View> signin_clicks = clickObservable(mView.iv_sign_in);
        Observable<View> pay_charge = clickObservable(mView.tv_charge);
        Observable<View> pay_menu_guide = clickObservable(mView.pay_menu_guide);
        Observable<View> pay_menu_useplace = clickObservable(mView.pay_menu_useplace);

        // Nested merges combine all five streams into one subscription, and doOnSubscribe
        // registers its disposable through addDisposable.
        Observable.merge(
                Observable.merge(signup_clicks, signin_clicks, pay_charge),
                Observable.merge(pay_menu_guide, pay_menu_useplace))
                .doOnSubscribe(this::addDisposable)
                .subscribe(((LeftAllMenuActivity)getActivity())::onItemClickPay);

        // A refresh publishes true through PayObserve.payRefresh. Any resulting balance comes back
        // through the PayBal subscription made in subscribe().
        clickObservable(mView.refresh).subscribe(v -> PayObserve.payRefresh(true));
        // tv_charge is also part of the merged stream above, so a single tap reaches both
        // onItemClickPay and this start of PayChargeActivity.
        clickObservable(mView.tv_charge).subscribe(v-> { // 충전
            Intent i = new Intent(getContext(), PayChargeActivity.class);
            startActivity(i);
        });

        clickObservable(mView.tv_spay).subscribe(v-> { // 삼성페이로 충전
            startSpay();
        });

        clickObservable(mView.tv_history).subscribe(v-> { // 이용내역
            Intent i = new Intent(getContext(), PayHistoryListActivity.class);
            startActivity(i);
        });

        // QR payment first goes through the camera permission check. goQRPayTouch runs only once
        // the permission is held.
        clickObservable(mView.tv_qr).subscribe(v-> { // QR결제
            checkCameraPermission();
        });
        // The menu contents depend on whether tv_spay is currently visible; see showMenuPopup.
        clickObservable(mView.pay_more).subscribe(v->{
            showMenuPopup();
        });
        clickObservable(mView.pay_menu_event).subscribe(v-> { // 이벤트
            startActivity(new Intent(getActivity(), MainEventActivity.class));
        });

        clickObservable(mView.pay_menu_accumulate).subscribe(v-> { // 적립률 및 포인트
            Intent i = new Intent(getActivity(), FromLifeActivity.class);
            i.putExtra("menu", "ad");
            startActivity(i);
        });
    }

    /**
     * 카메라 권한 체크
     * 1. 안드로이드 버전 체크  23버전 부터 사용함(마시멜로)
     * 2. {@link android.Manifest.permission#CAMERA} 권한이 없는 경우 카메라 권한 요청
     * 권한 요청 결과 -> {@link #onRequestPermissionsResult(int, String[], int[])}
     * 권한이 있는 경우 -> {@link #goQRPayTouch()}
     */
    private void checkCameraPermission() {
        LogHelper.d(TAG, "## start checkCameraPermission");
        // Below API 23 the permission is granted at install time, so the flow goes straight on.
        // From API 23 a missing grant triggers a request, and the answer arrives in
        // onRequestPermissionsResult under REQCODE_PERMISSION.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //권한완료 확인
            if(getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // 권한 없는 경우
                LogHelper.d(TAG, "## checkCameraPermission requestPermissions");
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        REQCODE_PERMISSION);
            }
            else {
                LogHelper.d(TAG, "### checkCameraPermission PERMISSION_GRANTED");
                goQRPayTouch();
            }
        }
        else {
            goQRPayTouch();
        }
    }

    /**
     * This is the only request code the switch in onRequestPermissionsResult handles. A result
     * with any other code is ignored there.
     */
    private static final int REQCODE_PERMISSION = 12003;

    /**
     * 카메라 권한 사용을 위한 팝업
     */
    private void openPermissionPopup() {
        // The first button only closes the dialog. The second opens this app's system details
        // settings page, addressed by the "package:" URI, where the user can grant the camera
        // permission by hand.
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),getString(R.string.pay_access_popup_path_common_content),
                view -> {
                    mTmoneyDialog.dismiss();
                },
                view -> {
                    mTmoneyDialog.dismiss();
                    //설정으로 이동하기
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_NEW_TASK starts the settings page as its own task rather than
                    // stacking it inside this app's task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }, getString(R.string.btn_check),
                getString(R.string.pay_btn_camera_settings),
                false);
    }

    /**
     * 카메라 권한 Callback(권한 요청을 [수락]하거나, [거부]한 경우 모두 호출됨)
     * @param requestCode {@link #checkCameraPermission()} 에서 넘어온 권한요청 코드
     * @param permissions {@link #checkCameraPermission()} 에서 넘어온 요청 권한 배열
     * @param grantResults 카메라 권한 부여 성공 여부 {@link PackageManager#PERMISSION_GRANTED}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQCODE_PERMISSION: { // REQCODE_PERMISSION == PAY_REQCODE_PERMISSION_CAMERA_QR
                // Exactly one grant result is expected because one permission was requested. An
                // empty result array, which can come from an interrupted request, falls to the
                // popup just like a denial.
                if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogHelper.d(TAG, "onRequestPermissionsResult PAY_REQCODE_PERMISSION_CAMERA_QR PERMISSION_GRANTED");
                    goQRPayTouch();
                }
                else {
                    LogHelper.d(TAG, "onRequestPermissionsResult PAY_REQCODE_PERMISSION_CAMERA_QR fail");
                    openPermissionPopup(); // 팝업 띄우기
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG,"onResume");
    }

    /**
     * 결제 수단이 없고 잔액이 0인 경우 결제 수단 연결 화면, 아니면 PIN check 진행
     */
    private void goQRPayTouch() {
        // Both conditions must hold to reach the connection screen: no org name and a balance
        // string exactly "0". For example, no method with a balance of "1500" still goes on to the
        // PIN check.
        if(TextUtils.isEmpty(mPayData.getMasterCardOrgName()) && "0".equals(mPayData.getMasterCardBalance())) {
            Intent i = new Intent(getContext(), PayMethodConnectionBottomDialogActivity.class);
            startActivity(i);
        }
        else {
            startPINCheck();
        }
    }

    /**
     * PIN CHECK (비밀번호 입력)
     * 비밀번호 5회 이상 실패 시 비밀번호 재설정 안내 화면 오픈함
     * {@link PayKeyPadHelper}
     */
    public void startPINCheck() {
        // Loading is shown before the call, and both callbacks hide it before doing anything else.
        showPayLoading();
        new PayMPZC1124Instance(getContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceid, String errCode, String errMsg) {
                hidePayLoading();
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                // The success DTO is cast to the MPZC1124 type, and its pymPwdFailFcnt decides
                // which screen opens next.
                PayMPZC1124Response response = (PayMPZC1124Response)responseDTO;

                Intent i;
                // A fail count below the limit opens the PIN keypad, and one at the limit or more
                // opens the reset guide instead. Both use one request code, so a RESULT_OK from
                // either screen is handled identically in onActivityResult.
                if(response.resbody.pymPwdFailFcnt < PayConstants.PYM_PWD_FAIL_FCNT) { // 정상
                    i = PayKeyPadHelper.getKeypadActivity(getContext(), "PIN_CHECK");
                    startActivityForResult(i, PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT);
                }
                else { // 비밀번호 5번 이상 틀림
                    i = new Intent(getContext(), PayKeyPadResetInfoActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT);
                }
            }
        }).execute();
    }

    /**
     * Pay 더보기 메뉴 팝업 화면 OPEN
     */
    private void showMenuPopup() {
        // The history item is added only when tv_spay is visible, because redrawView hides
        // tv_history whenever tv_spay is shown, so history stays reachable from this menu.
        ArrayList<PayBottomListDialog.ItemData> ar = new ArrayList<>();
        if(mView.tv_spay.getVisibility() == View.VISIBLE) {
            ar.add(new PayBottomListDialog.ItemData(getString(R.string.pay_main_tab_menu_history), "pay_main_tab_menu_history"));
        }
        ar.add(new PayBottomListDialog.ItemData(getString(R.string.pay_main_tab_menu_paymethod), "pay_main_tab_menu_paymethod"));
        ar.add(new PayBottomListDialog.ItemData(getString(R.string.pay_main_tab_menu_refund), "pay_main_tab_menu_refund"));

        // The callback receives the selected item's tag string. A null or empty tag does nothing.
        new PayBottomListDialog(getContext(), ar, o->{
            String tag = (String)o;
            if(TextUtils.isEmpty(tag)) return;

            if(tag.equals("pay_main_tab_menu_history")) { // 이용내역
                Intent i = new Intent(getContext(), PayHistoryListActivity.class);
                startActivity(i);
            }
            else if(tag.equals("pay_main_tab_menu_paymethod")) { // 결제 수단 관리
                Intent i = new Intent(getContext(), PayMethodListActivity.class);
                startActivity(i);
            }
            else if(tag.equals("pay_main_tab_menu_refund")) { // 환불
                // The balance string is parsed as an integer. A zero balance shows the refund
                // error message instead of opening PayRefundActivity.
                if(Integer.parseInt(mPayData.getMasterCardBalance()) == 0) { // 잔액 없을 경우
                    showPayDialog(getString(R.string.pay_refund_error_msg));
                }
                else {
                    Intent i = new Intent(getContext(), PayRefundActivity.class);
                    startActivity(i);
                }
            }
        }).show();
    }

    /**
     * Pay 데이터 초기화 및 잔액 구독
     */
    @Override
    protected void init() {
        // mPayData must be assigned before subscribe(), because a balance may be redrawn as soon
        // as the subscription exists and redrawView reads mPayData.
        mPayData = PayData.getInstance(getContext());
        subscribe();
    }

    /**
     * Pay Refresh View
     */
    private void subscribe() {
        // Balance values pass through only while isAdd() returns true, so nothing is redrawn
        // outside that state. The disposable is registered through addDisposable.
        PayObserve.PayBal.filter(v->isAdd())
                .doOnSubscribe(this::addDisposable).subscribe(this::redrawView);
    }

    /**
     * 가입/로그인 상태, 결제 수단, 잔액 표시 갱신
     * @param str 잔액
     */
    private void redrawView(String str) {
        LogHelper.d("#### redrawView : "+str);

        // Any balance update closes the loading dialog, including one opened by another flow.
        hidePayLoading();
        // Three states are checked in order: no member sno shows sign-up, a sno without a login
        // token shows sign-in, and both present hides both. Account and balance text change only
        // in the third state.
        if(TextUtils.isEmpty(mPayData.getPayMemberSno())) { // 미가입
            mView.iv_sign_up.setVisibility(View.VISIBLE);
            mView.iv_sign_in.setVisibility(View.GONE);
        }
        else if(TextUtils.isEmpty(mPayData.getLoginToken())) { // 로그인 안된 상태
            mView.iv_sign_up.setVisibility(View.GONE);
            mView.iv_sign_in.setVisibility(View.VISIBLE);
        }
        else { // 가입된 상태
            mView.iv_sign_up.setVisibility(View.GONE);
            mView.iv_sign_in.setVisibility(View.GONE);
            // tv_spay and tv_history take turns in one slot. Exactly one of them is visible for a
            // logged-in member.
            if(PayUICommonUtil.isSpayFcn(getContext())) {
                mView.tv_spay.setVisibility(View.VISIBLE);
                mView.tv_history.setVisibility(View.GONE);
            }
            else {
                mView.tv_spay.setVisibility(View.GONE);
                mView.tv_history.setVisibility(View.VISIBLE);
            }

            // Org type "3" shows the pay_phone_bill string before the masked number, and other
            // types show the org name before it. With no org name the label is cleared.
            if(!TextUtils.isEmpty(mPayData.getMasterCardOrgName())) {
                if("3".equals(mPayData.getMasterCardOrgType())) {
                    mView.account.setText(getString(R.string.pay_phone_bill)+mPayData.getMasterCardOrgMaskNo());
                }
                else {
                    mView.account.setText(mPayData.getMasterCardOrgName()+mPayData.getMasterCardOrgMaskNo());
                }
            }
            else {
                mView.account.setText("");
            }
            // The balance string is parsed as a double before formatting, so "15000" becomes
            // 15000.0 and is then rendered by the shared decimalFormat.
            String money = PayUICommonUtil.decimalFormat.format(Double.parseDouble(str));
            mView.pay_balance.setText(money);
        }
    }

    /**
     * 12002: 삼성페이 약관 동의 결과 => 동의 시 삼성페이 실행
     * 30001: 키패드 PIN 입력 결과 => 성공 시 pin data, pin token 을 담아 {@link PayQRActivity} 실행
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled agreement does nothing. An OK result starts spay with the same steps
        // startSpay uses when no terms remain, and the listener later hides the loading dialog.
        if(requestCode == PayConstants.PAY_REQCODE_AGREEMENT_SPAY) {
            if(resultCode == Activity.RESULT_OK) {
                if(mSamsungPayHelper == null) {
                    mSamsungPayHelper = new PaySpayHelper(getContext());
                }
                showPayLoading();
                mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
            }
        }
        else if(requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_PAYMENT){
            // The extras are read only on RESULT_OK. The PIN and token are passed to PayQRActivity
            // under the same keys they arrived with.
            if(resultCode == Activity.RESULT_OK) {// 비밀번호 오케이
                String pin = data.getStringExtra("keypadPinPw");
                String token = data.getStringExtra("keypadToken");
                Intent intent = new Intent(getContext(), PayQRActivity.class);
                intent.putExtra("keypadToken", token);
                intent.putExtra("keypadPinPw", pin);
                startActivity(intent);
            }
        }
    }

    /**
     * Pay 팝업 창 닫기
     */
    public void hidePayDialog() {
        // This closes only a dialog that is showing. The field keeps its reference, and the next
        // showPayDialog replaces it.
        if(mTmoneyDialog != null && mTmoneyDialog.isShowing()) mTmoneyDialog.dismiss();
    }

    /**
     * Pay 로딩 화면 닫기
     */
    public void hidePayLoading() {
        if(mTmoneyProgress != null) {
            if(mTmoneyProgress.isShowing()) mTmoneyProgress.dismiss();
             // Resetting to null lets the next showPayLoading build a fresh dialog instead of
             // skipping.
             mTmoneyProgress = null;
        }
    }

    private void showPayDialog(String msg) {
        // The previous dialog is closed first, so only the newest message is on screen and
        // referenced by mTmoneyDialog.
        hidePayDialog();
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),msg,
                view -> mTmoneyDialog.dismiss(), getString(R.string.btn_check), false);
    }

    /**
     * Pay 로딩 화면 OPEN
     */
    private void showPayLoading() {
        // At most one loading dialog exists at a time. It is not cancelable, so the user cannot
        // close it while a call is pending, and only hidePayLoading removes it.
        if(mTmoneyProgress == null) {
            mTmoneyProgress = new TmoneyProgressDialog(getContext());
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }

    /**
     * 삼성페이 약관 동의 여부 조회
     * 동의할 약관이 없으면 삼성페이 실행, 있으면 약관 동의 화면을 띄움
     * 약관 동의 결과는 {@link MainHomeTabPayFragment#onActivityResult(int, int, Intent)} 에서 처리
     */
    private void startSpay() {
        // The terms query runs with the argument "08". Loading stays up until one of its callbacks
        // hides it.
        showPayLoading();
        new PayMPZC1136Instance(getContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceid, String errCode, String errMsg) {
                hidePayLoading();
                showPayDialog(errMsg);
            }
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1136Response response = (PayMPZC1136Response)responseDTO;
                // Empty optional and mandatory term lists mean nothing is left to agree to, so
                // Samsung Pay starts at once. Any remaining term sends the whole response as JSON
                // to the agreement screen, whose OK result resumes at its request code.
                if(response.resbody.chcStplList.size() <= 0 &&
                        response.resbody.mndtStplList.size() <= 0) { // 약관 동의 했음
                    if(mSamsungPayHelper == null) {
                        mSamsungPayHelper = new PaySpayHelper(getContext());
                    }
                    showPayLoading();
                    mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
                }
                else { // 약관 동의창 띄워야함
                    Intent i = new Intent(getContext(), PayAgreementActivity.class);
                    // The whole response is serialized to JSON with Gson and passed as
                    // AgreementData for the agreement screen to read.
                    i.putExtra("AgreementData", new Gson().toJson(response));
                    i.putExtra("BottomBtnText", getString(R.string.pay_spay_agreement));
                    startActivityForResult(i, PayConstants.PAY_REQCODE_AGREEMENT_SPAY);
                }
            }
        }).execute("08");
    }

    /**
     * Holds every view reference the fragment uses, each looked up once by id when the layout is
     * inflated.
     */
    class ViewHolder {
        TextView tab;
        ImageView iv_sign_up;
        ImageView iv_sign_in;
        TextView account;
        TextViewCustom pay_balance;
        ImageView refresh;
        TextView tv_charge;
        TextView tv_spay;
        TextView tv_history;
        TextView tv_qr;
        ImageView pay_more;
        View pay_menu_event;
        View pay_menu_accumulate;
        View pay_menu_guide;
        View pay_menu_useplace;

        public ViewHolder(View v) {
            tab = v.findViewById(R.id.tab1);
            iv_sign_up = v.findViewById(R.id.id_main_pay_guest);
            iv_sign_in = v.findViewById(R.id.id_main_pay_login);
            account = v.findViewById(R.id.account);
            pay_balance = v.findViewById(R.id.pay_balance);
            refresh = v.findViewById(R.id.id_main_pay_refresh);
            tv_charge = v.findViewById(R.id.tv_charge);
            tv_spay = v.findViewById(R.id.tv_spay);
            tv_history = v.findViewById(R.id.tv_history);
            tv_qr = v.findViewById(R.id.tv_qr);
            pay_more = v.findViewById(R.id.pay_more);
            pay_menu_event = v.findViewById(R.id.pay_menu_event);
            pay_menu_accumulate = v.findViewById(R.id.pay_menu_accumulate);
            pay_menu_guide = v.findViewById(R.id.pay_menu_guide);
            pay_menu_useplace = v.findViewById(R.id.pay_menu_useplace);
        }
    }

    /**
     * 싱글톤 인스턴스
     */
    private static MainHomeTabPayFragment mInstance;

    /**
     * After the first call every caller gets the same fragment object, so its fields, including
     * dialogs, the helper and mView, carry over between uses.
     */
    public static MainHomeTabPayFragment newInstance() {
        if(mInstance == null) {
            synchronized(MainHomeTabPayFragment.class) {
                mInstance = new MainHomeTabPayFragment();
            }
        }
        return mInstance;
    }
}
