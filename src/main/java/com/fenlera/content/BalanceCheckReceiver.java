/*
 * Re-arms the balance-check alarm on every broadcast it receives, then starts BalanceCheckService
 * when the device can run service and balance pushes are enabled. Rescheduling happens before the
 * device checks, so the alarm chain continues even when the service is skipped.
 */
package com.fenlera.content;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.SettingsData;
import com.fenlera.service.BalanceCheckService;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class BalanceCheckReceiver extends BroadcastReceiver {
	private final String TAG = BalanceCheckReceiver.class.getSimpleName();

	/**
	 * Set at the start of onReceive; setBalanceCheckAlarmMOS reads it, so it must be loaded before
	 * that call.
	 */
	private SettingsData mSettingsData;

	private void setBalanceCheckAlarmMOS(final Context context) {
		// Delay until the next occurrence of the stored limit-balance time, as computed by
		// DateTimeHelper.get24HourInterval.
		long interval_millis = DateTimeHelper.get24HourInterval(mSettingsData.getLimiteBalanceTime());

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager != null) {
			LogHelper.d(TAG, ">>>>> setBalanceCheckAlarmMOS regi interval:" + interval_millis);

			// Built with the same request code 0 and target each time, so cancel removes the alarm
			// set on the previous receipt.
			PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(context,	null, BalanceCheckReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);

			// 기존 등록된 알람을 취소 한다
			alarmManager.cancel(pendingIntent);
			
			// Below API 23 a repeating alarm is set; from API 23 a single alarm that may fire in
			// idle mode is set, which only keeps recurring because each receipt calls this method
			// again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + interval_millis, interval_millis,
						pendingIntent);
			} else {
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + interval_millis,
						pendingIntent);
			}
		}

	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		LogHelper.d(TAG, ">>>>> onReceive BUILD_DATE : " + AppManager.getInstance(context.getApplicationContext()).getBuildDate());

		Utils.getPowerService(context, TAG);

		mSettingsData = SettingsData.getInstance(context);
		
		// 잔액알림 다음 예약 처리
		setBalanceCheckAlarmMOS(context);
		
		//초기 서비스Init체크
		if (AppInfoHelper.needStopService(context)) {
			LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
		}
		// sim card 장착 여부 체크
		else if (!DeviceInfoHelper.isSim(context)) {
			LogHelper.d(TAG, ">>>>> skip 심없음");
		}
		// 비행기 모드 체크
		else if (DeviceInfoHelper.isAirplaneMode(context)) {
			LogHelper.d(TAG, ">>>>> Airplane ");
		} else if (mSettingsData.getPushBalance()) {
			// The service starts only after all three device checks pass and the balance-push
			// setting is on.
			ServiceUtil.startService(context, new Intent(context, BalanceCheckService.class));
		}

	}
}
