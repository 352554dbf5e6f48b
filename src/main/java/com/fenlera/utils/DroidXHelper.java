/*
 * Drives a malware and rooting-check library through DroidXLibraryManager; the constructor
 * configures the manager and registers this object as its listener. start(Activity) stores the
 * context. If the app is foreground and the library process is not running, it posts a persistent
 * notification and starts the service. stop() stops the service a second later unless the app is
 * foreground again. The callbacks chain a successful init into an update, then a rooting check,
 * then a fast malware scan. A positive detection sends an app log and kills the process three
 * seconds later. mContext is only set in start(), so start must run first.
 */
package com.fenlera.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;

import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class DroidXHelper implements DroidXCallbackListenerV2{
    public String TAG = getClass().getSimpleName();

    /**
     * Both are set in start(); isForeground reads mActivity while the other members read mContext,
     * and both are null until start runs.
     */
    private Activity mActivity;
    private Context mContext;

    private static DroidXHelper mInstance = null;
    private DroidXLibraryManager mDroidXLibraryManager = null;

    /**
     * Bound to the Looper of the thread that first calls getInstance(); DroidXStop is posted on
     * it.
     */
    private Handler mHandler = new Handler();

    public final static int NOTIFICATION_ID_DROIDX = 8470274; //droidX

    public static int icon = R.drawable.dx_notification_icon_w;

    private DroidXHelper() {
        setting();
    }

    /**
     * Synchronizes on every call and creates the instance once. Constructing it builds mHandler,
     * so the first call must come from a thread with a Looper.
     */
    public static DroidXHelper getInstance()
    {
        synchronized( DroidXHelper.class )
        {
            if ( mInstance == null )
            {
                mInstance = new DroidXHelper();
            }
        }

        return mInstance;
    }

    private void setting(){
        mDroidXLibraryManager = DroidXLibraryManager.getInstance();

        // droidX 노티 설정 사용
        mDroidXLibraryManager.setNotificationUse(false);
        // droidX 노티에 로그 보이기
        mDroidXLibraryManager.setLogView(false);
        // droidX Intro 용 View 변경 사용. 필요한 경우 사용.
        mDroidXLibraryManager.setIntroView(false);
        // maxTime 은 millisecond 단위 이다.
        mDroidXLibraryManager.setUpdateMaxTime(5000);
        // droidX 업데이트, 악성코드 발견,악성코드 삭제, 요청등 콜백 이후 처리가 되지 않거나 알림 박스 조작이 필요한 경우
        // setDefaultRemoveDialogMode에 false 값 설정해야 하며, 이후 콜백 처리가 된 이후에 스캔 박스를 지움.
        mDroidXLibraryManager.setDefaultRemoveDialogMode(true);
        // droidx 서비스를 type을 setting
        mDroidXLibraryManager.setUseStorage(false);

        mDroidXLibraryManager.setDXCallbackListener(this);
    }

    /**
     * Sends the error log at once. After 3000 ms it stops the service without the foreground check
     * and kills this process; new Handler() here binds to the calling thread's Looper.
     */
    private void kill(final String name, final int code) {
        LogHelper.d(TAG, ">>>kill() name:" + name + " code:" + code);
        sendErrorLog(name, code);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop(false);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 3000);
    }

    /**
     * Reports the detector name and result code, e.g. "code:3, name:callbackRoot", as a droidX/D1
     * app log through AppManager; it relies on mContext being set by start().
     */
    private void sendErrorLog(String name, int code) {
        TmoneyData tmoneyData = TmoneyData.getInstance(mContext);
        AppManager.getInstance(mContext).sendAppLog(
                "droidX",
                "D1",
                "code:" + code + ", name:" + name,
                CodeConstants.AFLT_STUP_VAL_CD.SEND_LOG_INTERVAL_MIN.getCode(),
                tmoneyData
        );
    }

    /**
     * Posts the notification before starting the library service; stopService cancels the same
     * NOTIFICATION_ID_DROIDX.
     */
    private void startService(){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "notification.channel.id.f.droid")
                .setContentTitle(mContext.getString(R.string.dx_notification_title))
                .setContentText(mContext.getString( R.string.dx_notification_msg))
                .setSmallIcon(AppManager.getInstance(mContext).getIconNoti())
                .setAutoCancel(false)
                .setChannelId("notification.channel.id.f.droid");

        NotificationHelper.notify(mContext, NOTIFICATION_ID_DROIDX, mBuilder);

        mDroidXLibraryManager.startService();
        mDroidXLibraryManager.getDroidXVersion(0);
    }

    private void stopService(){
        NotificationHelper.cancel(mContext, NOTIFICATION_ID_DROIDX);
        mDroidXLibraryManager.stopService();
    }

    /**
     * Looks for a running process named like this package at IMPORTANCE_FOREGROUND; a null process
     * list counts as not foreground.
     */
    private boolean isForeground(){
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses != null){
            String packageName = mContext.getPackageName();

            for(RunningAppProcessInfo appProcess : appProcesses){
                if(appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs a second after stop(true). It returns without stopping if the app's process is
     * foreground again; otherwise, including when the check throws, it stops the service.
     */
    Runnable DroidXStop = new Runnable() {
        @Override
        public void run() {
            try {
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    String packageName = mContext.getPackageName();

                    for (RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                                appProcess.processName.equals(packageName)) {
                            return;
                        }
                    }
                }

                LogHelper.i(TAG, "stopService");
            } catch (Exception e) {
                LogHelper.i(TAG, e.getMessage());
            }

            stopService();
        }
    };

    /**
     * Each stop(true) posts another delayed DroidXStop; earlier posts are not removed.
     */
    private void isApplicationSentToBackground() {
        mHandler.postDelayed(DroidXStop, 1000);
    }

    public void start(Activity activity){
        LogHelper.i(TAG, "start");
        mActivity = activity;
        mContext = activity.getApplicationContext();

        // Returning early when the app is not foreground means a background start posts no
        // notification.
        if(!isForeground()) return;

        // 실제 서비스가 작동 중인지 확인
        if(mDroidXLibraryManager.chkProc()) return;

        startService();
    }

    /**
     * Defaults to the deferred, foreground-checked stop; stop(false) stops immediately, as kill()
     * does.
     */
    public void stop(){
        stop(true);
    }

    public void stop(boolean check){
        LogHelper.i(TAG, "stop");

        if(check){
            isApplicationSentToBackground();
        }else{
            LogHelper.i(TAG, "stopService");
            stopService();
        }
    }

    /**
     * DroidXCallbackListenerV2 콜백 구현
     */
    @Override
    public void callbackEngineVersion(String[] localVersion, String[] serverVersion) {
        // 엔진 버전 정보를 제공하기 위한 콜백 처리
        LogHelper.i("NSHC_Listener", "callbackEngineVersion: " + localVersion[0] + " | " + serverVersion[0]);
    }

    @Override
    public void callbackInit(int resultCode) {
        // 초기화 성공 시 업데이트 시작
        LogHelper.i(TAG, "callbackInit: " + resultCode);
        // Only result 0 advances to the update step; any other init code ends the chain here.
        if (resultCode == 0) {
            DroidXLibraryManager.getInstance().runUpdate();
        }
    }

    @Override
    public void updateProgress(int percent, String currentFilepath) {
        // 업데이트 중 프로세서
    }

    @Override
    public void measureUpdateEngine(String bytesize) {
        // 엔진 업데이 중
        LogHelper.d(TAG, "Progression capacity of the update - " +bytesize);
    }

    @Override
    public void callbackUpdate(int result) {
        // 업데이트 결과값을 받기 위한 콜백 처리
        LogHelper.i(TAG, "callbackUpdate: " + result);
        // Only an update result of 0 moves on to the rooting check; otherwise no scan starts from
        // this chain.
        if (result == 0) {
            // 루팅 체크 시작
            DroidXLibraryManager.getInstance().runRootingCheck();
        }
    }

    @Override
    public void callbackRoot(int result) {
        // 루팅 체크 결과
        LogHelper.i(TAG, "callbackRoot(int): "+result+"// "+(result&0x2403));

        // 0 means no rooting and starts the fast malware scan; any positive code kills the
        // process, and negative codes are only logged.
        if (result == 0) {
            DroidXLibraryManager.getInstance().runFastMalwareScan();
            return;
        }
        if (result >= 0) {
            // 루팅 탐지
            kill("callbackRoot", result);
        }
    }

    @Deprecated
    @Override
    public void callbackRoot(boolean resultCode) {

    }

    @Override
    public void callbackMalware(int result) {
        //악성코드 빠른검사 또는 실시간검사 결과
        LogHelper.i(TAG, "callbackMalware: " + result);

        // 0 shows the safe toast. A positive result shows the malware toast and kills the process
        // three seconds later, and negative values only log.
        if (result == 0) {
            Toast.makeText(mContext, R.string.toast_dx_safe, Toast.LENGTH_LONG).show();
            return;
        }
        if (result >= 0) {
            Toast.makeText(mContext, R.string.toast_dx_malware, Toast.LENGTH_LONG).show();
            //악성앱 발견 종료
            kill("callbackMalware", result);
        }
    }

    @Override
    public void callbackRealTimeMalware(int count) {

        //실시간 악성파일 감시
        LogHelper.i(TAG, "callbackRealTimeMalware: " + count);

        // A zero count does nothing. A positive count toasts and kills like callbackMalware, and
        // negative counts only log.
        if (count == 0) {
            return;
        }
        if (count >= 0) {
            Toast.makeText(mContext, R.string.toast_dx_malware, Toast.LENGTH_LONG).show();
            //악성앱 발견
            kill("callbackRealTimeMalware", count);
        }
    }

    @Deprecated
    @Override
    public void callbackDetailMalware(int resultCode) {

    }

    @Override
    public void callbackMalwareResult(int type, int iResult, Map mapResult) {
    }
}
