/*
 * Fetches and changes the member's service-agreement settings and reports the results through
 * BehaviorSubjects. selectAgreeList and modifyAgreeList each create a fresh subject, store it in a
 * static field and send the request. The listener callbacks then write each agreement flag into
 * TmoneyData before emitting the result on the matching subject. Both subjects are shared static
 * fields, so a new request replaces the subject of one still pending.
 */
package com.fenlera.rx;

import android.text.TextUtils;

import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.CApplication;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

/**
 * 회원
 */
public class MemberObserve implements MemberInfoInterface.OnMemberInfoInterfaceListener {
    private static MemberObserve mInstance;
    private static final String TAG = "MemberObserve";
    private MemberInfoInterface mMemberInfoInterface;
    /**
     * Both are null when no request of that kind is pending. AgreeList is cleared only on error,
     * while ModifyAgree is also cleared after a result.
     */
    private static BehaviorSubject<MemberInfoResult> AgreeList;
    private static BehaviorSubject<MemberInfoResult> ModifyAgree;

    private TmoneyData mTmoneyData;

    public MemberObserve() {
        mTmoneyData = TmoneyData.getInstance(CApplication.getAppContext());
        mMemberInfoInterface = new MemberInfoInterface(CApplication.getAppContext(), this);


    }

    /**
     * 인스턴스 가져오기
     */
    public static MemberObserve getInstance() {
        if (mInstance == null) {
            mInstance = new MemberObserve();
        }

        return mInstance;
    }

    /**
     * 서비스 동의 정보 변경
     */
    public BehaviorSubject<MemberInfoResult> modifyAgreeList(MemberInfoRequestData requestData) {
        ModifyAgree = BehaviorSubject.create();
        mMemberInfoInterface.requestServiceAgreeModify(requestData);
        return ModifyAgree;
    }

    /**
     * 회원 통신 에러
     */
    @Override
    public void onReceivedMemberError(String cmd, String msg) {
        // An error fails every pending request of either kind with the same command and message,
        // then drops the subject so no later reply reaches a terminated subject.
        if (AgreeList != null) {
            AgreeList.onError(new MemberError(cmd, msg));
            AgreeList = null;
        }
        if (ModifyAgree != null) {
            ModifyAgree.onError(new MemberError(cmd, msg));
            ModifyAgree = null;
        }
    }

    /**
     * 회원 서버 데이터
     */
    @Override
    public void onReceivedMemberInfoResult(MemberInfoResult nMemberInfoResult) {
        //단말기 수신동의 항목 조회
        if (TextUtils.equals(nMemberInfoResult.getCommand(), "M000432")) {

            // Handles the M000432 list reply: each item's flag is saved before subscribers are
            // told.
            ArrayList<MemberInfoResultData> resultDatas = nMemberInfoResult
                    .getResultList();

            for (int i = 0; i < resultDatas.size(); i++) {

                MemberInfoResultData serviceData = resultDatas.get(i);
                String agree_dvs = serviceData.getAgree_dvs();

                // A switch on a null String throws NullPointerException, so a missing value is
                // mapped to "" and falls to default.
                switch (agree_dvs == null ? "" : agree_dvs) {
                    case "INSC":
                        mTmoneyData.setInscYn(serviceData.getUse_agree_yn());
                        break;
                    case "ATTEND":
                        // An empty ATTEND flag is saved as "N", and the save time is stored as
                        // today in yyyyMMdd.
                        if (TextUtils.isEmpty(serviceData.getUse_agree_yn())) {
                            mTmoneyData.setStrAttendPush("N");
                        } else {
                            mTmoneyData.setStrAttendPush(serviceData.getUse_agree_yn());
                        }
                        mTmoneyData.setStrAttendPushTime(DateTimeHelper.date("yyyyMMdd"));
                        break;
                    // LOCKER falls through to default and only logs.
                    case "LOCKER":
                        LogHelper.d(TAG, "Locker RETURN from Memberinfointerface");
                    default:
                        break;
                }
            }

            if (AgreeList != null) {
                AgreeList.onNext(nMemberInfoResult);
            }

        } else if (TextUtils.equals(nMemberInfoResult.getCommand(), "M000430")) {

            // The M000430 reply carries one item; here the ATTEND flag is saved exactly as
            // received, even when empty.
            MemberInfoResultData data = nMemberInfoResult.getResultData();
            TmoneyData tmoneyData = TmoneyData.getInstance(CApplication.getAppContext());
            if (data.getAgree_dvs() != null) {
                if (TextUtils.equals(data.getAgree_dvs(), "INSC")) {
                    tmoneyData.setInscYn(data.getUse_agree_yn());
                } else if (data.getAgree_dvs().equals("ATTEND")) {
                    String date = DateTimeHelper.date("yyyyMMdd");
                    tmoneyData.setStrAttendPush(data.getUse_agree_yn());
                    tmoneyData.setStrAttendPushTime(date);
                }
            }

            if (ModifyAgree != null) {
                ModifyAgree.onNext(nMemberInfoResult);
            }
            ModifyAgree = null;
        }
    }

    /**
     * 서비스 동의 목록 가져오기
     */
    public BehaviorSubject<MemberInfoResult> selectAgreeList() {
        AgreeList = BehaviorSubject.create();
        mMemberInfoInterface.requestServiceAgreeList(new MemberInfoRequestData());
        return AgreeList;
    }

    /**
     * 회원 에러 정의
     */
    public class MemberError extends Throwable {
        /**
         * cmd and msg are not passed to Throwable, so they are available only through getCmd and
         * getMsg.
         */
        private String cmd;
        private String msg;

        public MemberError(String cmd, String msg) {
            this.cmd = cmd;
            this.msg = msg;
        }

        public String getCmd() {
            return cmd;
        }

        public String getMsg() {
            return msg;
        }
    }

}
