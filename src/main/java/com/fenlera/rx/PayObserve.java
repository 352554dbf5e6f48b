/*
 * Keeps the latest easy-pay balance as a string in one shared subject and refreshes it through a
 * chain of pay API requests. payRefresh first checks the stored PayData. It then either runs
 * auto-login (1431) or skips it. After that it runs main info (4017) and finally balance (1432),
 * each step starting from the previous step's success callback. Exits that end the chain push "0"
 * instead of a balance. Some auto-login failures also wipe tokens or all stored pay data.
 */
package com.fenlera.rx;

import android.text.TextUtils;

import com.fenlera.CApplication;
import com.fenlera.log.LogHelper;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1431Response;
import com.garsato.sslio.dto.response.PayMPZC1432Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1431Instance;
import com.garsato.sslio.instance.PayMPZC1432Instance;
import com.garsato.sslio.instance.PayMPZC4017Instance;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 간편결제 잔액 RxBus.
 */
public class PayObserve {

    private static final String TAG = "PayObserve";

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so a screen that subscribes
     * after a refresh still receives the last balance or "0".
     */
    public static BehaviorSubject<String> PayBal = BehaviorSubject.create();

    /**
     * Last step of the chain, reached only from getPayMainInfo's success callback.
     */
    private static void getPayBalance() {
        PayMPZC1432Instance payMPZC1432Instance = new PayMPZC1432Instance(CApplication.getAppContext(), new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String rspCd, String rspMsg) {
                PayBal.onNext("0");
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse resDto) {
                final PayMPZC1432Response response = (PayMPZC1432Response) resDto;
                // Any failure reading the body ends in "0". That includes a missing resbody, and a
                // null balance, which RxJava 2 subjects reject with an exception.
                try {
                    PayBal.onNext(response.resbody.balance);
                }catch(Exception e){
                    PayBal.onNext("0");
                }
            }
        });
        payMPZC1432Instance.execute();
    }

    private static void getPayMainInfo() {
        PayMPZC4017Instance payMPZC4017Instance = new PayMPZC4017Instance(CApplication.getAppContext(), new PayAPIInstance.OnPayApiListener() {// main 조회 후 잔액 조회
            @Override
            public void onPayAPIError(String serviceId, String rspCd, String rspMsg) {
                PayBal.onNext("0");
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                // The 4017 response body is not read; success only starts the balance request, so
                // the balance is never fetched before main info succeeds.
                getPayBalance();
            }
        });
        payMPZC4017Instance.execute();
    }

    /**
     * Resets only the published balance; no request is sent and stored PayData is left as is.
     */
    public static void payClearAll() {
        PayBal.onNext("0");
    }

    /**
     * isLogin selects the path: true runs auto-login before main info, false goes straight to main
     * info.
     */
    public static void payRefresh(final boolean isLogin) {
        //  간편결제 미설치, 미로그인 상태일경우 간편 결제 조회 API 호출하지 않음.

        LogHelper.d(TAG, "#### payRefresh isLogin : " + isLogin);
        final PayData data = PayData.getInstance(CApplication.getAppContext());
        LogHelper.d(TAG, "#### payRefresh token : " + data.getTokenVal());
        // Both a login token and a member number must be stored; if either is empty, "0" is pushed
        // whatever isLogin is.
        if (TextUtils.isEmpty(data.getLoginToken()) || TextUtils.isEmpty(data.getPayMemberSno())) {
            PayBal.onNext("0");
            return;
        } else if (TextUtils.isEmpty(data.getTokenVal()) && !isLogin) { // 토큰값 없고 비로그인 일때..
            PayBal.onNext("0");
            return;
        }

        // An empty token value stops only a non-login refresh; with isLogin true the code goes on
        // to the 1431 request.
        if(!isLogin) {
            getPayMainInfo();
            return;
        }


        PayMPZC1431Instance payMPZC1431Instance = new PayMPZC1431Instance(CApplication.getAppContext(), new PayAPIInstance.OnPayApiListener() {// 자동로그인
            @Override
            public void onPayAPIError(String serviceId, String rspCd, String rspMsg) {
                // Codes other than withdraw or block clear only the login token and token value,
                // leaving the rest of PayData.
                if (PayAPIInstance.RSP_CD_USER_WITHDRAW.equals(rspCd) || PayAPIInstance.RSP_CD_USER_BLOCK.equals(rspCd)) { // 탈퇴 또는 차단 회원인 경우 전체 초기화
                    data.clear();
                } else {
                    data.clearLoginToken();
                    data.clearTokenVal();
                }
                PayBal.onNext("0");
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC1431Response response = (PayMPZC1431Response)responseDTO;

                // A non-success rescode delivered as success gets the same clearing as
                // onPayAPIError.
                if(!TextUtils.equals(response.rescode, PayAPIInstance.RSP_CD_SUCCESS)) {// 성공이 아닌 경우
                    LogHelper.d(TAG, "#### autoLogin response.rescode : " + response.rescode);
                    if (PayAPIInstance.RSP_CD_USER_WITHDRAW.equals(response.rescode) || PayAPIInstance.RSP_CD_USER_BLOCK.equals(response.rescode)) { // 탈퇴 또는 차단 회원인 경우 전체 초기화
                        data.clear();
                    } else {
                        data.clearLoginToken();
                        data.clearTokenVal();
                    }
                    PayBal.onNext("0");
                }else{
                    // 성공 경우
                    if(!"Y".equals(response.resbody.lgnScsYn)){ // 로그인 성공여부
                        data.clearLoginToken();
                        data.clearTokenVal();
                        PayBal.onNext("0");

                        LogHelper.d("#### autoLogin response.resbody.lgnScsYn : " + response.resbody.lgnScsYn);

                    }else if("Y".equals(response.resbody.stplAgrmYn)){ // 약관 동의여부
                        data.clearLoginToken();
                        data.clearTokenVal();
                        PayBal.onNext("0");
                    }else if("Y".equals(response.resbody.newYn)){ // 신규 여부
                        data.clearLoginToken();
                        data.clearTokenVal();
                        PayBal.onNext("0");
                    }else{

                        // elwlprdCd 가 VCMS_PRODUCT_ID 목록에 없으면 토큰 초기화
                        boolean empty = true;
                        // With VCMS_PRODUCT_ID ["P1","P2"] and elwlprdCd "P2", empty becomes false
                        // and main info is requested. An empty list leaves empty true and clears
                        // the tokens.
                        for(String str : response.resbody.VCMS_PRODUCT_ID) {
                            if(str.equals(response.resbody.elwlprdCd)) {
                                empty = false;
                            }
                        }

                        if(empty) {
                            data.clearLoginToken();
                            data.clearTokenVal();
                            PayBal.onNext("0");
                        }else {
                            getPayMainInfo();
                        }
                    }
                }
            }
        });
        // The result comes back only through the listener callbacks above.
        payMPZC1431Instance.execute();
    }
}
