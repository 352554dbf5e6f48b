/*
 * Completes a received gift through the server-side setup workflow. It queries the latest
 * execution item in status 1020, changes it to 1025, queries it again, loads the gift amount with
 * Tmoney.receiveGift, notifies the user and finally requests status 1030. Each step is an async
 * callback that starts the next request, so the chain runs strictly in order, and branches that
 * cannot go on call stopSelf. mCurrentProgress holds the status last requested, which is how an
 * A000090 reply is routed, and mSimpleSetupExcutionData carries the item from the query to the
 * load callback.
 */
package com.fenlera.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.fenlera.R;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;

public class SimpleSetupGiftReceiveService extends Service implements SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener , OnTmoneyLoadListener{
    private final String TAG = SimpleSetupGiftReceiveService.class.getSimpleName();
    private final int FOREGROUND_NOTIFICATION_ID = 859483728;

    private TmoneyData mTmoneyData;
    /**
     * Execution item kept when receiveGift is issued. onTmoneyLoadSuccess uses it to request
     * status 1030.
     */
    private SimpleSetupInfoResultData mSimpleSetupExcutionData;
    private SimpleSetupData mSimpleSetupData;
    /**
     * Gift number and amount come from the ServiceGiftNo and ServiceGiftAmount extras. The amount
     * defaults to 0 when the extra is missing.
     */
    private String mGiftNo = null;
    private int mGiftAmount = 0;

    /**
     * Status most recently sent by requestChangeExcutionStatus. It is read when an A000090 reply
     * arrives to pick the next step.
     */
    private String mCurrentProgress = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes to the foreground first, then loads the preference singletons that the
        // query builders below read.
        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mSimpleSetupData = SimpleSetupData.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceUtil.stopForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mGiftNo = intent.getStringExtra("ServiceGiftNo");
        mGiftAmount = intent.getIntExtra("ServiceGiftAmount",0);

        LogHelper.d(TAG, ">>>>> onStartCommand" +" mGiftNo = " +mGiftNo +", mGiftAmount = " +mGiftAmount );

        // Both values are needed. For example, a gift number with a missing amount (default 0), or
        // with a negative amount, stops the service without any request.
        if (mGiftNo != null && mGiftAmount > 0) {
            // Starts the chain by looking for an item still in status 1020.
            requestExcutionList("1020");
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onReceivedSimpleSetupInfoError(String errCode, String errMsg, String command) {
        stopSelf();
    }

    @Override
    public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult simpleSetupInfoResult) {

        // Execution-list reply: only the first item is read, since the query asks for page 1 with
        // page size 1.
        if (simpleSetupInfoResult.getCommand().equals("A000110")) {

            if (simpleSetupInfoResult.getResultListCount() > 0) {
                SimpleSetupInfoResultData item = simpleSetupInfoResult.getResultList().get(0);
                String code = item.getProgressStatusCode();

                // Status 1020 is the first pass: the item is moved to 1025 before anything is
                // loaded.
                if (code.equals("1020")) {
                    requestChangeExcutionStatus(simpleSetupInfoResult.getResultList().get(0), "1025");

                } else if (code.equals("1025")) {
                    // Status 1025 is reached through the re-query after the status change, so the
                    // gift is loaded now. It is identified by the user's manage number and the
                    // trimmed gift number, and the result arrives in onTmoneyLoadSuccess or
                    // onTmoneyLoadFail.
                    Tmoney tmoney = new Tmoney(getApplicationContext());
                    MemberData memberData = MemberData.getInstance(getApplicationContext());
                    String mUserId = memberData.getManageNumber();
                    tmoney.receiveGift("09", mGiftAmount,mUserId,mGiftNo.trim(),0 ,this);
                    mSimpleSetupExcutionData = simpleSetupInfoResult.getResultList().get(0);
                }
            } else {
                // No item matched the filter and date window, so there is nothing to receive.
                stopSelf();
            }

        }else if (simpleSetupInfoResult.getCommand().equals("A000090")) {
            // Status-change reply: after 1025 the list is queried again with filter 1025, so the
            // branch above starts the load. After 1030, or after any other status, the work ends.
            if (mCurrentProgress.equals("1025")) {
                requestExcutionList("1025");
            } else if (mCurrentProgress.equals("1030")) {
                stopSelf();
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    private void requestExcutionList(String statusCode) {

        LogHelper.d(TAG, "::requestExcutionList = " +mSimpleSetupData.getSimpleSetupPrinceSeq(0));

        // Without a stored setup sequence no query can be built, so the run ends here.
        if (mSimpleSetupData.getSimpleSetupPrinceSeq(0) == null) {
            stopSelf();
            return;
        }

        // 조회하려는 정보를 입력한다
        SimpleSetupInfoRequestData simpleSetupInfoRequestData = new SimpleSetupInfoRequestData();

        // The stored setup sequence at index 0 selects which setup's executions are searched.
        simpleSetupInfoRequestData.setSimpleSetupSeq(mSimpleSetupData.getSimpleSetupPrinceSeq(0));
        simpleSetupInfoRequestData.setProgressStatusCode(statusCode);

        simpleSetupInfoRequestData.setReceiveMemberCardNo(mTmoneyData.getCardNumber());
        simpleSetupInfoRequestData.setReceiveMemberTelNo(mTmoneyData.getTelNumber());

        // The search window runs from the stored update date to the value returned by
        // setReceiveExcutionLastGetDate.
        simpleSetupInfoRequestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());
        simpleSetupInfoRequestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());

        // Page 1 of size 1 returns at most one item, and the result handler reads it at index 0.
        simpleSetupInfoRequestData.setCurrentPage(1 + "");
        simpleSetupInfoRequestData.setPageSize(1 + "");

        SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(getApplicationContext(), this);
        simpleSetupInfoInterface.requestExcutionListForPrince(simpleSetupInfoRequestData);
    }

    private void requestChangeExcutionStatus(SimpleSetupInfoResultData resultData, String statusCode) {

        // Recorded before the request is sent, so the A000090 reply can be routed by this value.
        mCurrentProgress = statusCode;

        SimpleSetupInfoRequestData simpleSetupInfoRequestData = new SimpleSetupInfoRequestData();
        // Identifiers are copied from the server's item so that the change targets that exact
        // execution.
        simpleSetupInfoRequestData.setSimpleSetupActSeq(resultData.getSimpleSetupActSeq());
        simpleSetupInfoRequestData.setSendMemberCardNo(resultData.getSendMemberCardNo());
        simpleSetupInfoRequestData.setSendMemberTelNo(resultData.getSendMemberTelNo());
        simpleSetupInfoRequestData.setReceiveMemberCardNo(resultData.getReceiveMemberCardNo());
        simpleSetupInfoRequestData.setReceiveMemberTelNo(resultData.getReceiveMemberTelNo());
        simpleSetupInfoRequestData.setProgressStatusCode(statusCode);

        SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(getApplicationContext(), this);
        simpleSetupInfoInterface.requestChangeExcutionStatus(simpleSetupInfoRequestData);

    }

    @Override
    public void onTmoneyLoadFail(String resCode,String resMsg) {
        stopSelf();
    }

    @Override
    public void onTmoneyLoadSuccess(String cardNo, String telNo, int lastBalance, int loadAmount) {
        // Ticker and content use the same string. The notification goes out before the 1030
        // change, so the user is told even if that change later fails.
        String tickerMessage = getString(R.string.gift_notification_simple_setup_load_done);
        String contentsMessage = tickerMessage;
        String noti_head_text_format = getString(R.string.gift_notification_simple_setup_title);
        sendNotification(noti_head_text_format, contentsMessage);

        // Final step: its A000090 reply arrives with mCurrentProgress at 1030, which stops the
        // service.
        requestChangeExcutionStatus(mSimpleSetupExcutionData, "1030");

    }

    /**
     * Notification 보내기
     */
    private void sendNotification(String header, String message) {
        SettingsData settingsData = SettingsData.getInstance(getApplicationContext());
        // Without the user's push consent nothing is shown, but the caller still goes on to the
        // status change.
        if(settingsData.isAgreeContentYN() == false) return;	//푸쉬 수신설정 체크

        Intent intent = new Intent("com.fenlera.action.GIFT_PUSH");
        // Limiting the intent to this app's own package means only this app's activity can handle
        // it. CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking
        // another.
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        // IMMUTABLE stops other apps from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder noti_builder = NotificationHelper.builder(this, "notification.channel.id.a.default", message , header, message,
                pendingIntent, AppManager.getInstance(this).getIconNoti());

        noti_builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), AppManager.getInstance(this).getIcon()));
        // Fixed id 40000: a newer gift notification replaces the earlier one rather than adding
        // another.
        NotificationHelper.notify(this, 40000, noti_builder);
    }
}
