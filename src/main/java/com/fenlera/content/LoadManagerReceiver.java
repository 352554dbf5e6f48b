/*
 * Runs on a periodic load-manager broadcast: it records the start time, re-arms its own alarm and,
 * if the device checks pass and the load-manager alarm setting is on, starts LoadAutoService. The
 * alarm is re-armed first so that skipped runs still schedule the next one.
 */
package com.fenlera.content;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LoadAutoService;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class LoadManagerReceiver extends BroadcastReceiver {

    private final String TAG = LoadManagerReceiver.class.getSimpleName();

    private TmoneyData mTmoneyData;

    /**
     * Uses the same scheme as the live-check receiver, but with the load-manager cycle and a
     * PendingIntent built with a null action. Cancelling first replaces any existing alarm; from
     * Android M the alarm is one-shot, so onReceive must run to chain the next one. The int cycle
     * is widened to long when added to the current time.
     */
    private void setLoadManagerAlarmMOS(Context ctx){

        //주기적으로 실행
        int loadManagerCycle = mTmoneyData.getLoadManagerCycle();
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);

        if(am != null) {
            LogHelper.d(TAG, ">>>>> setLoadManagerAlarmMOS regi interval:" + loadManagerCycle);
            PendingIntent loadmanager_Intent = TEtc.getInstance().getBroadcast(ctx, null, LoadManagerReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);

            am.cancel(loadmanager_Intent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + loadManagerCycle, loadManagerCycle, loadmanager_Intent);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + loadManagerCycle, loadmanager_Intent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d(TAG, ">>>>> onReceive BUILD_DATE : "+AppManager.getInstance(context.getApplicationContext()).getBuildDate());
        Utils.getPowerService(context, TAG);

        TempData.getInstance(context.getApplicationContext()).setLoadManagerStartLastTime(System.currentTimeMillis());

        // The field is set here because setLoadManagerAlarmMOS reads the cycle from it.
        mTmoneyData = TmoneyData.getInstance(context);
        setLoadManagerAlarmMOS(context);

        //구)모바일티머니면 return
        if(AppInfoHelper.needStopService(context)){
            LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
            return;
        }
        //심이 없으면 어차피 못함..
        if(!DeviceInfoHelper.isSim(context)){
            LogHelper.d(TAG, ">>>>> skip 심없음");
            return;
        }

        //비행기 모드일때는 하지 않는다.
        if(DeviceInfoHelper.isAirplaneMode(context)){
            LogHelper.d(TAG, ">>>>> Airplane ");
            return;
        }

        // Even after all checks pass, the service starts only when this stored setting is on;
        // otherwise the run ends with just the alarm re-armed.
        if(mTmoneyData.isSetLoadManagerAlarm()) {
            Intent startIntent = new Intent(context, LoadAutoService.class);
            ServiceUtil.startService(context, startIntent);
        }

    }
}
