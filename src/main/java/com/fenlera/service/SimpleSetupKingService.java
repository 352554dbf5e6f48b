/*
 * Walks the sender's simple-setup entries one at a time and, for each, drives its pending
 * execution item through async server calls and a Tmoney gift transfer. After telecom,
 * phone-number and partner checks, it fetches the setup list, and startProgress queries each entry
 * for an item in status 1010 or 1015. A 1010 item is moved to 1015 and queried again. A 1015 item
 * with approve method 10 reads the card balance, looks up the receiver's member id, sends the gift
 * and records 1020 or a failure status. Fields carry state between callbacks, and branches end in
 * a further request, the next entry or stopSelf.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.util.ArrayList;

public class SimpleSetupKingService extends Service implements SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener, OnTmoneyInfoListener , OnTmoneyGiftSendListener {
    private final String TAG = SimpleSetupKingService.class.getSimpleName();
    private final int FOREGROUND_NOTIFICATION_ID = 745093728;

    /**
     * Assigned in onStartCommand, and every helper below reads it, so none of them may run before
     * a start command.
     */
    private Context mContext;
    private TmoneyData mTmoneyData;
    private SimpleSetupData mSimpleSetupData;
    /**
     * Execution item from the latest A000100 reply. It supplies the amount, the receiver and the
     * identifiers for each status change.
     */
    private SimpleSetupInfoResultData mSimpleSetupExcutionData;

    /**
     * Setup entries from the A000060 reply, walked by startProgress with mListCount as the next
     * index.
     */
    private ArrayList<SimpleSetupInfoResultData> mSimpleSetupList;
    /**
     * Entry currently being processed. Its sequence selects the execution list, and re-queries
     * reuse it.
     */
    SimpleSetupInfoResultData mSimpleSetupResultData;

    private int mListCount = 0;
    /**
     * Amount to send, parsed from the execution item. It is reset to 0 when the balance is too
     * low.
     */
    private int mActAmount = 0;
    /**
     * Status most recently sent by requestChangeStatus, used to route each A000090 reply.
     */
    private String mCurrentProgress = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
        LogHelper.d(TAG, ">>>>> onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceUtil.stopForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogHelper.d(TAG, ">>>>> onStartCommand");
        mContext = getApplicationContext();
        mTmoneyData = TmoneyData.getInstance(mContext);

        // If either device check fails, the default notification is posted and the run ends before
        // any server call.
        if(!DeviceInfoHelper.isAbleTelecom(mContext)){
            LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");
            sendNotification();
            stopSelf();
            return START_NOT_STICKY;
        } else if (mTmoneyData.isDifferentTelecom(mContext) || mTmoneyData.isDifferentTelNo(mContext)) {

            LogHelper.d(TAG, ">>>>> stopSelf() different uism");
            sendNotification();
            stopSelf();
            return START_NOT_STICKY;

        } else {

            mSimpleSetupData = SimpleSetupData.getInstance(mContext);
            // Only the MTMONEY partner platform runs the setup chain; any other platform stops
            // here.
            if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
                requestSimpleSetupList();
            } else {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onReceivedSimpleSetupInfoError(String errCode, String errMsg, String command) {
        LogHelper.d(TAG, "::onReceivedSimpleSetupInfoError message = " + errMsg + ", command = " + command);
        stopSelf();
    }


    @Override
    public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult simpleSetupInfoResult) {

        // 세팅목록 리스트
        if (simpleSetupInfoResult.getCommand().equals("A000060")) {
            if (simpleSetupInfoResult.getResultListCount() > 0) {
                // startProgress starts at index mListCount, which is 0 on a freshly created
                // service.
                mSimpleSetupList = simpleSetupInfoResult.getResultList();
                startProgress();
            } else {
                stopSelf();
            }
        } else if (simpleSetupInfoResult.getCommand().equals("A000100")) {
            if (simpleSetupInfoResult.getResultListCount() > 0) {
                // Only the first item is read, because the query asks for page size 1.
                mSimpleSetupExcutionData = simpleSetupInfoResult.getResultList().get(0);
                String code = mSimpleSetupExcutionData.getProgressStatusCode();
                // Status 1010 is moved to 1015. The A000090 reply then re-queries with 1015, and
                // the result lands in the next branch.
                if (code.equals("1010")) {
                    requestChangeStatus(mSimpleSetupExcutionData, "1015");
                } else if (code.equals("1015")) {
                    // 대여 송금테스트
                    if (mSimpleSetupExcutionData.getApproveMethodCode().equals("10")) {
                        // Approve method 10 reads the card first, and onTmoneyInfoSuccess carries
                        // on with the balance. Items with other methods or other codes skip
                        // straight to the next entry.
                        new Tmoney(mContext).info(this);
                    } else if (mSimpleSetupExcutionData.getApproveMethodCode().equals("20")) {
                        startProgress();
                    } else {
                        startProgress();
                    }
                } else {
                    startProgress();
                }
            } else {
                // This entry has no pending item, so the loop moves on to the next one.
                startProgress();
            }
        } else if (simpleSetupInfoResult.getCommand().equals("A000090")) {
            // The status-change reply is routed by the status just requested: 1015 re-queries the
            // same entry; 1020 and 1061 to 1064 move to the next entry; anything else stops the
            // run.
            if (mCurrentProgress.equals("1015")) {
                requestExcutionList("1015");
            } else if (mCurrentProgress.equals("1020")) {
                startProgress();
            } else if (mCurrentProgress.equals("1061")) {
                // 취소 후 다음거 진행
                startProgress();
            } else if (mCurrentProgress.equals("1062")) {
                // 해지 후 다음거 진행
                startProgress();
            } else if (mCurrentProgress.equals("1063")) {
                // 한도초과 취소 후 다음거 진행
                startProgress();
            } else if (mCurrentProgress.equals("1064")) {
                // 한도초과 해지 후 다음거 진행
                startProgress();
            } else {
                stopSelf();
            }
        }
    }

    private void requestSimpleSetupList() {

        LogHelper.d(TAG, "::requestSimpleSetupList");
        SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(mContext, this);

        SimpleSetupInfoRequestData setupInfoRequestData = new SimpleSetupInfoRequestData();
        // The stored card and phone number identify this device's user as the sender, and only
        // setups in status 1030 are requested.
        setupInfoRequestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
        setupInfoRequestData.setSendMemberTelNo(mTmoneyData.getTelNumber());
        setupInfoRequestData.setSimpleSetupStatusCode("1030");

        simpleSetupInfoInterface.requestSimpleSetupListForKing(setupInfoRequestData);
    }

    //단순설정에 대한 대상목록 조회
    private void startProgress() {

        // Example: with 3 entries, mListCount takes the values 0, 1 and 2, and the fourth call
        // finds 3 > 3 false and stops.
        if (mSimpleSetupList.size() > mListCount) {

            mSimpleSetupResultData = mSimpleSetupList.get(mListCount);
            // Both codes go in one comma-separated filter, so an item at either stage is found.
            requestExcutionList("1010,1015");
            // The counter advances once the query is sent. A later requestExcutionList("1015")
            // re-query keeps the same entry because it does not call startProgress.
            mListCount++;
        } else {
            stopSelf();
        }
    }

    private void requestExcutionList(String statusCodes) {

        LogHelper.d(TAG, "::requestExcutionList = " + mSimpleSetupResultData.getSimpleSetupSeq());

        // 조회하려는 정보를 입력한다
        SimpleSetupInfoRequestData simpleSetupInfoRequestData = new SimpleSetupInfoRequestData();
        simpleSetupInfoRequestData.setSimpleSetupSeq(mSimpleSetupResultData.getSimpleSetupSeq());
        simpleSetupInfoRequestData.setProgressStatusCode(statusCodes);

        SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(mContext, this);

        simpleSetupInfoRequestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
        simpleSetupInfoRequestData.setSendMemberTelNo(mTmoneyData.getTelNumber());

        // Same date window as the received-gift flow: from the stored update date to the value
        // returned by setReceiveExcutionLastGetDate.
        simpleSetupInfoRequestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());
        simpleSetupInfoRequestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());

        simpleSetupInfoRequestData.setCurrentPage(1 + "");
        simpleSetupInfoRequestData.setPageSize(1 + "");

        simpleSetupInfoInterface.requestExcutionListForKing(simpleSetupInfoRequestData);
    }

    /******************** 대여 송금테스트 ********************/

    @Override
    public void onTmoneyInfoFail(String errCode, String errMsg) {
        stopSelf();
    }


    @Override
    public void onTmoneyInfoSuccess(String cardNum, String telNo, int balance) {

        LogHelper.d(TAG, ">>>>> onTmoneyInfoSuccess");

        // A card that differs from the stored one stops the whole run after a notification, not
        // just this entry.
        if (mTmoneyData.isDifferentTmoneyCard(cardNum)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different tmoney");
            sendNotification();
            stopSelf();
            return;
        }
        requesSendGift(balance);
    }

    public void requesSendGift(int balance) {

        // 대여액과 피대여자 정보를 이용하여 T머니 송금으로 대여업무를 수행한다.

        if (mSimpleSetupExcutionData != null) {

            // A missing amount or monthly limit skips this entry and continues with the next one.
            if (mSimpleSetupExcutionData.getActAmount() != null) {
                mActAmount = Utils.getParseInt(mSimpleSetupExcutionData.getActAmount());
            } else {
                LogHelper.d(TAG, ">>>>> Action Amount : error");
                startProgress();
                return;
            }

            if (mSimpleSetupExcutionData.getMonthLimitSetupAmount() == null) {
                LogHelper.d(TAG, ">>>>> Month Limit Amount : error");
                startProgress();
                return;
            }

            LogHelper.d(TAG, ">>>>> Action Amount : " + mActAmount);
            LogHelper.d(TAG, ">>>>> balance : " + balance);

            // Example: balance 3000 and amount 5000 give status 1062 and clear the amount. Balance
            // 5000 and amount 5000 go on to the member lookup, since an equal balance is enough.
            if (balance < mActAmount) {

                mActAmount = 0;
                requestChangeStatus(mSimpleSetupExcutionData, "1062"); // 잔액부족해지


            } else {

                requestFindId();
            }

        } else {
            // With no execution item there is nothing to send, so the run stops.
            stopSelf();
        }
    }

    private void requestFindId() {

        MemberData memberData = MemberData.getInstance(mContext);
        // Sender's manage number, captured as final for use inside the listener below.
        final String mUserId = memberData.getManageNumber();

        MemberInfoRequestData memberInfoRequestData = new MemberInfoRequestData();
        // The receiver is looked up by phone number, which may match several members.
        memberInfoRequestData.setTelNo(mSimpleSetupExcutionData.getReceiveMemberTelNo());

        MemberInfoInterface memberInfoInterface = new MemberInfoInterface(mContext, new MemberInfoInterface.OnMemberInfoInterfaceListener() {
            @Override
            public void onReceivedMemberError(String errCode, String errMsg) {
                stopSelf();
            }

            @Override
            public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {
                // Only result code 0000 with at least one member goes on; anything else stops the
                // run.
                if (memberInfoResult.getResultCode().equals("0000")) {
                    if (memberInfoResult.getResultListCount() > 0) {
                        ArrayList<MemberInfoResultData> memberInfoResultDataList = memberInfoResult.getResultList();
                        MemberInfoResultData memberInfoResultData = memberInfoResultDataList.get(0);

                        // 가장 최근에 가입한 회원을 선택한다
                        for (int i = 1; i < memberInfoResult.getResultListCount(); i++) {
                            // Keeps the member with the largest numeric join date; for example,
                            // values 5 and 9 pick the one with 9. The strict comparison keeps the
                            // earlier entry on a tie, and a non-numeric date throws
                            // NumberFormatException.
                            if (Long.parseLong(memberInfoResultData.getJoinDate()) < Long.parseLong(memberInfoResultDataList.get(i).getJoinDate())) {
                                memberInfoResultData = memberInfoResultDataList.get(i);
                            }
                        }
                        Tmoney tmoney = new Tmoney(mContext);
                        // Sends mActAmount to the chosen member, passing the monthly limit and the
                        // SIMPLE type code. The outcome arrives in this service's onTmoneyGiftSend
                        // callbacks.
                        tmoney.giftNormal(mUserId, memberInfoResultData.getManageNumber(), mActAmount, 0, mSimpleSetupExcutionData.getReceiveMemberTelNo(), getString(R.string.gift_send_message_hint),
                                "",
                                CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode(),mSimpleSetupExcutionData.getMonthLimitSetupAmount(), SimpleSetupKingService.this);

                    } else {
                        stopSelf();
                    }
                } else {
                    stopSelf();
                }
            }
        });
        memberInfoInterface.requestFindMemberId(memberInfoRequestData);
    }

    public void requestChangeStatus(SimpleSetupInfoResultData resultData, String statusCode) {

        // Set before the request is sent, so the A000090 reply knows which step it answers.
        mCurrentProgress = statusCode;
        LogHelper.d(TAG, "::requestChangeStatus = " + mCurrentProgress + "," + resultData.getSimpleSetupActSeq());
        SimpleSetupInfoRequestData simpleSetupInfoRequestData = new SimpleSetupInfoRequestData();
        simpleSetupInfoRequestData.setSimpleSetupActSeq(resultData.getSimpleSetupActSeq());
        simpleSetupInfoRequestData.setSendMemberCardNo(resultData.getSendMemberCardNo());
        simpleSetupInfoRequestData.setSendMemberTelNo(resultData.getSendMemberTelNo());
        simpleSetupInfoRequestData.setReceiveMemberCardNo(resultData.getReceiveMemberCardNo());
        simpleSetupInfoRequestData.setReceiveMemberTelNo(resultData.getReceiveMemberTelNo());
        simpleSetupInfoRequestData.setProgressStatusCode(statusCode);

        SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(mContext, this);
        simpleSetupInfoInterface.requestChangeExcutionStatus(simpleSetupInfoRequestData);

    }


    @Override
    public void onTmoneyGiftSendFail(String resCode,String resMsg) {
        if ("GI12".equals(resCode)) { //기프트 한도초과 잔액 충분
            // Both limit codes record a failure status and then continue with the next entry
            // through the A000090 reply. Any other failure code ends the run.
            requestChangeStatus(mSimpleSetupExcutionData, "1063");
        } else if ("GI13".equals(resCode)) { //기프트 한도초과 잔액 부족
            requestChangeStatus(mSimpleSetupExcutionData, "1064");
        } else {
            stopSelf();
        }
    }


    @Override
    public void onTmoneyGiftSendSuccess(String cardNo, String telNo, int lastBalance, int sendAmount) {
        // Success records 1020, and its reply moves on to the next entry.
        requestChangeStatus(mSimpleSetupExcutionData, "1020");
    }

    /**
     * Notification 보내기
     */
    public void sendNotification() {
        NotificationCompat.Builder noti_builder = NotificationHelper.builder(mContext);
        if(noti_builder == null) return;	// 기본채널 생성 실패시
        // Fixed id 99999: cancelling first and then notifying reposts it, so only one such alert
        // is shown at a time.
        NotificationHelper.cancel(mContext, 99999);
        NotificationHelper.notify(mContext, 99999, noti_builder);
    }
}
