/*
 * Runs as a foreground service that reads the latest card record and compares its purse and
 * transport data with the values saved in TpoData. A changed, well-formed record is uploaded to
 * the server as JSON, and network failures are retried up to a fixed try limit. onStartCommand
 * checks the telecom and stored identity, then loads ServerConfig and TpoData and asks Tmoney for
 * the recent record. onTmoneyRecentRecordSuccess validates the record with checkRecode, keeps it
 * in fields, and calls sendData(0), which hands the packet built by getPacketData to a
 * TransmitAjaxCallback. A response body saves the record as the new baseline and stops the
 * service; otherwise the callback retries or stops.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentRecordListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.TransportInfo;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;

import java.util.HashMap;

public class TpoService extends Service implements OnTmoneyRecentRecordListener {
    private final String TAG = TpoService.class.getSimpleName();
    private final int FOREGROUND_NOTIFICATION_ID = 394820958;
    /**
     * Upper bound for sendData's count, counting the first try.
     */
    private final int MAX_RETRY_COUNT = 3;

    private Context mContext;
    private Tmoney mTmoney;
    private ServerConfig mServerConfig;
    private TpoData mTpoData;
    private TmoneyData mTmoneyData;
    private TransmitAjaxCallback mTransmitAjaxCallback;

    /**
     * Hold the record accepted in onTmoneyRecentRecordSuccess; retries and saveNTep read these
     * fields instead of receiving the values as arguments.
     */
    private String mCardInfo;
    private String mPurse;
    private String mTransport;

    /**
     * Returns true only when selChip and purse are non-empty and purse ends with 9000. trans must
     * also neither start with 0000 nor be 150 or more characters long. Unless no purse is saved
     * yet, the purse and trans pair must differ from the saved pair. Every false return clears
     * TpoFirstFlag. Example: a valid trans that equals the saved pair, with an equal purse,
     * returns false.
     */
    private boolean checkRecode(String selChip, String purse, String trans) throws Exception {

        String purse_d = mTpoData.getPurse();
        String trans_d = mTpoData.getTrans();

        LogHelper.i(TAG, "saved purse : " + purse_d);
        LogHelper.i(TAG, "saved trans : " + trans_d);

        if (!TextUtils.isEmpty(selChip)) {
            LogHelper.i(TAG, "selChip : " + selChip);
            LogHelper.i(TAG, "purse : " + purse);
            LogHelper.i(TAG, "trans : " + trans);

            if (!TextUtils.isEmpty(purse)) {
                String p_code = "";
                try {
                    // Takes the last four characters. A purse shorter than four characters throws
                    // here; the exception is caught and leaves p_code empty, so the check below
                    // rejects the purse.
                    p_code = purse.substring((purse.length() - 4), purse.length());
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    p_code = "";
                }

                if (!"9000".equals(p_code)) {
                    /* 거래정보 에러 */
                    mTpoData.setTpoFirstFlag(false);
                    LogHelper.d(TAG, "PURSE 정보 에러");
                    return false;
                }

                // 최초 저장 값
                if ("".equals(purse_d)) {
                    LogHelper.d(TAG, "최초 저장값 없음");
                    // With no saved purse there is nothing to compare against, so only the trans
                    // format is checked before the record is accepted.
                    if (trans.startsWith("0000") || trans.length() >= 150 ) {
                        LogHelper.d(TAG, "TPO Trans 값 오류");
                        mTpoData.setTpoFirstFlag(false);
                        return false;
                    }
                    return true;
                }

                // 변경 정보 없음
                if (purse.equals(purse_d) && trans.equals(trans_d)) {
                    LogHelper.d(TAG, "TPO 변경 정보 없음");
                    mTpoData.setTpoFirstFlag(false);
                    return false;
                }

                // TPO Trans 값 오류일 때
                if (trans.startsWith("0000") || trans.length() >= 150) {
                    LogHelper.d(TAG, "TPO Trans 값 오류");
                    mTpoData.setTpoFirstFlag(false);
                    return false;
                }
            } else {
                mTpoData.setTpoFirstFlag(false);
                LogHelper.d(TAG, "거래 정보가 없습니다.");
                return false;
            }
        } else {
            mTpoData.setTpoFirstFlag(false);
            LogHelper.d(TAG, "칩 읽어오기 실패.");
            return false;
        }

        return true;
    }

    private String getPacketData(String selChip, String purse, String trans) throws Exception {
        LogHelper.d(TAG, "getPacketData TPO_FIRST_FLAG : " + mTpoData.isTpoFirstFlag());

        // FirstFlag becomes Y when either TpoFirstFlag or TpoData.isFirst is set, and N otherwise.
        // The app type and receive flag are setup values read from TmoneyData by their
        // CodeConstants codes. Gson then serializes the whole TransportInfo.
        TransportInfo info = new TransportInfo();
        info.setCardInfo(selChip);
        info.setPurse(purse);
        info.setTransport(trans);

        if (mTpoData.isTpoFirstFlag()) {
            info.setFirstFlag("Y");
        } else {
            if (mTpoData.isFirst()) {
                info.setFirstFlag("Y");
            } else {
                info.setFirstFlag("N");
            }
        }

        TmoneyData td = TmoneyData.getInstance(getApplicationContext());
        info.setAppGubun(td.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TPO_CODE.getCode()));
        info.setReciveYn(td.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.RECEIVE_YN.getCode()));

        String json = new Gson().toJson(info);
        LogHelper.i(TAG, json);

        return json;
    }


    /**
     * Runs only after a successful upload. It clears the first flag, then stores the sent purse
     * and transport as the baseline that checkRecode compares against on the next run.
     */
    private void saveNTep() {
        LogHelper.i(TAG, "saveNTep TPO_FIRST_FLAG : " + mTpoData.isTpoFirstFlag());
        LogHelper.i(TAG, "saveNTep mPurse : " + mPurse);
        LogHelper.i(TAG, "saveNTep mTransport : " + mTransport);
        mTpoData.setTpoFirstFlag(false);
        LogHelper.i(TAG, "saveNTep TPO_FIRST_FLAG : " + mTpoData.isTpoFirstFlag());
        mTpoData.setTpoData(mPurse, mTransport);
    }

    /**
     * count starts at 0. With MAX_RETRY_COUNT 3, tries go out at counts 0, 1 and 2; at 3 it
     * logs, sends nothing and stops the service.
     */
    private void sendData(int count) {
        LogHelper.d(TAG, "sendData count : " + count);

        try {
            // Retry count 설정
            int retryCount = MAX_RETRY_COUNT;

            // Retry count보다 적다면 전송
            if (count < retryCount) {
                // The packet is rebuilt on every try, so a retry reads the flag values current at
                // that moment.
                HashMap<String, String> map = new HashMap<>();
                String packetData = getPacketData(mCardInfo, mPurse, mTransport);
                map.put("data", packetData);
                LogHelper.d(TAG, "### [A0042] data:" + map.toString());
                // A fresh callback carries this try's count, so a network failure can call
                // sendData again with the count plus one.
                mTransmitAjaxCallback = new TransmitAjaxCallback(count);
                mTransmitAjaxCallback.request("A0042", mServerConfig.getTpoRtdataUrl(), map, HttpConnection.MEDIA_TYPE_MKTP);
            } else {
                // Retry count 이상이면 중지
                LogHelper.i(TAG, "sendData count " + retryCount + "회 이상 finish");
                stopSelf();
            }
        } catch (Exception e) {
            // An exception while building or sending is only logged; this path does not call
            // stopSelf.
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * Handles the reply to one upload; mCount is the zero-based try number the callback was
     * created for.
     */
    class TransmitAjaxCallback extends HttpConnection {
        private int mCount = 0;

        public TransmitAjaxCallback(int count) {
            mCount = count;
        }

        @Override
        public void onResponse(final String status, byte[] object) {
            try {
                // Any non-null body counts as success; the body and status are only logged, not
                // inspected.
                if (object != null) {
                    String cont = new String(object);
                    String cmd = getCMD();
                    LogHelper.d(TAG, "### [" + cmd + "] url:" + getUrl());
                    LogHelper.d(TAG, "### [" + cmd + "] object:" + cont);

                    // 요청 성공 처리
                    saveNTep();
                    stopSelf();
                } else {
                    // 요청 실패 처리 (네트워크 실패 시 재전송)
                    if (TextUtils.equals(status, "-101")) {
                        // Only status -101 leads to a retry. Any other failure stops without
                        // saving, so a later run still compares against the old baseline and may
                        // send the same record again.
                        sendData(mCount + 1);
                    } else {
                        stopSelf();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the reply, including one from saveNTep, stops the
                // service.
                stopSelf();
            }
        }
    }

    public TpoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the TPO variant of the foreground helper with this service's own notification id.
        ServiceUtil.startForegroundTpo(FOREGROUND_NOTIFICATION_ID, this);
        LogHelper.d(TAG, ">>>>> onCreate");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG, ">>>>> onStartCommand");

        // Only the context and TmoneyData are needed for the checks; the other holders are loaded
        // once the checks pass.
        mContext = getApplicationContext();
        mTmoneyData = TmoneyData.getInstance(mContext);

        // Each failed check posts the notification, stops the service, and returns
        // START_NOT_STICKY so the system does not recreate it.
        if (DeviceInfoHelper.isAbleTelecom(mContext) == false) {
            LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");
            sendNotification();
            stopSelf();
            return START_NOT_STICKY;
        }

        if (mTmoneyData.isDifferentTelecom(mContext) || mTmoneyData.isDifferentTelNo(mContext)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different uism");
            sendNotification();
            stopSelf();
            return START_NOT_STICKY;
        }

        mServerConfig = ServerConfig.getInstance(mContext);
        mTpoData = TpoData.getInstance(mContext);
        mTmoney = new Tmoney(mContext);
        // The result arrives through onTmoneyRecentRecordSuccess or onTmoneyRecentRecordFail.
        mTmoney.recentRecordNew(this);

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG, "onDestroy");
        ServiceUtil.stopForeground(this);
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Tmoney >
     */
    @Override
    public void onTmoneyRecentRecordSuccess(String cardNo, String userCode, int balance, String selChip, String purse, String trans) {

        if (TextUtils.isEmpty(selChip)) {
            // 칩 정보가 없으면 저장된 값 사용
            selChip = mTmoneyData.getSelChip();
        }
        // The card check runs after the chip fallback; a different card stops the service with a
        // notification before any record is validated.
        if (mTmoneyData.isDifferentTmoneyCard(cardNo)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different tmoney");
            sendNotification();
            stopSelf();
            return;
        }

        try {
            // An exception thrown by checkRecode or sendData is caught below and stops the
            // service.
            if (checkRecode(selChip, purse, trans)) {
                mCardInfo = selChip;
                mPurse = purse;
                mTransport = trans;
                sendData(0);
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            stopSelf();
        }
    }

    @Override
    public void onTmoneyRecentRecordFail(String code, String message) {
        // Any failure reading the record stops the service without a notification.
        stopSelf();
    }
    /**
     * < Tmoney
     */


    public void sendNotification()
    {
        // Posts nothing when no builder is returned; id 99999 is cancelled and then reposted.
        NotificationCompat.Builder builder = NotificationHelper.builder(mContext);

        if(builder == null) return;

        NotificationHelper.cancel(mContext, 99999);
        NotificationHelper.notify(mContext, 99999, builder);
    }
}
