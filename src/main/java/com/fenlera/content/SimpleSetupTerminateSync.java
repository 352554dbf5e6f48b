/*
 * Runs a chain of server requests through SimpleSetupInfoInterface, with this object as the
 * listener for each. startSyncForKing or startSyncForPrince stores the role and data, then asks
 * for a one-item execution list. An A000100 response with items marks the first item 1064, an
 * A000110 response marks it 1030, and an A000090 response repeats the list request for the stored
 * role. An error, or an empty A000100 or A000110 response, calls OnSimpleSetupTerminateSyncDone if
 * a listener was given.
 */
package com.fenlera.content;

import android.content.Context;

import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;

//=================================================================================================
// 간편설정 수신자 ==> 송신자 취소 명령시 처리
//=================================================================================================
public class SimpleSetupTerminateSync implements SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener {
    private final String TAG = SimpleSetupTerminateSync.class.getSimpleName();

    private Context mContext;
    private TmoneyData mTmoneyData;
    /**
     * Stored by the start methods and reused when an A000090 response repeats the list request.
     */
    private SimpleSetupInfoResultData mSimpleSetupKingData;
    private SimpleSetupInfoResultData mSimpleSetupPrinceData;

    private SimpleSetupData mSimpleSetupData;
    /**
     * Null until a start method runs; the A000090 branch passes it to isMyStatusKing and
     * isMyStatusPrince.
     */
    private String mSendRecvType; // 10: King, 20: Prince

    /**
     * Stays null with the single-argument constructor; the chain's end is then not reported to
     * anyone.
     */
    private OnSimpleSetupTerminateSyncListener mOnSimpleSetupTerminateSyncListener = null;

    /**
     * Called from onReceivedSimpleSetupInfoError, and when an A000100 or A000110 response has an
     * empty list.
     */
    public interface OnSimpleSetupTerminateSyncListener {
        public void OnSimpleSetupTerminateSyncDone();
    }

    public SimpleSetupTerminateSync(Context context) {
        mContext = context;
        this.mTmoneyData = TmoneyData.getInstance(context);
        mSimpleSetupData = SimpleSetupData.getInstance(mContext);
        LogHelper.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> mContext : " + mContext);
    }

    public SimpleSetupTerminateSync(Context context, OnSimpleSetupTerminateSyncListener listener) {
        mContext = context;
        mOnSimpleSetupTerminateSyncListener = listener;

        this.mTmoneyData = TmoneyData.getInstance(context);

        mSimpleSetupData = SimpleSetupData.getInstance(mContext);
        LogHelper.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> mContext : " + mContext);
    }

    /**
     * Copies the execution sequence and the sender and receiver card and phone numbers from the
     * list item into a new request. It sends the request with procCode as the progress status, and
     * the reply comes back to this object's listener methods.
     */
    private void requestChangeExcutionStatus(SimpleSetupInfoResultData simpleSetupInfoResultData, String procCode) {
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
        // 송신에 대한 실행정보 조회
        requestData.setSimpleSetupActSeq(simpleSetupInfoResultData.getSimpleSetupActSeq()); // 간편설정 실행시퀀스
        requestData.setSendMemberCardNo(simpleSetupInfoResultData.getSendMemberCardNo()); // 보내는 회원 카드번호
        requestData.setSendMemberTelNo(simpleSetupInfoResultData.getSendMemberTelNo()); // 보내는 회원 전화번호
        requestData.setReceiveMemberCardNo(simpleSetupInfoResultData.getReceiveMemberCardNo()); // 받는 회원 카드번호
        requestData.setReceiveMemberTelNo(simpleSetupInfoResultData.getReceiveMemberTelNo()); // 받는 회원 전화번호
        requestData.setProgressStatusCode(procCode); // 진행상태코드 [1030 실패/취소, 1064 진행완료]

        SimpleSetupInfoInterface si = new SimpleSetupInfoInterface(mContext,
                this);
        si.requestChangeExcutionStatus(requestData);
    }

    /**
     * Builds a first-page, one-item query with this member as sender. Card and phone numbers come
     * from TmoneyData, the date range from SimpleSetupData, and the sequence from the argument,
     * which shadows the field of the same name.
     */
    private void requestExcutionListForKing(
            SimpleSetupInfoResultData mSimpleSetupKingData) {
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
        LogHelper.d(TAG,
                "::SimpleSetupInfoResult  SimpleSetupInfoInterface.CMD_SIMPLE_SETUP_LIST_FOR_KING = " + requestData);
        requestData.setProgressStatusCode("1010,1015,1010,1015"); // (진행상태코드:
        // 1010:등록
        SimpleSetupInfoInterface si = new SimpleSetupInfoInterface(mContext,
                this);
        // A null argument throws here, after the interface object is built but before any request
        // is sent.
        requestData
                .setSimpleSetupSeq(mSimpleSetupKingData.getSimpleSetupSeq()); // 간편설정
        // 시퀀스
        requestData.setSendMemberCardNo(mTmoneyData.getCardNumber()); // 보내는
        // 회원
        // 카드번호
        requestData.setSendMemberTelNo(mTmoneyData.getTelNumber()); // 보내는 회원
        // 전화번호
        requestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate()); // 조회범위
        // 시작일시
        requestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate()); // 조회범위
        // 종료일시
        requestData.setCurrentPage("1");
        requestData.setPageSize("1");

        si.requestExcutionListForKing(requestData);
    }

    /**
     * Same query as the King version, except that this member's card and phone numbers go in the
     * receiver fields instead of the sender fields.
     */
    private void requestExcutionListForPrince(
            SimpleSetupInfoResultData mSimpleSetupPrinceData) {
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();

        requestData.setSimpleSetupSeq(mSimpleSetupPrinceData
                .getSimpleSetupSeq()); // 간편설정 시퀀스
        requestData.setProgressStatusCode("1010,1015,1010,1015"); // (진행상태코드:
        // 1010:등록

        requestData.setReceiveMemberCardNo(mTmoneyData.getCardNumber()); // 수신
        // 회원
        // 카드번호
        requestData.setReceiveMemberTelNo(mTmoneyData.getTelNumber()); // 수신
        // 회원
        // 전화번호

        requestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate()); // 조회범위
        // 시작일시
        requestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate()); // 조회범위
        // 종료일시

        requestData.setCurrentPage("1");
        requestData.setPageSize("1");

        SimpleSetupInfoInterface si = new SimpleSetupInfoInterface(mContext,
                this);
        si.requestExcutionListForPrince(requestData);
    }

    /**
     * Any failed request, whatever its command, ends the chain and notifies the listener if one is
     * set.
     */
    @Override
    public void onReceivedSimpleSetupInfoError(String code, String message,
                                               String command) {
        LogHelper.d(TAG, "::onReceivedSimpleSetupInfoError = " + code
                + ", message  =" + message + ", command = " + command);

        if (mOnSimpleSetupTerminateSyncListener != null) {
            mOnSimpleSetupTerminateSyncListener
                    .OnSimpleSetupTerminateSyncDone();
        }
    }

    @Override
    public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
        String command = result.getCommand();
        if (command.equals("A000100")) {
            // Only the first list item is used; the list requests in this class ask for a page
            // size of 1.
            if (result.getResultListCount() > 0) {
                String procCode = "1064"; // 진행완료
                SimpleSetupInfoResultData simpleSetupInfoResultData = result
                        .getResultList().get(0); // receive

                requestChangeExcutionStatus(simpleSetupInfoResultData, procCode);
            } else {

                if (mOnSimpleSetupTerminateSyncListener != null) {
                    mOnSimpleSetupTerminateSyncListener
                            .OnSimpleSetupTerminateSyncDone();
                }
            }
        } else if (command.equals("A000110")) {
            if (result.getResultListCount() > 0) {
                String procCode = "1030"; // 실패/취소
                SimpleSetupInfoResultData simpleSetupInfoResultData = result
                        .getResultList().get(0); // receive

                requestChangeExcutionStatus(simpleSetupInfoResultData, procCode);
            } else {

                if (mOnSimpleSetupTerminateSyncListener != null) {
                    mOnSimpleSetupTerminateSyncListener
                            .OnSimpleSetupTerminateSyncDone();
                }
            }
        } else if (command.equals("A000090")) {
            // 킹과 프린스 선택
            if (mSimpleSetupData.isMyStatusKing(mSendRecvType)) {
                this.requestExcutionListForKing(mSimpleSetupKingData);
            } else if (mSimpleSetupData.isMyStatusPrince(mSendRecvType)) {
                this.requestExcutionListForPrince(mSimpleSetupPrinceData);
            }
        }
    }

    /**
     * Sending-side entry point; type 10 and the data are kept so a later A000090 response can
     * query again.
     */
    public void startSyncForKing(
            SimpleSetupInfoResultData simpleSetupKingData) {
        // King 인 경우의 처리
        mSendRecvType = "10"; // 송신 as King
        mSimpleSetupKingData = simpleSetupKingData;
        this.requestExcutionListForKing(mSimpleSetupKingData);
    }

    /**
     * Receiving-side entry point with type 20; the parameter has the same name as the field, hence
     * the explicit this.
     */
    public void startSyncForPrince(
            SimpleSetupInfoResultData mSimpleSetupPrinceData) {
        // Prince 인 경우의 처리
        mSendRecvType = "20"; // 수신 as Prince
        this.mSimpleSetupPrinceData = mSimpleSetupPrinceData;
        this.requestExcutionListForPrince(this.mSimpleSetupPrinceData);
    }
}
