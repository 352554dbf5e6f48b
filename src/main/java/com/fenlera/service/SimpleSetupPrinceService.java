/*
 * Runs as a short-lived foreground service. It checks the device's telecom and stored identity,
 * then reads the Tmoney card's balance. When the balance is at or under the saved low-limit
 * amount, it walks a chain of server requests. onStartCommand fills the shared holders mTmoneyData
 * and mSimpleSetupData, which the later callbacks read, so those callbacks depend on it having run
 * first. onTmoneyInfoSuccess asks for the setup list, and onReceivedSimpleSetupInfoResult branches
 * on the returned command: it looks up the execution list and registers an execution when none is
 * found. Every failure or terminal branch calls stopSelf, and identity mismatches also post a
 * notification.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class SimpleSetupPrinceService extends Service implements OnTmoneyInfoListener, SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener
{
	private final String TAG = SimpleSetupPrinceService.class.getSimpleName();
	/**
	 * Id used only for the foreground notification in onCreate; sendNotification posts under a
	 * separate id, 99999.
	 */
	private final int FOREGROUND_NOTIFICATION_ID = 869472849;
	
	/**
	 * Only assigned in onStartCommand, and sendNotification relies on that assignment having
	 * happened.
	 */
	private Context mContext;

	public SimpleSetupPrinceService() { }

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
		LogHelper.d(TAG, ">>>>> onCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ServiceUtil.stopForeground(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is meant to be started, so a bind request gets no
		// binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogHelper.d(TAG, ">>>>> onStartCommand");

		// The callbacks below read these fields instead of taking them as parameters, so they are
		// refreshed on every start.
		mContext = getApplicationContext();
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());

		// Each early exit posts the notification, calls stopSelf and returns START_NOT_STICKY, so
		// the system does not recreate the service after it stops.
		if (DeviceInfoHelper.isAbleTelecom(mContext) == false)
		{
			LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");

			sendNotification();

			stopSelf();
			return START_NOT_STICKY;
		}

		// A stored telecom or phone number that no longer matches the device takes the same
		// notify-and-stop path.
		if (mTmoneyData.isDifferentTelecom(mContext) || mTmoneyData.isDifferentTelNo(mContext))
		{
			LogHelper.d(TAG,">>>>> stopSelf() different uism");

			sendNotification();

			stopSelf();
			return START_NOT_STICKY;
		}

		// Loaded only once the identity checks pass; onTmoneyInfoSuccess and the request builders
		// read it.
		mSimpleSetupData = SimpleSetupData.getInstance(getApplicationContext());

		// The card is queried only when both the partner check and the prepaid check hold;
		// otherwise the service stops without a notification. The Tmoney call reports back to this
		// object through onTmoneyInfoSuccess or onTmoneyInfoFail.
		if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY) == true && mTmoneyData.isPrePaidPlatform() == true)
			new Tmoney(getApplicationContext()).info(this);
		else
			stopSelf();

		return START_NOT_STICKY;
	}

	/** Tmoney > */
	@Override
	public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance)
	{
		LogHelper.d(TAG,">>>>> onTmoneyInfoSuccess");

		// A card number that differs from the stored one is handled like the identity mismatches
		// in onStartCommand.
		if (mTmoneyData.isDifferentTmoneyCard(cardNo))
		{
			LogHelper.d(TAG, ">>>>> stopSelf() different tmoney");

			sendNotification();

			stopSelf();
			return;
		}

		// The threshold comes from the first stored setup entry, parsed by Utils.getParseInt.
		int simple_setup_LowLimitAmount = Utils.getParseInt(mSimpleSetupData.getSimplSetupPrinceData(0).getLowLimitSetupAmount());
		
		LogHelper.d(TAG, ">>>>> LowLimitAmount : "+simple_setup_LowLimitAmount);
		LogHelper.d(TAG, ">>>>> balance : "+balance);

		// Example: with a limit of 5000, any balance from 0 through 5000 requests the list and
		// 5001 stops; a limit of 0 or below stops whatever the balance.
		if(simple_setup_LowLimitAmount > 0) {
			// 현재 잔액이 0 포함 신청 정보의 충전가능 잔액과 같거나 작을때만 충전
			if(balance >= 0 && balance <= simple_setup_LowLimitAmount)
				requestSimpleSetupList();
			else
				stopSelf();
		} else {
			stopSelf();
		}
		
	}

	@Override
	public void onTmoneyInfoFail(String code, String message) {
		// The code and message are ignored; any card read failure just ends the service.
		stopSelf();
	}
	/** </ Tmoney */


	/** Prince > */
	public void requestRegistExcution() {

		LogHelper.d(TAG, ">>>>> startRegistRequestAction");

		SimpleSetupInfoResultData princeData = mSimpleSetupData.getSimplSetupPrinceData(0);

		SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();

		requestData.setSimpleSetupSeq(princeData.getSimpleSetupSeq());
		requestData.setSendMemberCardNo(princeData.getSendMemberCardNo());
		requestData.setSendMemberTelNo(princeData.getSendMemberTelNo());
		requestData.setReceiveMemberCardNo(princeData.getReceiveMemberCardNo());
		requestData.setReceiveMemberTelNo(princeData.getReceiveMemberTelNo());

		// The reply comes back through onReceivedSimpleSetupInfoResult, where the A000080 branch
		// ends the service.
		new SimpleSetupInfoInterface(getApplicationContext(), this).requestRegistExcution(requestData);
	}

	public void requestSimpleSetupList() {
		// Asks for the setup entries where this device's stored card and phone are the receiver,
		// filtered by status code 1030.
		SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();

		requestData.setReceiveMemberCardNo(mTmoneyData.getCardNumber());
		requestData.setReceiveMemberTelNo(mTmoneyData.getTelNumber());
		requestData.setSimpleSetupStatusCode("1030");

		new SimpleSetupInfoInterface(getApplicationContext(), this).requestSimpleSetupListForPrince(requestData);
	}

	private void requestExcutionList(SimpleSetupInfoResultData resultData, String progressStatusCode)
	{
		// Fetches at most one record (page 1, size 1) for the given setup sequence and status
		// codes. The date range comes from mSimpleSetupData. The A000110 branch only tests whether
		// any record came back.
		SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
		requestData.setSimpleSetupSeq(resultData.getSimpleSetupSeq());                  // 간편설정 순번
		requestData.setProgressStatusCode(progressStatusCode);                          // 진행상태 코드
		requestData.setReceiveMemberCardNo(mTmoneyData.getCardNumber());           // 충전 받는 사람 카드 번호
		requestData.setReceiveMemberTelNo(mTmoneyData.getTelNumber()); // 충전 받는 사람 전화번호
		requestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());                 // 검색 시작
		requestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());                  // 검색 종료
		requestData.setCurrentPage("1");
		requestData.setPageSize("1");

		new SimpleSetupInfoInterface(getApplicationContext(), this).requestExcutionListForPrince(requestData);
	}

	/** < Prince  */



	/**< NetWork */
	@Override
	public void onReceivedSimpleSetupInfoError(final String errorCode, final String errorMsg, final String cmd)
	{
		// An error from any of the three requests ends the service; none is retried.
		stopSelf();
	}

	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result)
	{
		// Dispatches on the response's command string; a command other than these three falls
		// through without calling stopSelf.
		if(result.getCommand().equals("A000070"))
		{
			if (result.getResultListCount() > 0)
			{
				//LOG EXCUTION 요청 시작
				LogHelper.d(TAG, "::CMD_SIMPLE_SETUP_LIST_FOR_PRINCE request excution list");

				// Only the first listed entry is used; its sequence drives the lookup, with codes
				// 1020 and 1025 passed as one comma-joined string.
				requestExcutionList(result.getResultList().get(0), "1020,1025");
			}
			else
			{
				//LOG 목록 없음 종료
				LogHelper.d(TAG, "::CMD_SIMPLE_SETUP_LIST_FOR_PRINCE nothing list");

				stopSelf();
			}
		}
		else if (result.getCommand().equals("A000110"))
		{
			//LOG 이미 등록 되었음 종료
			if (result.getResultListCount() > 0)
			{
				LogHelper.d(TAG, "::CMD_EXCUTION_LIST_FOR_PRINCE = "+result.getResultList().get(0).getProgressStatusCode());

				stopSelf();
			}
			else
			{
				//LOG 서버 등록 안됨 등록 시작
				LogHelper.d(TAG, "::CMD_EXCUTION_LIST_FOR_PRINCE Tmoney.Info");

				// requestRegistExcution builds its request from the first stored setup entry, not
				// from the entry in the list response.
				requestRegistExcution();
			}

		}
		else if (result.getCommand().equals("A000080"))
		{
			//LOG 서버 등록완료 종료
			LogHelper.d(TAG, "::CMD_REGIST_EXCUTION Done Regist");

			stopSelf();
		}
	}
	/**
	 * < NetWork
	 */


	/** SimpleSetup > */
	private SimpleSetupData mSimpleSetupData;
	private TmoneyData mTmoneyData;

	public void sendNotification()
	{
		NotificationCompat.Builder builder = NotificationHelper.builder(mContext);

		// Nothing is posted when NotificationHelper.builder returns null.
		if(builder == null) return;

		// Cancelling id 99999 first removes any earlier notification before the new one is shown
		// under the same id.
		NotificationHelper.cancel(mContext, 99999);
		NotificationHelper.notify(mContext, 99999, builder);
	}
	/** </ SimpleSetup */
}
