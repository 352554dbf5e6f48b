/*
 * Runs as a terminal error screen. onCreate copies the intent's reason and msg into a message for
 * infoHandler, which shows a blocking dialog with the reason appended, sends an app log and
 * schedules process termination. The static mIsActivity flag is set while the screen is up and
 * cleared just before the process is killed.
 */
package com.fenlera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
* 오류 다이얼로그를 표시하고 로그를 보낸 뒤 3초 후 프로세스를 종료합니다.
*/

public class StaticDialogActivity extends TmoneyActivity {

    /**
     * Prefix for the log code built in sendAppLog.
     */
    private final String mStrCode = "A";
    private TmoneyDialog mTmoneyDialog = null;
    private TmoneyData mTmoneyData = null;
    public static boolean mIsActivity = false;

    Handler infoHandler;

    public StaticDialogActivity() {

        // Bound to the main looper, so the dialog is created on the UI thread.
        infoHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(android.os.Message msg) {

                Bundle bundle = (Bundle) msg.obj;
                int nReason = bundle.getInt("reason");
                String strMsg = bundle.getString("msg");

                // For example, reason 12 yields the error text immediately followed by "(12)".
                String showMessage = String.format("%s(%d)", getString(R.string.toast_msg_appsuit_error), nReason);
                mTmoneyDialog = new TmoneyDialog(StaticDialogActivity.this, showMessage, null, "확인");
                mTmoneyDialog.setCanceledOnTouchOutside(false);
                mTmoneyDialog.setCancelable(false);
                mTmoneyDialog.show();

                //LOG
                sendAppLog(nReason, strMsg);
                //KILL PROCESS.
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run(){
                        mTmoneyDialog.dismiss();
                        processKill();
                    }
                };

                Timer timer = new Timer();
                // 3000 ms after the dialog appears, the task closes it and kills the process.
                timer.schedule(tt, 3000L);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG(), TAG()+">>@@onCreate start");

        mIsActivity = true;
        mTmoneyData = TmoneyData.getInstance(this);

        // Closes any permission-denied dialog still open, so it does not stay open alongside this
        // one.
        if(PermissionUtils.mDeniedDialogFull != null) {
            PermissionUtils.mDeniedDialogFull.dismiss();
        }

        // A missing reason defaults to 0.
        int nReason = getIntent().getIntExtra("reason", 0);
        String strMsg = getIntent().getStringExtra("msg");

        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("reason", nReason);
        bundle.putString("msg", strMsg);
        msg.obj = bundle;
        infoHandler.sendMessage(msg);
    }

    private void processKill() {

        LogHelper.d(TAG(), "@@@@@STATIC DIALOG processKill");
        mIsActivity = false;

        // Finishes the activity tracked by CApplication, then this one, then ends the process
        // outright.
        if(CApplication.getAppContext() != null && CApplication.getAppContext().getActivity() != null) {
            CApplication.getAppContext().getActivity().finish();
        }

        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void sendAppLog(int nReason, String strMsg) {

        LogHelper.d(TAG(), "@@@@@STATIC DIALOG sendAppLog");

        // The code is "A" plus the reason, cut to two characters: reason 7 gives "A7", reason 123
        // gives "A1", and -5 gives "A-".
        String strLog = String.format("%s%d", mStrCode, nReason);

        AppManager.getInstance(this).sendAppLog("appsuit",
                strLog.substring(0, 2), "code:" + nReason + ", msg:" + strMsg,
                CodeConstants.AFLT_STUP_VAL_CD.SEND_LOG_INTERVAL_MIN_APPSUIT.getCode(), mTmoneyData);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
