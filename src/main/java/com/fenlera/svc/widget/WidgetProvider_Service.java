/*
 * Background service that refreshes widget data. It first checks whether the device can run the
 * query, then reads the card balance through Tmoney. On a full refresh it also fetches the point
 * total and then the admin widget event, storing each result in WidgetData. The calls are chained
 * through three listeners: the balance listener starts the point request, the point listener
 * starts the admin request, and the admin listener ends the run. Ending goes through refreshDone,
 * which broadcasts WIDGET_SUCCESS_TDATA and stops the service.
 */
package com.fenlera.svc.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.WidgetData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.ServiceUtil;

/**
 * @ClassName    	: WidgetProvider_Service
 * @Description  	: Widget 데이터 수집 하는 Service
 */
public class WidgetProvider_Service extends Service {
	private final String 					TAG = getClass().getSimpleName();
	private final int 						FOREGROUND_NOTIFICATION_ID = 263819375;
	
	private Context 						mContext;
	private AdminInterface					mAdminInterface;
	private PointInterface 					mPointInterface;
	private MemberData 						mMemberData;
	private Tmoney 							mTmoney;
	private WidgetData 						mWidgetData;
	
	/**
	 * Set on each start command from the WidgetRefreshAll extra and read later by the balance
	 * listener; false means a balance-only refresh.
	 */
	private boolean 						isRefreshAll;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// The foreground start happens before any other setup in onCreate.
		ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);

		mContext = getApplicationContext();
		mWidgetData = WidgetData.getInstance(mContext);
		mMemberData = MemberData.getInstance(mContext);
		mTmoney = new Tmoney(mContext);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		ServiceUtil.stopForeground(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isStart = true;
		// A missing extra defaults to false, so only the balance is refreshed.
		isRefreshAll = intent.getBooleanExtra("WidgetRefreshAll", false); 
		
		// Three skip cases are checked in this order: needStopService, no SIM, airplane mode. Any
		// one of them skips all network work.
		if (AppInfoHelper.needStopService(mContext)) {
			LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
			isStart = false;
		} else if (!DeviceInfoHelper.isSim(mContext)) {
			LogHelper.d(TAG, ">>>>> skip 심없음");
			isStart = false;			
		} else if (DeviceInfoHelper.isAirplaneMode(mContext)) {
			LogHelper.d(TAG, ">>>>> Airplane ");
			isStart = false;
		}

		// The interfaces are built only here, so the point and admin listeners can fire only after
		// a start that passed the checks.
		if (isStart) {
			mPointInterface = new PointInterface(mContext, mOnPointInterfaceListener, mMemberData.isTMileageJoiner());
			mAdminInterface = new AdminInterface(mContext);
			mAdminInterface.setOnAdminInterfaceListener(mOnAdminInterfaceListener);
			mTmoney.infoNew(mOnTmoneyInfoListener);
		} else {
			// -1 marks the balance as unavailable, and the widget is still told that the refresh
			// finished.
			mWidgetData.setLastBalance(-1);
			refreshDone();
		}
		

        // With START_NOT_STICKY the system does not recreate the service if it is killed
        // mid-refresh.
        return START_NOT_STICKY;
    }

	/**
	 * @Method    		: refreshDone
	 * @Description  	: 새로고침 작업 완료
	 */
	private void refreshDone() {
		TEtc.getInstance().sendBroadcast(null, mContext, "com.fenlera.svc.widget.WIDGET_SUCCESS_TDATA");

		stopSelf();		// 서비스 정지
	}

	/**
	 * @InnerClass		: OnTmoneyInfoListener
	 * @Description		: TMoney 정보 Listener
	 */
	private OnTmoneyInfoListener 				mOnTmoneyInfoListener = new OnTmoneyInfoListener() {
		@Override
		public void onTmoneyInfoFail(String lastError, String lastErrorMsg) {
			LogHelper.d(TAG,"onTmoneyInfoFail");
			// A failed balance read still stores -1 and, on a full refresh, continues to the point
			// request; if that request throws, the run ends at once instead of waiting for a
			// callback.
			mWidgetData.setLastBalance(-1);			
			if (isRefreshAll)
				try {
					mPointInterface.requestPointInfo(new PointRequestData());
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					refreshDone();
				}
			else
				refreshDone();
		}

		@Override
		public void onTmoneyInfoSuccess(String cardId, String rmnDepAmt, int lastBalance) {
			LogHelper.d(TAG,"onTmoneyInfoSuccess");
			mWidgetData.setLastBalance(lastBalance);
			
			if (isRefreshAll)  
				mPointInterface.requestPointInfo(new PointRequestData());
			else
				refreshDone();
		}
	};

	/**
	 * @InnerClass		: OnPointInterfaceListener
	 * @Description		: TMoney Point Listener
	 */
	private PointInterface.OnPointInterfaceListener	mOnPointInterfaceListener = new PointInterface.OnPointInterfaceListener() {
		@Override
		public void onReceivedPointError(String code, String message, String command) {
			refreshDone();
		}

		@Override
		public void onReceivedPointResult(PointResult pointResult) {
			LogHelper.d(TAG, "point succese");
			// The point value is converted with MoneyHelper.getPointInt before saving, and then
			// the admin event request follows.
			mWidgetData.setLastPoint(MoneyHelper.getPointInt(pointResult.getResultData().getPtuPoint()));
			
			mAdminInterface.requestAdminEventOneWidget(new AdminRequestData());
		}
	};

	/**
	 * @InnerClass 		: OnAdminInterfaceListener
	 * @Description		: Admin 위젯 이벤트 Listener
	 */
	private AdminInterface.OnAdminInterfaceListener 					
											mOnAdminInterfaceListener = new AdminInterface.OnAdminInterfaceListener() {
		
		@Override
		public void onReceivedAdminResult(AdminResult aResult) {
			// A zero count leaves the previously stored widget data in place.
			if (aResult.getCount() != 0)
				mWidgetData.setWidgetData(aResult);
			refreshDone();
		}
		
		@Override
		public void onReceivedAdminError(int aErrorCode, String aErrorMsg) {
			LogHelper.d(TAG, "message  :" + aErrorCode + aErrorMsg);
			refreshDone();

		}
	};
}
