/*
 * Handles the TPO alarm broadcast. It records the start time and re-arms the alarm using
 * TempData's interval. It starts TpoService only if the partner platform is MTMONEY, the
 * stop-service, SIM and airplane-mode checks pass, TpoData reports run time and
 * KtAgentCheck.IS_RUNNING is false.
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
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.service.TpoService;
import com.fenlera.telecom.kt.KtAgentCheck;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class TpoReceiver extends BroadcastReceiver 
{
	private final String TAG	= TpoReceiver.class.getSimpleName();
	
	/**
	 * Assigned in onReceive before setTpoAlarmMOS reads the interval from it, so that method must
	 * not run before that assignment.
	 */
	private TempData 	mTempData;
	private TpoData		mTpoData;
	/**
	 * Returns false at the first check that fails and logs which one, using the same order as
	 * SimpleSetupReceiver. TpoData is loaded only after the device checks pass.
	 */
	private boolean isTpo(Context context) 
	{
    	if(AppInfoHelper.needStopService(context)) // 구모바일
    	{
    		LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
    		return false;
    	}
        else if (!DeviceInfoHelper.isSim(context))
        {
        	LogHelper.d(TAG, ">>>>> skip 심없음");
        	return false;
        }
        else if (DeviceInfoHelper.isAirplaneMode(context)) {
            LogHelper.d(TAG, ">>>>> Airplane ");
            return false;
        }
        
		
        mTpoData = TpoData.getInstance(context.getApplicationContext());
        final boolean isRunTime = mTpoData.isTpoRunTime();
        if(isRunTime == false) {LogHelper.d(TAG, ">>>>> not tpo run time"); return false;}
        
        return true;
	}
	
	
	/**
	 * Cancels this receiver's alarm and schedules the next one tpoInterval milliseconds ahead.
	 * From API 23 the alarm fires once, so every onReceive must call this to keep the cycle going.
	 */
	private void setTpoAlarmMOS(Context context)
	{
		final int 	 tpoInterval  = mTempData.getTpoInterval();
		final AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager != null)
		{
			// 1. 기존 알람 삭제 
			LogHelper.d(TAG, ">>>>> TpoAlarmMOS regi interval:" + tpoInterval);
			String 	 	 intent 	  = null;
			PendingIntent pendingIntent= TEtc.getInstance().getBroadcast(context, intent, TpoReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
			
			// 2. 알람 설정
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + tpoInterval, tpoInterval, pendingIntent);
			else 
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + tpoInterval,			     pendingIntent);
		}
	}
	
	// kt agent에서 돌고 있을 때는 실행시키지 않는다.
	private void startTpoService(Context context) 
	{
        LogHelper.d(TAG, "startTpoService ktagent(" + KtAgentCheck.IS_RUNNING + ")");
        // The static flag is read at call time; while it is set, this run starts nothing and waits
        // for the next alarm.
        if(KtAgentCheck.IS_RUNNING) {
        	return;
        }
		ServiceUtil.startService(context, new Intent(context, TpoService.class));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//-------------------------------------------------------------------------------//
		// 빌드 날짜 로그
		//-------------------------------------------------------------------------------//
		AppManager  appManager= AppManager.getInstance(context.getApplicationContext());
		final String buildDate= appManager.getBuildDate();
		LogHelper.d(TAG, ">>>>> onReceive BUILD_DATE : " + buildDate);
		//-------------------------------------------------------------------------------//
		
		Utils.getPowerService(context, TAG);
		// 실행 시간 설정
		mTempData 	 = TempData.getInstance(context.getApplicationContext());
		// Saved before the platform and device checks, so it changes even when no service starts.
		mTempData.setTpoStartLastTime(System.currentTimeMillis());
		
		// 알람 등록
		setTpoAlarmMOS(context);
		
		// 서비스 시작
		TmoneyData mTmoneyData = TmoneyData.getInstance(context.getApplicationContext());
		// The alarm is already re-armed above, so returning early for another platform still
		// leaves the next run scheduled.
		if(mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY) == false) return;
		if(isTpo(context))  startTpoService(context);
	}

}
