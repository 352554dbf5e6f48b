/*
 * Starts PaycoService at most once per ten seconds. The last start time is kept in TempData. A
 * broadcast within ten seconds of that time, before or after it, is dropped. Otherwise the time is
 * saved, the service is started and the manager's setFunction is called.
 */
package com.fenlera.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;
import com.fenlera.service.PaycoService;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class PaycoReceiver extends BroadcastReceiver 
{	
	private final String TAG	= PaycoReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		TempData 	tempData 	= TempData.getInstance(context.getApplicationContext());
		
		final long  currentTime	= System.currentTimeMillis();
		final long  lastSaveTime= tempData.getPaycoStartLastTime();
		// Math.abs also covers a clock that moved back: last 50000 and now 45000 give a gap of
		// 5000, so the broadcast is ignored.
		final long  gabTime		= Math.abs(currentTime - lastSaveTime);
		Utils.getPowerService(context, TAG);
		LogHelper.e(TAG, "onReceive " + lastSaveTime + " | " + gabTime);
		// ignore repeated starts within 10 seconds
		if(10000L > gabTime) return;
		LogHelper.d(TAG, "startService");
		tempData.setPaycoStartLastTime(currentTime);
		ServiceUtil.startService(context, new Intent(context, PaycoService.class));
		AppManager.getInstance(context).getMgrPayco().setFunction();
	}

}
