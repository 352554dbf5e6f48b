/*
 * Runs a one-shot foreground check each time it is started. It compares the stored telecom, phone
 * number and card with the device, asks mTmoney.info for the card, then queries a server and turns
 * the reply code into a step list for LiveCheckServiceInstance. Control runs onStartCommand →
 * onTmoneyInfoSuccess → liveCheck. From there it either sends an HTTP GET handled by AjaxCallback
 * and userCheck(String), or sends SIN0001/MBR0003 requests answered through onConnectionSuccess.
 * Fields set in onStartCommand must be in place before any callback reads them, and every
 * sendSaveAppLog call also asks the service to stop, so each logged failure ends the run.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.AfSVCConstants;
import com.fenlera.dto.LiveCheckData;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SIN0001ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.SIN0001Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class LiveCheckService extends Service implements APIInstance.OnConnectionListener, OnTmoneyInfoListener, AfSVCConstants
{
    private final String TAG = LiveCheckService.class.getSimpleName();

    /**
     * The same id goes to ServiceUtil.startForeground in onCreate; ServiceUtil.stopForeground in
     * onDestroy releases the foreground state.
     */
    private final int FOREGROUND_NOTIFICATION_ID = 938472940;
    
    private Context mContext;
    private ServerConfig mServerConfig;
    private LiveCheckServiceInstance mLiveCheckServiceInstance;
    /**
     * Sent unchanged as the LC query parameter by liveCheckForSoldarix; nothing in this class
     * reassigns it.
     */
    private String mTypeLC = "A";

    private TmoneyData mTmoneyData;
    private Tmoney mTmoney;

    /**
     * Intent action of the latest start, or an empty string; every saved log line carries it as
     * LiveCheck_<callTag>, so logs show which start path ran.
     */
    private String callTag;

    /**
     * Parsed from the stored auto-load amount in onStartCommand; userCheck compares it with
     * mBalance for the L0 code.
     */
    private int mLoadAmount;
    private String cardNumber;
    private String mMobileNo;
    /**
     * Balance reported by onTmoneyInfoSuccess; sent as bal_amt on one path and as the SIN0001
     * argument on the other.
     */
    private int mBalance;

    /**
     * Both codes are filled from a SIN0001 reply before mTmoney.ack is called, so startLiveCheck
     * sees the values of that same reply.
     */
    private String usrUseLtnCd = null;
    private String dpyActCd = null;

    /**
     * Each constant carries a tag equal to its own name, e.g. ALARM.getTag() returns "ALARM".
     */
    public enum CALL_TAG {RECEIVER("RECEIVER"), ALARM("ALARM"), INTRO("INTRO"), WIDGET("WIDGET"), PUSH("PUSH");

        private String callTag;
        CALL_TAG(String tag) {
            this.callTag = tag;
        }
        public String getTag() {
            return this.callTag;
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Runs right after creation and before onStartCommand, so the service is in the foreground
        // for the whole check.
        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);

        LogHelper.d(TAG, ">>>>> onCreate");
    }

    @Override
    public void onDestroy()
    {
        LogHelper.d(TAG, ">>>>> onDestroy Tag[" + callTag + "]");
        
        super.onDestroy();

        ServiceUtil.stopForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent or an intent without an action leaves callTag empty rather than null, so
        // log lines read "LiveCheck_ - ..." instead of containing "null".
        if(intent != null && intent.getAction() != null) {
            callTag = intent.getAction();
        }
        else {
            callTag = "";
        }

        LogHelper.d(TAG, ">>>>> onStartCommand Tag[" + callTag + "]");

        // mContext and mTmoneyData must be set here because sendNotification() and sendSaveAppLog
        // in the branches below read them.
        mContext = getApplicationContext();
        mTmoneyData = TmoneyData.getInstance(mContext);

        // Without a usable telecom only a notification is raised. Otherwise a carrier change is
        // checked before a number change, so at most one of the two is logged per start.
        if(!DeviceInfoHelper.isAbleTelecom(mContext)) {
            sendNotification();
        }
        else {
            if(mTmoneyData.isDifferentTelecom(mContext)) {
                sendNotification();
                sendSaveAppLog("isDifferentTelecom()", "old[" + mTmoneyData.getLastTelecom() +
                        "], now[" + DeviceInfoHelper.getTelecom(mContext) + "]");
            }
            else if(mTmoneyData.isDifferentTelNo(mContext)) {
                sendNotification();
                String curTelNo = DeviceInfoHelper.getLine1NumberLocaleRemove(mContext);
                // 유효한 번호일 때만 로그 전송
                if(mTmoneyData.isValidTelNo(curTelNo)) {
                    sendSaveAppLog("isDifferentTelNo()", "old[" + mTmoneyData.getLastTelNumber() +
                            "], now[" + curTelNo + "]");
                }
            }
        }

        mTmoney = new Tmoney(mContext);

        mServerConfig = ServerConfig.getInstance(mContext);
        // Created before mTmoney.info starts the callback chain, so userCheck, execute and
        // sendNotification(String) find it set.
        mLiveCheckServiceInstance = new LiveCheckServiceInstance(mContext, this, true, false, null);
        mLoadAmount = Utils.getParseInt(mTmoneyData.getAutoLoadAmount());

        // A stored number that is empty or shorter than 10 characters is replaced by the device
        // default; e.g. a 9-character value falls back.
        mMobileNo = mTmoneyData.getCryptoTelNumber();
        if(TextUtils.isEmpty(mMobileNo) || mMobileNo.length() < 10) {
            mMobileNo = DeviceInfoHelper.getDefaultPhoneNo();
        }

        // Asynchronous card lookup; the check continues in onTmoneyInfoSuccess or
        // onTmoneyInfoFail.
        mTmoney.info(this);

        return 2;   //Service is destroyed and not restarted
    }

    /* Kscc tmoney interface */
    @Override
    public void onTmoneyInfoSuccess(String cardNo, String userNo, int balance) {
        String tmoneyCardNo;

        // A card change only raises the notification and writes a log line; the check itself then
        // goes on with the stored card number.
        if(mTmoneyData.isDifferentTmoneyCard(cardNo)) {
            sendNotification();
            sendSaveAppLog("isDifferentTmoneyCardNo()", "old[" + mTmoneyData.getLastTmoneyCardNo() +
                    "], now[" + cardNo + "]");
        }

        mBalance = balance;
        // liveCheck uses the stored crypto card number, not the cardNo argument; an empty stored
        // value is logged instead, which stops the service.
        tmoneyCardNo = mTmoneyData.getCryptoCardNumber();
        cardNumber = tmoneyCardNo;
        if(!TextUtils.isEmpty(tmoneyCardNo)) {
            liveCheck(cardNumber, mMobileNo);
        }
        else
            sendSaveAppLog("onTmoneyInfoSuccess()", "cardNumber isEmpty");
    }

    @Override
    public void onTmoneyInfoFail(String code, String message) {
        LogHelper.d(TAG, ">>>>> message : " + message);
        // Logging through sendSaveAppLog also stops the service, so a failed card lookup ends the
        // run without contacting the server.
        sendSaveAppLog("onTmoneyInfoFail()", "[" + code + "]" + message);
    }

    /**
     * Passed to mTmoney.ack after a SIN0001 reply with ucfmYn "Y". Success and failure both
     * continue into startLiveCheck, so the ack result does not change the next step.
     */
    OnTmoneyListener onTmoneyListenerAck = new OnTmoneyListener() {

        @Override
        public void onTmoneySuccess(String orgMsg, String ackMsg, int ackCode) {

            startLiveCheck();
        }

        @Override
        public void onTmoneyFail(String code, String ackMsg) {

            startLiveCheck();
        }
    };

    /**
     * Goes on to userCheck only when at least one of the two SIN0001 codes is non-empty; with both
     * empty nothing further runs and this method does not stop the service.
     */
    private void startLiveCheck()
    {
        //if dpyActCd OR usrUseLtnCd is NOT Empty
        if (!TextUtils.isEmpty(usrUseLtnCd) || !TextUtils.isEmpty(dpyActCd)) {
            //실행 UserCheck 서비스 실행
            mLiveCheckServiceInstance.userCheck(usrUseLtnCd, dpyActCd, false);
        }
    }

    /**
     * The parameters shadow the fields of the same names; the only caller passes those fields, so
     * the values match.
     */
    private void liveCheck(String cardNumber, String mMobileNo)
    {
        // TPAY 제휴는 T money 서버, 그 외는 kscc 서버로 확인
        if(mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY)){
            liveCheckForSoldarix(cardNumber, mMobileNo);
        }else {
            liveCheckForKscc();
        }

    }

    /**
     * Appends the query values in a fixed order and sends the request as command A0044; the reply
     * arrives in AjaxCallback.onResponse. Any exception while building or sending is logged, which
     * stops the service.
     */
    private void liveCheckForSoldarix(String cardNumber, String mMobileNo) {

        try {
            final String appVersion   = mTmoneyData.getAppVersion();
            
            final String liveCheckUrl = mServerConfig.getTmoneyAfUrl()
                    + "liveCheck.json"
                    + "?"
                    + "mobile_no" + "="
                    + mMobileNo
                    + "&" + "card_id" + "="
                    + cardNumber
                    + "&" + "uuid" + "="
                    + mTmoneyData.getCryptoSimSerialNumber(mContext)    // crypt uuid
                    + "&" + "bal_amt" + "="
                    + mBalance
                    + "&" + "LC" + "="
                    + mTypeLC
                    + "&" + "app_ver" + "="
                    + appVersion
                    + "&" + "user_no" + "="
                    + mTmoneyData.getUserNo();

            LogHelper.d(TAG, "### [" + "A0044" + "] url:" + liveCheckUrl);

            // 요청
            new AjaxCallback().request("A0044", liveCheckUrl, "", HttpConnection.MEDIA_TYPE_SOLDARIX);
        }
        catch (Exception e) {
            sendSaveAppLog("liveCheckForSoldarix()", "e::" + e.getMessage());
        }
    }

    /**
     * The MBR0003 reply is stored in onConnectionSuccess, which then sends SIN0001, so both
     * branches end in a SIN0001 request carrying the current balance.
     */
    private void liveCheckForKscc()
    {
        // 제휴 코드가 없으면 회원 정보부터 조회
        if (!TextUtils.isEmpty(mTmoneyData.getAfltCd()))
        {
            new SIN0001Instance(this, this).execute(Integer.toString(mBalance));
        }
        else
        {
            new MBR0003Instance(this, this).execute("2");
        }
    }

    // 서버 메시지를 알림으로 표시
    private void sendNotification(String message) {

        // Used for server-supplied NT messages; a failure here is only written to the debug log
        // and neither saves an app log nor stops the service.
        try {
            mLiveCheckServiceInstance.sendNotification(getString(R.string.app_name), getString(R.string.app_name), message);
        }
        catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    //for 'kscc' service
    @Override
    public void onConnectionSuccess(String cmd, ResponseDTO response)
    {

        // Only MBR0003 and SIN0001 replies are handled; any other command is ignored without
        // stopping the service.
        if (response.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0003)
        {
            mTmoneyData.setTmoneyData(((MBR0003ResponseDTO) response));
            new SIN0001Instance(this, this).execute(Integer.toString(mBalance));
        }
        else if (response.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_004_SIN_0001)
        {
            SIN0001ResponseDTO sin0001Response = (SIN0001ResponseDTO) response;
            usrUseLtnCd = sin0001Response.getResponse().getUsrUseLtnCd();
            dpyActCd = sin0001Response.getResponse().getDpyActCd();
            
            // Three outcomes. ucfmYn "Y" runs mTmoney.ack first and then startLiveCheck. No codes
            // at all stops the service. Otherwise userCheck runs at once with the same codes.
            if (TextUtils.equals(sin0001Response.getResponse().getUcfmYn(), "Y")) 
            {
                mTmoney.ack("", onTmoneyListenerAck);
            }
            else if (TextUtils.isEmpty(usrUseLtnCd) && TextUtils.isEmpty(dpyActCd))
            {
                stopSelf();
            }
            else
            {
                mLiveCheckServiceInstance.userCheck(usrUseLtnCd, dpyActCd, false);
            }
        }
    }

    //for 'kscc' service
    @Override
    public void onConnectionError(APIConstants.EAPI_CONST cmd, String rspcd, String rspmsg) {
        // Saving the error also stops the service, so a failed MBR0003 or SIN0001 call ends the
        // run.
        sendSaveAppLog("onConnectionError() [" + cmd + "]", "[" + rspcd + "]" + rspmsg);
    }

    /**
     * Maps a reply code from the A0044 response to an ordered step array for
     * LiveCheckServiceInstance, plus unLoadType and loadAck where needed. Exact codes are tested
     * before prefix codes, and L9 before L1, so a code that starts with "L9" never reaches the L1
     * branch. Unmatched codes, and MC with a non-zero balance, are logged and stop the service.
     */
    private void userCheck(String replCd)
    {
        final String MSG_TYPE_L0 = "L0";
        final String MSG_TYPE_L1 = "L1";
        final String MSG_TYPE_L9 = "L9";
        final String MSG_TYPE_F3 = "F3";
        final String MSG_TYPE_F2 = "F2";
        final String MSG_TYPE_F4 = "F4";
        final String MSG_TYPE_F5 = "F5";
        final String MSG_TYPE_MR = "MR";
        final String MSG_TYPE_MC = "MC";

        Bundle bundle = new Bundle();

        LogHelper.d(TAG, ">>>>> AMOUNT : " + mLoadAmount +
                ", BALANCE : " + mBalance +
                ", ReplCD : " + replCd);

        // Every branch sends the same replCd, amount and balance keys; only step and the optional
        // keys differ.
        bundle.putString("replCd", replCd);
        bundle.putInt("amount", mLoadAmount);
        bundle.putInt("balance", mBalance);

        // "step": LiveCheckServiceInstance가 차례로 수행할 단계 번호
        if(MSG_TYPE_L0.equals(replCd))
        {
            // The comparison is strict. A balance of 3000 with a load amount of 10000 gives step
            // {4}; a balance of 10000 with an amount of 10000 gives {15}.
            if(mBalance < mLoadAmount) {
                LogHelper.d(TAG, ">>>>> SVC_LOAD_ADD START");
                bundle.putIntArray("step", new int[] { 4 });
                execute(bundle);
            }
            else {
                LogHelper.d(TAG, ">>>>> SVC_LOAD_ADD CHECK");
                bundle.putIntArray("step", new int[] { 15 });
                execute(bundle);
            }
        }
        else if(MSG_TYPE_F3.equals(replCd))
        {
            // F3 and MR both run steps 5 then 1. F3 passes its own code and loadAck "B"; MR passes
            // unLoadType "R0" and loadAck "I".
            bundle.putIntArray("step", new int[] { 5, 1 });
            bundle.putString("unLoadType", replCd);
            bundle.putString("loadAck", "B");
            execute(bundle);
        }
        else if(MSG_TYPE_F5.equals(replCd))
        {
            // F5, F2 and F4 are handled alike: the single step 1 with the code itself as
            // unLoadType.
            bundle.putIntArray("step", new int[] { 1 });
            bundle.putString("unLoadType", replCd);
            execute(bundle);
        }
        else if (MSG_TYPE_F2.equals(replCd))
        {
            bundle.putIntArray("step", new int[] { 1 });
            bundle.putString("unLoadType", replCd);
            execute(bundle);
        }
        else if (MSG_TYPE_F4.equals(replCd))
        {
            bundle.putIntArray("step", new int[] { 1 });
            bundle.putString("unLoadType", replCd);
            execute(bundle);
        }
        else if (replCd.startsWith(MSG_TYPE_L9))
        {
            // L9 codes run three steps in the order 2, 1, 3, with the full code, suffix included,
            // as unLoadType.
            bundle.putIntArray("step", new int[] { 2, 1, 3 });
            bundle.putString("unLoadType", replCd);
            execute(bundle);
        }
        else if (replCd.startsWith(MSG_TYPE_L1))
        {
            bundle.putIntArray("step", new int[] { 15 });
            execute(bundle);
        }
        else if (replCd.startsWith(MSG_TYPE_MR))
        {
            bundle.putIntArray("step", new int[] { 5, 1 });
            bundle.putString("unLoadType", "R0");
            bundle.putString("loadAck", "I");
            execute(bundle);
        }
        else if (replCd.startsWith(MSG_TYPE_MC))
        {
            // MC only proceeds when the balance is exactly zero; any other balance is logged as an
            // unhandled code.
            if(mBalance == 0) {
                bundle.putIntArray("step", new int[] { 12 });
                execute(bundle);
            }
            else {
                sendSaveAppLog("userCheck()", "liveCheckData.getReplCd()" + replCd);
            }
        }
        else
        {
            sendSaveAppLog("userCheck()", "liveCheckData.getReplCd()" + replCd);
        }
    }

    private void execute(Bundle bundle) {

        mLiveCheckServiceInstance.execute(bundle);
    }

    // 서버 응답 처리
    class AjaxCallback extends HttpConnection
    {
        /**
         * Decodes the body with the platform default charset, parses it as LiveCheckData and
         * dispatches on replCd. "00" only logs, a code starting with "NT" shows errMsg as a
         * notification and logs, and anything else goes to userCheck. A null body is logged. A
         * body that does not parse, or a reply without a code, throws and is logged by the catch;
         * each of these logged outcomes stops the service.
         */
        @Override
        public void onResponse(String recvMediaType, byte[] recv)
        {
            LiveCheckData liveCheckData;

            try {
                if (recv != null) {
                    Gson gson = new Gson();
                    String msg = new String(recv);
                    String cmd = getCMD();

                    LogHelper.d(TAG, "### [" + cmd + "] object:" + msg);

                    liveCheckData = gson.fromJson(msg, LiveCheckData.class);

                    LogHelper.d(TAG, ">>>>> liveCheckData getUserNo:" + liveCheckData.getUserNo());
                    LogHelper.d(TAG, ">>>>> liveCheckData getReplCd:" + liveCheckData.getReplCd());
                    LogHelper.d(TAG, ">>>>> liveCheckData getErrMsg:" + liveCheckData.getErrMsg());

                    if ("00".equals(liveCheckData.getReplCd())) {
                        sendSaveAppLog("onResponse() [" + cmd + "]", "liveCheckData.getReplCd() 00");
                    }
                    else if (liveCheckData.getReplCd().startsWith("NT")) {
                        sendNotification(liveCheckData.getErrMsg());
                        sendSaveAppLog("onResponse() [" + cmd + "]", "liveCheckData.getReplCd() NT");
                    }
                    else {
                        userCheck(liveCheckData.getReplCd());
                    }
                }
                else {
                    sendSaveAppLog("onResponse()", "recv null");
                }

            } catch (Exception e) {
                sendSaveAppLog("onResponse()", "e::" + e.getMessage());
            }
        }
    }

    /**
     * Prefixes the message with the battery-optimization status (API 23+), the background-data
     * restriction status (API 24+) and the call tag, saves it under the LIVECHECK category, then
     * asks the service to stop. Every caller therefore ends the run.
     */
    private void sendSaveAppLog(String methodName, String msg) {

        StringBuilder builder = new StringBuilder();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if(pm.isIgnoringBatteryOptimizations(getPackageName())) {
                builder.append("[최적화제외]");
            }
            else {
                builder.append("[최적화제외안됨]");
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // The platform constant is appended as a raw number; e.g.
            // RESTRICT_BACKGROUND_STATUS_ENABLED (3) is written as "[절전모드3]".
            int restrict = connectivityManager.getRestrictBackgroundStatus();
            builder.append("[절전모드");
            builder.append(restrict);
            builder.append("]");
        }

        builder.append("LiveCheck_").append(callTag).append(" - ");

        LogHelper.error(mContext, TAG, builder.toString() + methodName,
                msg, CodeConstants.E_SAVEAPPLOG.LIVECHECK);

        stopSelf();
    }

    /**
     * Acts only for the MTMONEY partner platform, and only when NotificationHelper returns a
     * builder. Cancelling id 99999 before notifying re-posts the same notification, so repeated
     * calls during one start leave a single copy.
     */
    public void sendNotification() {

        if(!mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
            return;
        }

        NotificationCompat.Builder builder = NotificationHelper.builder(mContext);
        if (builder == null) {
            return;
        }

        NotificationHelper.cancel(mContext, 99999);
        NotificationHelper.notify(mContext, 99999, builder);
    }
}
