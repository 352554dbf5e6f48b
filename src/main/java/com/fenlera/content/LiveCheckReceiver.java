/*
 * Handles a periodic live-check broadcast: it records when it ran, re-arms its own alarm, then
 * starts LiveCheckService unless the device state rules it out. Rescheduling happens before any
 * early return, so the cycle continues even when the stop-service, sim or airplane-mode check
 * skips the work. The incoming intent's action is passed on to the service, except for the intro
 * tag, which ends the call.
 */
package com.fenlera.content;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LiveCheckService;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class LiveCheckReceiver extends BroadcastReceiver {

    private final String TAG = LiveCheckReceiver.class.getSimpleName();

    private TmoneyData mTmoneyData;

    /**
     * Cancels the earlier alarm for the same PendingIntent, then arms the next one at now plus the
     * live-check cycle from TmoneyData, which onReceive must have loaded first. Before Android M
     * the alarm repeats by itself; from M on it fires once, so each run of onReceive sets up the
     * next. Example: a cycle of 600000 ms fires ten minutes later.
     */
    private void setLiveCheckReceiverAlarm(Context ctx){
        long lLiveCheckCycle = mTmoneyData.getLiveCheckCycle();
        //Schedule alarm for repeat application start
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);

        if(am != null) {
            LogHelper.d(TAG, ">>>>> setLoadManagerAlarmMOS regi interval:" + lLiveCheckCycle);
            PendingIntent liveCheckReceiverPI = TEtc.getInstance().getBroadcast(ctx, LiveCheckService.CALL_TAG.RECEIVER.getTag(), LiveCheckReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);

            am.cancel(liveCheckReceiverPI);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + lLiveCheckCycle, lLiveCheckCycle, liveCheckReceiverPI);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + lLiveCheckCycle, liveCheckReceiverPI);
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d(TAG, ">>>>> onReceive BUILD_DATE : "+AppManager.getInstance(context.getApplicationContext()).getBuildDate());
        Utils.getPowerService(context, TAG);

        // The start time is stored before any check, so it is recorded even when the service is
        // later skipped.
        TempData.getInstance(context.getApplicationContext()).setLiveCheckManagerStartLastTime(System.currentTimeMillis());

        // The field must be assigned here, because setLiveCheckReceiverAlarm reads the cycle from
        // it on the next line.
        mTmoneyData = TmoneyData.getInstance(context);
        setLiveCheckReceiverAlarm(context);

        if(AppInfoHelper.needStopService(context)){ //구)모바일티머니면 return
            LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
            return;
        }

        if(!DeviceInfoHelper.isSim(context)){ //심이 없으면 어차피 못함..
            LogHelper.d(TAG, ">>>>> skip 심없음");
            return;
        }
        if(DeviceInfoHelper.isAirplaneMode(context)){  //비행기 모드일때는 하지 않는다.
            LogHelper.d(TAG, ">>>>> Airplane ");
            return;
        }

        Intent startIntent = new Intent(context, LiveCheckService.class);
        // Without an action the service gets a plain intent; with one, the intro tag returns here
        // without starting the service, and any other action is copied onto the service intent.
        if(intent != null && intent.getAction() != null) {
            String strAction = intent.getAction();
            LogHelper.d(TAG, ">>>>> action "+strAction);
            if(TextUtils.equals(strAction, LiveCheckService.CALL_TAG.INTRO.getTag())){// 인트로에서 호출된 경우 서비스를 다시 시작하지 않는다
                LogHelper.d(TAG, ">>>>> already LiveCheckService 실행");
                return;
            }
            startIntent.setAction(strAction);
        }

        ServiceUtil.startService(context, startIntent);

    }

}
