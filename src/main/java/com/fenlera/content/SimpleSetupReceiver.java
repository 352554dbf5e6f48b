/*
 * Handles the periodic simple-setup alarm broadcast. Each receipt records the run time and re-arms
 * the alarm. If the SIM, airplane-mode and stop-service checks pass, it starts a service chosen by
 * the stored status. Prince status starts SimpleSetupPrinceService only on a prepaid platform, and
 * King status starts SimpleSetupKingService unless this app's package is found in a top process.
 * With no stored status, the status is requested through SimpleSetupInfoInterface, and the result
 * callback makes the same choice using the fields set in onReceive.
 */
package com.fenlera.content;

import android.app.ActivityManager;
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
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.SimpleSetupKingService;
import com.fenlera.service.SimpleSetupPrinceService;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.lang.reflect.Field;
import java.util.List;

public class SimpleSetupReceiver extends BroadcastReceiver implements SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener 
{
	private final String 		TAG	= SimpleSetupReceiver.class.getSimpleName();
	
	/**
	 * These three fields are assigned in onReceive and read later by
	 * onReceivedSimpleSetupInfoResult, so that callback depends on onReceive having run on this
	 * instance.
	 */
	private Context 			mContext;
	private TmoneyData 			mTmoneyData;
	private SimpleSetupData     mSimpleSetupData;

	/**
	 * Returns true when a process with foreground importance, reason code REASON_UNKNOWN and
	 * processState 2 lists this app's package. It returns false when context is null, the package
	 * name is empty, no service is running or no process matches. Reflection errors are rethrown
	 * as RuntimeException.
	 */
	private boolean getIsTopPackage(Context context) {
		String packageName = mContext.getPackageName();
		if(context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfo = am.getRunningServices(Integer.MAX_VALUE);
		if(runningServiceInfo.size() > 0) {
			try {
				// processState is not a public field of RunningAppProcessInfo, so it is looked up
				// once by reflection and read per process with getInt.
				Field processStateFiled = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
				List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
				for(ActivityManager.RunningAppProcessInfo process : processList) {
					if(process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
							process.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
						int state = processStateFiled.getInt(process);
						// hidden process state value for a top activity
						if(state == 2) {
							String[] pkgList = process.pkgList;
							for(String packages : pkgList) {
								if(packageName.equals(packages)) {
									return true;
								}
							}
						}
					}
				}
				return false;
			} catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else {
			return false;
		}
	}
    /**
     * Cancels this receiver's pending alarm and schedules the next one getSimpleSetupCycle
     * milliseconds from now. Before API 23 the alarm repeats inexactly. From API 23 on,
     * setAndAllowWhileIdle fires only once, so the cycle continues only because every onReceive
     * calls this again.
     */
    private void setSimpleSetupAlarmMOS(Context context)
	{
		final int 	 simpleSetupCycle  = mTmoneyData.getSimpleSetupCycle();
		final AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager != null)
		{
			// 1. 기존 알람 삭제 
			LogHelper.d(TAG, ">>>>> SimpleSetupAlarmMOS regi");
			String 	 	 intent 	  = null;
			// The same PendingIntent object is both cancelled and rescheduled, so only one alarm
			// of this kind stays pending.
			PendingIntent pendingIntent= TEtc.getInstance().getBroadcast(context, intent, SimpleSetupReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
			
			// 2. 알람 설정
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + simpleSetupCycle, simpleSetupCycle, pendingIntent);
			else 
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + simpleSetupCycle,			     pendingIntent);
		}
	}

	private void startSimpleSetupKingService(Context context) {
		ServiceUtil.startService(context, new Intent(context, SimpleSetupKingService.class));
	}

	private void startSimpleSetupPrinceService(Context context) {
		ServiceUtil.startService(context, new Intent(context, SimpleSetupPrinceService.class));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		mContext 	  = context;
		mTmoneyData   = TmoneyData.getInstance(context.getApplicationContext());
        mSimpleSetupData   = SimpleSetupData.getInstance(context);
		//-------------------------------------------------------------------------------//
		// 빌드 날짜 로그
		//-------------------------------------------------------------------------------//
		AppManager  appManager= AppManager.getInstance(context.getApplicationContext());
		final String buildDate= appManager.getBuildDate();
		LogHelper.d(TAG, ">>>>> onReceive BUILD_DATE : " + buildDate);
		//-------------------------------------------------------------------------------//

		Utils.getPowerService(context, TAG);
		// 실행 시간 설정
		TempData tempData = TempData.getInstance(context.getApplicationContext());
		// Saved before every check below, so the time changes even when no service ends up
		// started.
		tempData.setSimeplesetupStartLastTime(System.currentTimeMillis());

		// 알람 등록
		setSimpleSetupAlarmMOS(context);
		
		if(AppInfoHelper.needStopService(context))
		{
			LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
		}
		else if (!DeviceInfoHelper.isSim(context))
		{
			LogHelper.d(TAG, ">>>>> skip 심없음");
		}
		else if (DeviceInfoHelper.isAirplaneMode(context)) {
			LogHelper.d(TAG, ">>>>> Airplane ");
		}
		else {
			if(mSimpleSetupData.getMyStatus() != null){
				if(mSimpleSetupData.isMyStatusPrince()){
					LogHelper.d(TAG, ">>>Prince Mode Enable1");
					if(mTmoneyData.isPrePaidPlatform()) {
						startSimpleSetupPrinceService(mContext);
					}
				} else if(mSimpleSetupData.isMyStatusKing()){
					LogHelper.d(TAG, ">>>King Mode Enable1");
					if(getIsTopPackage(context)) {
						LogHelper.d(TAG, ">>> return : Tmoney state top ");
						// Returning here starts nothing while the package is on top; the alarm was
						// already re-armed, so the check runs again next cycle.
						return;
					}
					LogHelper.d(TAG, ">>>Tmoney package is Enabled");
					startSimpleSetupKingService(mContext);
				}
			} else{
				// The request uses the card and phone numbers from TmoneyData; the answer arrives
				// asynchronously in onReceivedSimpleSetupInfoResult.
				SimpleSetupInfoRequestData mSimpleSetupInfoRequestData = new SimpleSetupInfoRequestData();
				mSimpleSetupInfoRequestData.setMemberCardNo(mTmoneyData.getCardNumber());
				mSimpleSetupInfoRequestData.setMemberTelNo(mTmoneyData.getTelNumber());
				SimpleSetupInfoInterface si = new SimpleSetupInfoInterface(context, this);
				si.requestMyStatus(mSimpleSetupInfoRequestData);
			}
		}	
	}

	@Override
	public void onReceivedSimpleSetupInfoError(String error, String message, String command) {
	}

	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
		// Only an A000120 response is acted on. The status is read from SimpleSetupData, not from
		// result, and the King branch starts the service whenever the package is not on top.
		if(result.getCommand().equals("A000120") == true){
			if(mSimpleSetupData.isMyStatusPrince()){
				LogHelper.d(TAG, ">>>Prince Mode Enable2");
				if(mTmoneyData.isPrePaidPlatform()) {
					startSimpleSetupPrinceService(mContext);
				}
			} else if(mSimpleSetupData.isMyStatusKing()) {
				LogHelper.d(TAG, ">>>King Mode Enable2");
				if(!getIsTopPackage(mContext)){
					startSimpleSetupKingService(mContext);
				}
			}
		}
	}
}
