/*
 * Asks the Tmoney helper for card info on each start command and, if that succeeds, runs an
 * MBR0003Instance request whose MBR0003ResponseDTO reply is stored in the shared TmoneyData
 * preferences. onCreate enters the foreground and obtains TmoneyData before any callback can use
 * it. Each outcome, whether a failure at either step or a stored reply, ends with stopSelf, and
 * onDestroy then leaves the foreground.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.ServiceUtil;

/**
 *	<pre>
 *	Description  : 솔루션(T-머니 Base) Info API 요청 Service
 *	Applications : com.fenlera.service.PaycoService
 */
public class PaycoService extends Service implements OnTmoneyInfoListener {

	private final String TAG = PaycoService.class.getSimpleName();
	private final int FOREGROUND_NOTIFICATION_ID = 748274839;
	
	private TmoneyData mTmoneyData;
	private Tmoney mTmoney;

    /**
     * {@inheritDoc}
     */
	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is refused by returning null.
		return null;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void onCreate() {
		super.onCreate();
		// The service goes to the foreground at once, before the async requests below are started.
		ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ServiceUtil.stopForeground(this);
	}

    /**
     * Tmoney Info 요청
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogHelper.d(TAG,">>>>> onStartCommand");
		// A new Tmoney object is made for each start command, and its result comes back through
		// this service's onTmoneyInfo callbacks.
		mTmoney = new Tmoney(getApplicationContext());
		mTmoney.info(this);
		// NOT_STICKY: if the process is killed, the system does not recreate the service to run it
		// again.
		return START_NOT_STICKY;
	}

    /**
     * T-Money Info Listener
     *
     * @param errCode
     * @param errMsg
     */
	@Override
	public void onTmoneyInfoFail(String errCode, String errMsg) {
		stopSelf();
	}


    /**
     * T-Money Info Listener
     *
     * @param cardNum
     * @param telNo
     * @param balance
     */
	@Override
	public void onTmoneyInfoSuccess(String cardNum, String telNo, int balance) {

		// The reply is handled in this anonymous listener, and both of its outcomes stop the
		// service.
		MBR0003Instance mbr0003Instance = new MBR0003Instance(this, new APIInstance.OnConnectionListener() {
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST EAPI_CONST, String errCode, String errMsg) {
				LogHelper.d(TAG, "MBR0003Instance Error  : " + errMsg);
				stopSelf();
			}

			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO _dto) {
				// The cast expects the MBR0003 request to report an MBR0003ResponseDTO. Any other
				// type would throw ClassCastException before the data is saved.
				MBR0003ResponseDTO dto = (MBR0003ResponseDTO) _dto;
				mTmoneyData.setTmoneyData(dto);
				stopSelf();
			}
		});
		
		mbr0003Instance.execute();
	}
}
