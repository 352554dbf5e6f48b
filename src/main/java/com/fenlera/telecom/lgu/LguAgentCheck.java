/*
 * Checks that the carrier's USIM agent app is installed, new enough and ready, then asks for one
 * applet's status, and reports one success or error to a listener. The constructor starts a chain:
 * a local versionCode check and a remote version check, a service bind, an agent state check, and
 * then an install wait or a SIM identifier fetch if needed, before the applet status request. Each
 * asynchronous stage arms a watchdog timer first. Every outcome, including the timer firing, goes
 * through lguTsmClientDisConnection, which uses mReported so only the first outcome reaches the
 * listener. cardReqCtt holds the label of the last request for error app logs.
 */
package com.fenlera.telecom.lgu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lguplus.usimlib.AgentStateListener;
import com.lguplus.usimlib.CommonApiRequestListener;
import com.lguplus.usimlib.TsmClient;
import com.lguplus.usimlib.TsmClientConnectListener;
import com.lguplus.usimlib.TsmClientRequestListener;
import com.lguplus.usimlib.TsmRequest;
import com.lguplus.usimlib.TsmResponse;
import com.lguplus.usimlib.TsmUtil;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.utility.UsimUtility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Used once: the check starts in the constructor and mReported is never reset, so each new check
 * needs a new instance.
 */
public class LguAgentCheck {
    private final String TAG = "LguAgentCheck";
    public Context mContext;
    private final OnLguAgentCheckListener mOnLguAgentCheckListener;
    private TsmClient mTsmClient;
    private final UsimUtility usimUtility;
    /**
     * Number of counted common API replies still awaited. It is set to 3 before three requests are
     * sent, and each counted callback lowers it by one.
     */
    private int commonApiCnt;
    private Timer mTimer = null;
    /**
     * Set under the lock in initBindTimerTask but read without it on the Timer thread in
     * BindTimerTask.run, so it is volatile.
     */
    private volatile int mTimeOutResId;
    /**
     * Guarded by this; once it is true, every later call to lguTsmClientDisConnection does
     * nothing.
     */
    private boolean mReported = false;
    /**
     * Prefixed label of the TsmClient call in progress; both app log helpers attach it, so a
     * logged error names the request that was in flight.
     */
    private String cardReqCtt;
    private final String TAG_HEADER = "[USIM_Agent::U+] ";
    private static final String SESERVICE_PACKAGE = "com.lguplus.tsmproxy";
    /**
     * Lowest accepted versionCode of the installed proxy package; any lower version fails before
     * the remote version check runs.
     */
    private static final int SESERVICE_VERSION = 40206;

    /**
     * Work begins at once, and the listener is called later on the main thread. Only the
     * application context is kept, not the caller's Context.
     */
    public LguAgentCheck(Context mContext, OnLguAgentCheckListener listener) {
        LogHelper("LguAgentCheck()");
        this.mContext = mContext.getApplicationContext();
        this.usimUtility = UsimUtility.getInstance(this.mContext);
        this.mOnLguAgentCheckListener = listener;
        lguVersionCheck();
    }

    private void LogHelper(String msg) {
        LogHelper.e(TAG, TAG_HEADER + msg);
    }

    /**
     * Unlike LogHelper, this also sends an app log with the current cardReqCtt.
     */
    private void LogHelperAndSendAppLog(String msg) {
        LogHelper.error(this.mContext, TAG,this.cardReqCtt, msg, CodeConstants.E_SAVEAPPLOG.ETC);
    }

    private void LogHelperAndSendExcep(Exception e) {
        LogHelper.exception(this.mContext, TAG, this.cardReqCtt, e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
    }

    /**
     * Called just before each TsmClient request, so a later error log names that request.
     */
    private void LogHelperAndSetCardReqCtt(String msg) {
        this.cardReqCtt = TAG_HEADER + msg;
        LogHelper.e(TAG, this.cardReqCtt);
    }

    /**
     * Replaces any running timer. msg is both the error to report on timeout and the period
     * selector: msg_err_lguagent_ara200x (install wait) gives 60000 ms and any other value gives
     * 3000 ms. For example, lguAppletStatus passes msg_err_usim_create, so it times out after 3 s.
     */
    private synchronized void initBindTimerTask(int msg) {
        stopBindTimerTask();
        this.mTimeOutResId = msg;
        this.mTimer = new Timer();
        final long time;
        if (this.mTimeOutResId == R.string.msg_err_lguagent_ara200x) {
            time = 60000;
        } else {
            time = 3000;
        }

        LogHelper("start init timer (" + time + ")");
        // The schedule repeats, but the task stops the timer on its first run, so in practice it
        // fires once.
        this.mTimer.schedule(new BindTimerTask(), time, time);
    }

    /**
     * Returns at once when no timer is set. It clears mTimer, so the next initBindTimerTask starts
     * from nothing.
     */
    private synchronized void stopBindTimerTask() {
        try {
            if (this.mTimer == null) {
                return;
            }
            LogHelper("stop init timer");
            this.mTimer.cancel();
            this.mTimer = null;
        } catch (Exception e) {
            LogHelper(e.getMessage());
        }
    }

    /**
     * Runs on the Timer's background thread, not on the main thread.
     */
    private class BindTimerTask extends TimerTask {
        private BindTimerTask() {
        }

        @Override
        public void run() {
            // Cancels first so the repeating schedule cannot fire again.
            stopBindTimerTask();
            LogHelper("time over");
            // Reports the error resource armed by the latest stage. If a result was already
            // reported, mReported makes this call do nothing.
            lguTsmClientDisConnection(mTimeOutResId, null);
        }
    }

    /**
     * There are two gates in order. First the package must be installed with versionCode of at
     * least SESERVICE_VERSION; for example, 40205 fails with ver100x and no server call is made.
     * Then the TsmUtil server check must return 1001.
     */
    private void lguVersionCheck() {
        LogHelper("lguVersionCheck()");
        PackageManager pm = this.mContext.getPackageManager();
        if (PackageHelper.isExistApp(this.mContext, SESERVICE_PACKAGE)) {
            try {
                // Only versionCode is read here.
                int verCode = pm.getPackageInfo(SESERVICE_PACKAGE, PackageManager.GET_META_DATA).versionCode;
                LogHelper(">>>>> U+ Agent verCode[" + verCode + "]");
                if (verCode < SESERVICE_VERSION) {
                    lguTsmClientDisConnection(R.string.toast_msg_err_lguagent_ver100x, null);
                    return;
                }
            } catch (Exception e) {
                LogHelper(e.getMessage());
                lguTsmClientDisConnection(R.string.toast_msg_err_lguagent_ver100x, null);
                return;
            }

            // Uses the same server type that lguTsmClientConnection later gives the TsmClient.
            TsmUtil.setVersionCheckServerType(this.usimUtility.getServerType());
            TsmUtil.requestVersionCheck(this.mContext, new TsmUtil.VersionCheckListener() {
                @Override // com.lguplus.usimlib.TsmUtil.VersionCheckListener
                public void onVersionCheck(JSONObject result) {
                    try {
                        int resultCode = result.getInt("resultCode");
                        LogHelper(">>>>> onVersionCheck " + resultCode);
                        // Only 1001 continues to the bind. 1000 has its own message, and any other
                        // code gets the generic version message. A parse failure is reported as
                        // ver1000.
                        if (resultCode == 1001) {
                            lguTsmClientConnection();
                        } else if (resultCode == 1000) {
                            lguTsmClientDisConnection(R.string.msg_err_lguagent_ver1000, "onVersionCheck resultCode[" + resultCode + "]");
                        } else {
                            lguTsmClientDisConnection(R.string.toast_msg_err_lguagent_ver100x, "onVersionCheck resultCode[" + resultCode + "]");
                        }
                    } catch (Exception e) {
                        LogHelper(e.getMessage());
                        lguTsmClientDisConnection(R.string.msg_err_lguagent_ver1000, null);
                    }
                }
            });
        } else {
            lguTsmClientDisConnection(R.string.toast_msg_err_lguagent_ver100x, null);
        }
    }

    /**
     * Configures the client entirely from UsimUtility before binding. Debug builds also set issue
     * type 1.
     */
    private void lguTsmClientConnection() {
        this.mTsmClient = new TsmClient(this.mContext);
        this.mTsmClient.setServerType(this.usimUtility.getServerType());
        if (LogUtility.getDebug()) {
            this.mTsmClient.setIssueType(1);
        }
        this.mTsmClient.setClientId(this.usimUtility.getClientId());
        this.mTsmClient.setAppKey(this.usimUtility.getLguAppKey());
        this.mTsmClient.setUiccIdEncKey(this.usimUtility.getLguUiccIdEncKey());
        this.mTsmClient.setConnectListener(new TsmClientConnectListener() {
            @Override // com.lguplus.usimlib.TsmClientConnectListener
            public void onServiceConnected() {
                // On devices with an embedded USIM, the subscription is pinned before the first
                // request, so later requests go to that SIM.
                if (DeviceInfoHelper.hasEmbeddedUsim(mContext)) {
                    int subId = DeviceInfoHelper.getUsimSubscriptionId(mContext);
                    LogHelper.d(TAG, "setSubscriptionId(" + subId + ")");
                    mTsmClient.setSubscriptionId(subId);
                }

                LogHelperAndSetCardReqCtt("requestAgentState()");
                // requestAgentState returns its code directly, and lguCheckAgentState continues
                // from that code.
                lguCheckAgentState(mTsmClient.requestAgentState());
            }

            @Override // com.lguplus.usimlib.TsmClientConnectListener
            public void onServiceConnectFail() {
                LogHelper(">>>>> onServiceConnectFail");
                lguTsmClientDisConnection(R.string.msg_err_usim_create, "TsmClientConnectListener onServiceConnectFail");
            }
        });
        // Armed before connectToService, so if neither connect callback arrives within 3 s the
        // check ends with msg_err_usim_create.
        initBindTimerTask(R.string.msg_err_usim_create);
        LogHelperAndSetCardReqCtt("connectToService()");
        this.mTsmClient.connectToService();
    }

    /**
     * Single exit point for every outcome. Only the first call reports, so a timeout that is
     * already running cannot report a second result for this check. A resId of 0 means success;
     * any other value is a string resource passed to onLguAgentCheckError.
     */
    private void lguTsmClientDisConnection(int resId, final String errMsg) {
        // Only the flag test is locked. Teardown and reporting run outside the lock, once.
        synchronized (this) {
            if (mReported) {
                return;
            }
            mReported = true;
        }
        // The timer is no longer needed, so it is stopped before teardown begins.
        stopBindTimerTask();
        // mTsmClient is still null when the check ends during the version checks, before any
        // client exists.
        if (this.mTsmClient != null) {
            // Separate try blocks, so a failing stopRequest still lets disconnectFromService run.
            try {
                LogHelper("stopRequest()");
                this.mTsmClient.stopRequest();
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }
            try {
                LogHelper("disconnectFromService()");
                this.mTsmClient.disconnectFromService();
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }
        }

        // error log
        if (!TextUtils.isEmpty(errMsg)) {
            LogHelperAndSendAppLog(errMsg);
        }

        // Posted to the main looper after 200 ms, so the listener always runs on the main thread,
        // even when this was reached from the Timer thread or a library callback.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            if (mOnLguAgentCheckListener != null) {
                if (resId == 0) {
                    mOnLguAgentCheckListener.onLguAgentCheckSuccess();
                } else {
                    mOnLguAgentCheckListener.onLguAgentCheckError(resId);
                }
            }

        }, 200);

    }

    /**
     * 2000 means ready: with isGetTelecomUiccOs it fetches SIM identifiers first, otherwise it
     * goes straight to applet status. 2002 starts the install wait. 2001, 2003, 2004, 2006 and
     * 2007 each have their own message. Any other code, such as 2005, gets msg_err_lguagent_else.
     */
    private void lguCheckAgentState(int resultCode) {
        LogHelper(">>>>> lguCheckAgentState[" + resultCode + "]");
        if (resultCode == 2000) {
            if (DeviceInfoHelper.isGetTelecomUiccOs()) {
                lguCommonApi();
            } else {
                lguAppletStatus();
            }
        } else if (resultCode == 2001) {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_ara2001, "resultCode[" + resultCode + "]");
        } else if (resultCode == 2002) {
            // The toast is shown before the wait starts, since nothing is reported to the listener
            // while the wait runs.
            TEtc.getInstance().ToastShow(this.mContext, R.string.toast_msg_err_lguagent_ara2002);
            lguInstallAgent();
        } else if (resultCode == 2003) {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_ara2003, "resultCode[" + resultCode + "]");
        } else if (resultCode == 2004) {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_ara2004, "resultCode[" + resultCode + "]");
        } else if (resultCode == 2006) {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_ara2006, "resultCode[" + resultCode + "]");
        } else if (resultCode == 2007) {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_ara2007, "resultCode[" + resultCode + "]");
        } else {
            lguTsmClientDisConnection(R.string.msg_err_lguagent_else, "resultCode[" + resultCode + "]");
        }
    }

    /**
     * Only arms a 60 s timer and registers a listener; later agent states arrive through
     * onRequestState.
     */
    private void lguInstallAgent() {
        initBindTimerTask(R.string.msg_err_lguagent_ara200x);
        this.mTsmClient.setStateListener(new AgentStateListener() {


            @Override // com.lguplus.usimlib.AgentStateListener
            public void onRequestState(int resultCode) {
                LogHelper(">>>>> onRequestState resultCode[" + resultCode + "]");
                // A repeated 2002 is ignored, so the wait goes on. Any other code goes back
                // through lguCheckAgentState, so 2000 continues exactly as on the first check.
                // Progress updates do not rearm the timer, so the whole install wait is limited to
                // 60 s.
                if (resultCode != 2002) {
                    lguCheckAgentState(resultCode);
                }
            }

            @Override // com.lguplus.usimlib.AgentStateListener
            public void onProgressChanged(JSONObject result) {
                try {
                    String percent = result.getString("progress");
                    String message = result.getString("msg");
                    LogHelper("progress[" + percent + "], msg[" + message + "]");
                    TEtc.getInstance().ToastShow(mContext, "설치 진행 중 (" + percent + ")");
                } catch (Exception e) {
                    LogHelperAndSendAppLog("AgentStateListener onProgressChanged e:" + e.getMessage());
                    // A progress payload without "progress" or "msg" ends the check with the
                    // install error.
                    lguTsmClientDisConnection(R.string.msg_err_lguagent_ara200x, null);
                }

            }
        });
    }

    /**
     * Saves SIM identifiers into TmoneyData, then moves on to applet status once three counted
     * replies have arrived.
     */
    private void lguCommonApi() {
        initBindTimerTask(R.string.msg_err_telecom_uiccc);
        final TmoneyData tmoneyData = TmoneyData.getInstance(mContext);
        // Cleared first, so identifiers from an earlier check are not left beside new ones.
        tmoneyData.clearAgentData();

        this.mTsmClient.setCommonApiAuthKey("YOUR_COMMON_API_AUTH_KEY");
        this.mTsmClient.setCommonApiListener(new CommonApiRequestListener() {
            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestIccId(String simIccId) {
                LogHelper(">>>>> onRequestIccId[" + simIccId + "]");
                tmoneyData.setAgentSimSerial(simIccId);
                // The IccId and SimSerialNumber callbacks both write the agent SIM serial and are
                // counted the same way. Either request path therefore expects three counted
                // replies: 3, 2, 1, then 0 calls lguAppletStatus.
                commonApiCnt--;
                if (commonApiCnt <= 0) {
                    lguAppletStatus();
                }
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestSimSerialNumber(String simSerialNumber) {
                LogHelper(">>>>> onRequestSimSerialNumber[" + simSerialNumber + "]");
                tmoneyData.setAgentSimSerial(simSerialNumber);
                commonApiCnt--;
                if (commonApiCnt <= 0) {
                    lguAppletStatus();
                }
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestImei(String simImei) {
                LogHelper(">>>>> onRequestImei[" + simImei + "]");
                tmoneyData.setAgentImei(simImei);
                commonApiCnt--;
                if (commonApiCnt <= 0) {
                    lguAppletStatus();
                }
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestSubscriberId(String subscriberId) {
                LogHelper(">>>>> onRequestSubscriberId[" + subscriberId + "]");
                tmoneyData.setAgentSubscriberId(subscriberId);
                commonApiCnt--;
                if (commonApiCnt <= 0) {
                    lguAppletStatus();
                }
            }

            // Only logged and not counted, because these values are never requested here.
            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestDeviceId(String deviceId) {
                LogHelper(">>>>> onRequestDeviceId[" + deviceId + "]");
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestSerial(String serial) {
                LogHelper(">>>>> onRequestSerial[" + serial + "]");
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onRequestMeid(String simMeid) {
                LogHelper(">>>>> onRequestMeid[" + simMeid + "]");
            }

            @Override // com.lguplus.usimlib.CommonApiRequestListener
            public void onError(JSONObject result) {
                LogHelper(">>>>> onError " + result);
                // Any common API error ends the check with the UICC message, whatever reply count
                // is still outstanding.
                lguTsmClientDisConnection(R.string.msg_err_telecom_uiccc, "CommonApiRequestListener onError result[" + result + "]");
            }
        });
        try {
            // Set before any request, so a callback that arrives at once still counts down from 3.
            this.commonApiCnt = 3;
            int iSubId = -1;
            int iSlotIdx = -1;
            if (DeviceInfoHelper.hasEmbeddedUsim(this.mContext)) {
                iSubId = DeviceInfoHelper.getUsimSubscriptionId(this.mContext);
                LogHelper.d(TAG, "requestIccIdBySubscriptionId=" + iSubId);
                iSlotIdx = DeviceInfoHelper.getUsimSlotIndex(this.mContext);
                LogHelper.d(TAG, "requestImeiBySimSlotIndex=" + iSlotIdx);
            }

            // Subscription- and slot-based requests are used only when the embedded USIM gave
            // subId > 0 and slot >= 0. On a device without one, both stay -1 and the plain
            // requests are sent.
            if (iSubId <= 0 || iSlotIdx < 0) {
                LogHelperAndSetCardReqCtt("requestSimSerialNumber()");
                this.mTsmClient.requestSimSerialNumber();
                LogHelperAndSetCardReqCtt("requestImei()");
                this.mTsmClient.requestImei();
                LogHelperAndSetCardReqCtt("requestSubscriberId()");
                this.mTsmClient.requestSubscriberId();
            } else {
                LogHelperAndSetCardReqCtt("requestIccIdBySubscriptionId()");
                this.mTsmClient.requestIccIdBySubscriptionId(iSubId);
                LogHelperAndSetCardReqCtt("requestImeiBySimSlotIndex()");
                this.mTsmClient.requestImeiBySimSlotIndex(iSlotIdx);
                LogHelperAndSetCardReqCtt("requestSubscriberIdBySubscriptionId()");
                this.mTsmClient.requestSubscriberIdBySubscriptionId(iSubId);
            }
        } catch (Exception e) {
            LogHelper(e.getMessage());
            lguTsmClientDisConnection(R.string.msg_err_telecom_uiccc, null);

        }
    }

    /**
     * Replaces the common API or install timer with a 3 s timer for this last request.
     */
    private void lguAppletStatus() {
        initBindTimerTask(R.string.msg_err_usim_create);

        this.mTsmClient.setRequestListener(new TsmClientRequestListener() {
            @Override // com.lguplus.usimlib.TsmClientRequestListener
            public void onProgressChanged(JSONObject result) {
                LogHelper(">>>>> onProgressChanged::" + result.toString());
            }

            @Override // com.lguplus.usimlib.TsmClientRequestListener
            public void onRequestStopped(TsmRequest tsmRequest, TsmResponse tsmResponse) {
                LogHelper(">>>>> onRequestStopped::" + tsmResponse.toString());
                String errMsg = null;
                boolean isSuccess = false;
                String lifeCycle = null;
                // "0000" with lifecycle INSTALLED or PERSONALIZED is success (resId 0). LOCKED
                // reports ver0000 with errMsg still null, so no app log is sent. Any other
                // lifecycle reports usim_create with the lifecycle in the log, and any other error
                // code reports usim_create with the code in the log.
                String errorCode = tsmResponse.getErrorCode();
                if (TextUtils.equals("0000", errorCode)) {
                    try {
                        isSuccess = true;
                        lifeCycle = tsmResponse.getString("lifecycle");
                        LogHelper(">>>>> lifecycle[" + lifeCycle + "]");
                        if (TextUtils.equals("INSTALLED", lifeCycle) || TextUtils.equals("PERSONALIZED", lifeCycle)) {
                            // success
                        } else if (TextUtils.equals("LOCKED", lifeCycle)) {
                            errorCode = null;
                            isSuccess = false;
                            lguTsmClientDisConnection(R.string.msg_err_lguagent_ver0000, errMsg);
                            return;
                        } else {
                            errorCode = lifeCycle;
                            isSuccess = false;
                        }
                    } catch (Exception e) {
                        // If the lifecycle cannot be read, the exception itself is sent. errorCode
                        // becomes null, so the usim_create report below carries no app log.
                        errorCode = null;
                        isSuccess = false;
                        LogHelperAndSendExcep(e);
                    }
                } else {
                    errorCode = "TsmResponse.getErrorCode[" + errorCode + "]";
                    isSuccess = false;
                }

                if (!isSuccess) {
                    // For example, error code "9999" gives "TsmRequest[<type>] onRequestStopped
                    // TsmResponse.getErrorCode[9999]".
                    if (!TextUtils.isEmpty(errorCode)) {
                        errMsg = "TsmRequest[" + tsmRequest.getType() + "] onRequestStopped " + errorCode;
                    } else {
                        // Reached only when errorCode is null or empty, so errMsg stays empty and
                        // lguTsmClientDisConnection sends no app log.
                        errMsg = errorCode;
                    }

                    lguTsmClientDisConnection(R.string.msg_err_usim_create, errMsg);
                    return;
                }

                lguTsmClientDisConnection(0, null);

            }
        });
        LogHelperAndSetCardReqCtt("requestAppletStatus()");
        // The result comes only through onRequestStopped above, or through the 3 s timeout.
        this.mTsmClient.requestAppletStatus("D4100000030001");
    }


    // listener 정의
    public interface OnLguAgentCheckListener {
        /**
         * Called at most once per instance, on the main thread.
         */
        void onLguAgentCheckSuccess();

        /**
         * errorCode is a string resource id such as R.string.msg_err_usim_create, not a numeric
         * agent result code.
         */
        void onLguAgentCheckError(int errorCode);
    }
}
