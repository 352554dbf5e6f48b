package com.cysanix.smarttouch.sem.std;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.GlobalRepository;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.common.USPSubscriptionManager;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import java.util.Arrays;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * Trasnsportation without Rightsfor Secure Element를 위한 라이브러리 클래스 구현체
 * <br/>
 * <p>
 * TWR(Transportation Without Rights)
 * <p/>
 * <table border="1">
 * <tr>
 * <td>Feature</td>
 * <td>Description</td>
 * <tr>
 * <tr>
 * <td>COMPONENT_ID</td>
 * <td>"STD_TWR"</td>
 * <tr>
 * <tr>
 * <td>getInstance(Context)</td>
 * <td>Return TransportationWithoutRight's object.</td>
 * <tr>
 * <tr>
 * <td>initialize(String, SEManagerConnection)</td>
 * <td>called <code>onServiceConnected</code> in <code>SEManagerConnection</code>
 * </td>
 * <tr>
 * <tr>
 * <td>getBalance(int)</td>
 * <td>Returns the balance of the selected card type</td>
 * <tr>
 * <tr>
 * <td>readRecordTrans(int)</td>
 * <td>Returns the transaction history record</td>
 * <tr>
 * <tr>
 * <td>readRecordPurse(int)</td>
 * <td>Returns the purse history record</td>
 * <tr>
 * <tr>
 * <td>readRecordTransPurse(int)</td>
 * <td>Returns the transaction and purse history records</td>
 * <tr>
 * 
 * <table>
 * @see com.cysanix.smarttouch.sem.std.TransportationWithoutRight#readRecordTrans(int)
 * @see com.cysanix.smarttouch.sem.std.TransportationWithoutRight#readRecordPurse(int)
 * @see com.cysanix.smarttouch.sem.std.TransportationWithoutRight#readRecordTransPurse(int)
 */
public class TransportationWithoutRight extends AbstractSEM implements
		AbstractWorker.OnWorkerListener {

	/**
	 * <p>
	 * Transportation without rights - Tmoney 를 식별자 타입 코드
	 * <p>
	 * <table border="1">
	 * <tr>
	 * <td>Element</td>
	 * <td>Value</td>
	 * <tr>
	 * <tr>
	 * <td></td>
	 * <td>1</td>
	 * <tr>
	 * 
	 * @see TransportationWithoutRight#getBalance(int)
	 */
	public static final int TYPE_OF_TMONEY = 1;

	/**
	 * <p>
	 * Transportation without rights - Cash(Cashbee) 식별자 타입 코드
	 * <p>
	 * <table border="1">
	 * <tr>
	 * <td>Element</td>
	 * <td>Value</td>
	 * <tr>
	 * <tr>
	 * <td></td>
	 * <td>2</td>
	 * <tr>
	 * 
	 * @see TransportationWithoutRight#getBalance(int)
	 */
	public static final int TYPE_OF_CACHBEE = 2;

	/** Library 구현 클래스 아이디 */
	public static final String COMPONENT_ID = "STD_TWR";

	/**
	 * 트랜잭션 히스토리 태그
	 */
	private static final byte transTag = 0x1C;

	/**
	 * 충전 히스토이 태그
	 */
	private static final byte purseTag = 0x24;

	/**
	 * tmoney aid
	 */
	private static final byte[] tmoneyAid = { (byte) 0xD4, 0x10, 0x00, 0x00, 3,
			0, 1 };

	/**
	 * Cashbee aid
	 */
	private static final byte[] cashbeeAid = { (byte) 0xD4, 0x10, 0x00, 0x00,
			20, 0, 1 };

	/**
	 * 3 CH 을 닫아야 하는 카드 모델 목록
	 */
	private static final String[] closeCardModels = { "11063", "12053",
			"11043", "11093" };

	/** 싱글턴 Java패턴으로 구현 */
	private static TransportationWithoutRight instance;

	/** 기본 구독 정보 변경 수신 리시버 */
	BroadcastReceiver subscriptionReceiver;

	/**
	 * 캐시비 패키지 명
	 */
	private final String cashbeePackage = "com.ebcard.skcashbee";

	/** Multi Usim 지원을 위한 사용자 구독정보 수신 클래스 */
	private USPSubscriptionManager subscriptionManager = null;

	/**
	 * A constructor of TransportationWithoutRight.<br/>
	 * 
	 * @param context
	 * @param compId
	 */
	private TransportationWithoutRight(Context context, String compId) {
		// 부모 클래스에서 멤버변수를 담당한다
		super(context, compId);
		LOG.info(">> TransportationWithoutRight()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compId);
	}

	/**
	 * 컴포넌트의 현재 상태 및, smartCard 의 사용가능 여부를 체크한다
	 * 
	 * @throws Exception 컴포넌트의 사용 가능상태가 아닌경우에 발생.
	 */
	private void checkReady() throws Exception {
		LOG.info(">> beforeExecute()");

		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException(
					"***** component state is not connected !!");
		}

		// The card handle is refreshed from the repository on each check, so this must run before
		// any card use. State 50 is the only state accepted as connected.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		if (getState() != 50) {
			throw new STIllegarStateException(
					"***** component state is not connected !!");
		}

		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException(
					"***** smartcard is not available !!");
		}
	}

	/**
	 * Tmoney 잔액정보를 가져오는 함수
	 * 
	 * @return 잔액 // -1 : tmoney exception
	 */
	private long getTmoneyBalance2() {

		LOG.info(">> getTmoneyBalance()");

		long tmoneyBalance = -1;

		try {

			if (m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}

			// This path does not call checkReady itself and relies on getBalance having done so.
			// The Cashbee path checks again.
			prepareCard();

			byte[] resp = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneyAid);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

			byte[] getBalanceAPDU = new byte[] { (byte) 0x90, 0x4C, 0x00, 0x00,
					0x04 };

			resp = m_oSmartcard.transmit(getBalanceAPDU);

			if (m_oSmartcard.isResponseSuccess(resp) == true) {
				// Only a successful response sets the balance, taken from its first four bytes;
				// otherwise -1 is returned.
				tmoneyBalance = Util.BytesToIntByBidEndian(resp, 0, 4);
				LOG.info("++ balance : [%s]", tmoneyBalance);
			}

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (m_oSmartcard != null) {
				// The card is disconnected on every path, including failures before connect()
				// succeeded.
				m_oSmartcard.disconnect();
			}
		}

		return tmoneyBalance;
	}

	/**
	 * 캐시비 잔액정보를 가져오는 함수
	 * 
	 * @return 잔액 // -1 : 예외발생(exception)
	 */
	private long getCashbeeBalance2() {

		LOG.info(">> getCashbeeBalance()");

		long cashbeeBalance = -1;

		try {

			checkReady();

			if (m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareCard();

			byte[] resp = m_oSmartcard.cmdSELECT(COMPONENT_ID, cashbeeAid);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

			byte[] getBalanceAPDU = new byte[] { (byte) 0x90, 0x4C, 0x00, 0x00,
					0x04 };

			resp = m_oSmartcard.transmit(getBalanceAPDU);

			if (m_oSmartcard.isResponseSuccess(resp) == true) {
				cashbeeBalance = Util.BytesToIntByBidEndian(resp, 0, 4);
				LOG.info("++ balance : [%s]", cashbeeBalance);
				LOG.info("++ response : [%s]", BinaryUtil.toHexString(resp, 0,
						resp.length));
			}

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return cashbeeBalance;
	}

	private void prepareCard() throws Exception {
		int connectCd = m_oSmartcard.connect();
		// connect() must return a positive code; only the value 2 also enables the channel 3 check
		// below.
		if (connectCd <= 0) {
			throw new Exception("[ Smartcard connection failed ]");
		}

		String availableIccid = null;

		try {
			availableIccid = m_oSmartcard.getICCID();
		} catch (Exception e) {
			LOG.error(e);
		}

		LOG.debug("++ availableIccid from EFfile [%s]", availableIccid);

		// An ICCID that cannot be read from the card, or comes back empty, falls back to the
		// repository value. If both are empty the channel check is skipped.
		if (Util.isEmpty(availableIccid)) {
			availableIccid = m_oGlobalRepository.availableIccid();
			LOG.debug("++ availableIccid from SEIOAgent[%s]", availableIccid);
		}

		if (Util.isEmpty(availableIccid) == false) {
			// Iccid 가 없는 경우 3 CH 체크를 하지 않는다
			if (2 == connectCd) {
				// Characters 6 to 10 of the ICCID are compared with closeCardModels. An ICCID
				// shorter than 11 characters throws here, and the caller's catch turns that into a
				// failed read.
				String cardModel = availableIccid.substring(6, 11);
				LOG.info("++ check ch 3 close cardmodel !! cardmodel: [%s]",
						cardModel);
				// 해당 카드 모델인 경우 3 CH 을 닫는 명령을 전송한다
				if (Arrays.asList(closeCardModels).contains(cardModel) == true) {
					// This ISO 7816-4 MANAGE CHANNEL command with P1 0x80 closes logical channel
					// 3. It is sent only when connect() returned 2 and the model matches, and its
					// response is not checked.
					m_oSmartcard.transmit(new byte[] { 0x00, 0x70, (byte) 0x80,
							0x03 });
				}
			}
		}
	}

	/**
	 * Returns an instance of the <code>TransportationWithoutRight</code> for
	 * the singleton pattern implementation
	 * 
	 * @return TransportationWithoutRights class
	 */
	public static TransportationWithoutRight getInstance(Context context) {
		// Component_id = compId
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		// The first call's context is kept, and the context passed to later calls is ignored.
		if (instance == null) {
			instance = new TransportationWithoutRight(context, COMPONENT_ID);
		}
		return instance;
	}

	protected void actionDefaultSubscriptionChange(AbstractSEM comp) {

		LOG.info(">> actionDefaultSubscriptionChange ");

		unregisterSubscriptionReceiver();

		// The receiver is registered only when multi-UICC is available and checkActiveCnt passes.
		// Otherwise subscription changes are not watched.
		if (LibraryFeatures.isMultiUiccAvailableYn() == false) {
			return;
		}

		if (subscriptionManager.checkActiveCnt() == false) {
			return;
		}

		final AbstractSEM comp2 = comp;

		LOG.info("++ action CompId :[%s]", comp.getCompID());

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED");

		// The default id is read once here, so every later broadcast is compared with the value at
		// registration.
		final int defaultSubscriptionId = subscriptionManager
				.getGetDefaultSubscriptionId();

		subscriptionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String name = intent.getAction();
				LOG.debug("++ onReceive name :[%s]", name);

				if (name
						.equals("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED")) {

					if (m_oGlobalRepository == null) {
						return;
					}

					Bundle bundle = intent.getExtras();
					int subsIdx = bundle
							.getInt("android.telephony.extra.SUBSCRIPTION_INDEX");

					LOG.debug(
							"getExtras [%s], getDefaultSubscriptionId [%s] ",
							subsIdx, defaultSubscriptionId);

					// Finalization happens only when a positive default id was captured at
					// registration and the broadcast reports a different index while the component
					// is in state 50. The receiver then unregisters itself and finalizes with -88.
					if (defaultSubscriptionId > 0
							&& (subsIdx != defaultSubscriptionId)
							&& comp2 != null
							&& comp2.getState() == 50) {
						LOG.info("++ finalize Comp :[%s]", comp2.getCompID());
						m_oContext.unregisterReceiver(subscriptionReceiver);
						finalizeState(-88);
					}
				}
			}
		};

		m_oContext.registerReceiver(subscriptionReceiver, filter);
	}

	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		unregisterSubscriptionReceiver();
		super.finalize();
	}

	private void unregisterSubscriptionReceiver() {
		if (subscriptionReceiver != null) {
			try {
				m_oContext.unregisterReceiver(subscriptionReceiver);
			} catch (IllegalArgumentException e) {
				LOG.error(e);
			}
			subscriptionReceiver = null;
		}
	}

	@Override
	public void finalizeState(int state) {
		LOG.info(">> finalizeState()");
		super.finalizeState(state);
	}

	/**
	 * TMONEY 금액을 가져오는 함수
	 * 
	 * @param type
	 *            대중교통 타입 <br/>
	 *            <code>TransportationWithoutRight.TYPE_OF_TMONEY</code> or <br/>
	 *            <code>TransportationWithoutRight.TYPE_OF_CACHBEE</code> <br/>
	 * @return 금액 <br/>
	 * 
	 *         -1 : tmoney exception <br/>
	 */
	public long getBalance(int type) {

		LOG.info(">> getBalance()");
		LOG.info("++ type : [%s]", type);

		long tmoneyBalance = -1;

		try {

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReady();

			// Balance reads are refused while the worker pool reports it is working.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			switch (type) {
			case TYPE_OF_TMONEY:
				tmoneyBalance = getTmoneyBalance2();
				break;
			case TYPE_OF_CACHBEE:
				tmoneyBalance = getCashbeeBalance2();
				break;
			default:
				throw new Exception("[ invalid parameter(type) ]");
			}
		} catch (Exception e) {
			LOG.error(e);
			// Every failure, including an unknown type, collapses to -1, so callers cannot tell
			// which check failed.
			tmoneyBalance = -1;
		}

		return tmoneyBalance;
	}

	@Override
	public void initialize(String stId, SEManagerConnection connection) {

		LOG.info(">> initialize()");
		LOG.info("++ stId : [%s]", stId);
		LOG.info("++ connection : [%s]", connection);

		setState(0);
		int errorCode = -99;

		try {

			LOG.setLogTag("SecureElementManager");
			LOG.setReleaseMode(LibraryFeatures.isRELEASE());

			if (stId == null || stId.length() < 1) {
				LOG.info(">> initialize 0 - stId[" + stId + "]");
				throw new IllegalArgumentException("***** nopKey is invalid !!");
			}

			this.m_strStId = stId;
			setState(0);
			this.m_onSEManagerConnection = connection;

			if (m_oGlobalRepository == null) {
				m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);
			}

			// Multi Usim 지원
			subscriptionManager = m_oGlobalRepository
					.uspSubsManagerInitialize(m_oContext);
			// subscriptionManager is assigned just above and must stay before
			// actionDefaultSubscriptionChange, which dereferences it without a null check.
			m_oGlobalRepository.requestBindWithoutRight(this, m_strStId,
					connection);

			// Multi Usim 지원
			actionDefaultSubscriptionChange(this);

		} catch (IllegalArgumentException e) {
			LOG.error(e);
			LOG.info(">> initialize 1 - stId[" + stId + "]");
			// Only a null stId reports -2. An empty stId and any other exception report -99.
			if (stId == null) {
				errorCode = -2;
			}
			setState(errorCode);
			connection.onServiceDisconnected(getCompID(), errorCode);
		} catch (Exception e) {
			LOG.error(e);
			setState(errorCode);
			connection.onServiceDisconnected(getCompID(), errorCode);
		}
	}

	@Override
	public void onDispatchFromWorker(APITypeCode api, String status,
			String message) {
		// Worker callbacks are only logged and change no state.
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
	}

	@Override
	public void onTerminateFromWorker(APITypeCode api,
			APIResultCode resultCode, Object object) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", resultCode);
		LOG.info("++ resultData : [%s]", object);
	}

	/**
	 * 거래 히스토리 레코드를 가져오는 함수
	 * <p>
	 * STD_TWR + APDU[00 B2 RecordNumber 1C 34]<br/>
	 * <p/>
	 * 
	 * @param recodeNumber
	 *            히스토리 레코드 번호(1 ~ )
	 * @return 거래 정보
	 */
	public byte[] readRecordTrans(int recodeNumber) {

		LOG.info(">> readRecordTrans()");
		LOG.info("++ recodeNumber : [%s]", recodeNumber);

		byte[] resp = null;

		try {

			checkReady();

			if (m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareCard();

			// Any failure, including a failed select or read, returns null.
			resp = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneyAid);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

			// The record number is cast to one byte, so 256 and above wrap, for example 257 is
			// sent as 1. The last byte asks for 0x34 (52) bytes.
			byte[] readRecordAPDU = new byte[] { 0x00, (byte) 0xB2,
					(byte) recodeNumber, transTag, 0x34 };

			resp = m_oSmartcard.transmit(readRecordAPDU);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

		} catch (Exception e) {
			LOG.error(e);
			resp = null;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return resp;
	}

	/**
	 * 충전 히스토리 레코드를 가져오는 함수
	 * 
	 * @param recodeNumber
	 *            히스토리 레코드 번호(1 ~ )
	 * @return 충전 정보
	 */
	public byte[] readRecordPurse(int recodeNumber) {

		LOG.info(">> readRecordPurse()");
		LOG.info("++ recodeNumber : [%s]", recodeNumber);

		byte[] resp = null;

		try {

			checkReady();

			if (m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareCard();

			resp = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneyAid);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

			byte[] readRecordAPDU = new byte[] { 0x00, (byte) 0xB2,
					(byte) recodeNumber, purseTag, 0x1A };

			resp = m_oSmartcard.transmit(readRecordAPDU);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

		} catch (Exception e) {
			LOG.error(e);
			resp = null;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return resp;
	}

	/**
	 * 거래 정보와 충전 정보를 persing하기 위한 Data<br/>
	 * TAG(1byte : 0x1C, 0x24) + LENGTH(1byte) + VALUE
	 * <p>
	 * STD_TWR + APDU[00 B2 RecordNumber 1C 34] 와<br/>
	 * STD_TWR + APDU[00 B2 RecordNumber 24 1A] 의 응답을 이어 붙인다.
	 * 
	 * @param recodeNumber
	 *            히스토리 레코드 번호(1 ~ )
	 * @return 거래 정보와 충전 정보
	 */

	public byte[] readRecordTransPurse(int recodeNumber) {

		LOG.info(">> readRecordTransPurse()");
		LOG.info("++ recodeNumber : [%s]", recodeNumber);

		byte[] resp = null;

		try {

			checkReady();

			if (m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}

			prepareCard();

			resp = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneyAid);

			if (m_oSmartcard.isResponseSuccess(resp) == false) {
				throw new Exception("[ select failed ]");
			}

			// 거래내역 요청
			byte[] readTransRecordAPDU = new byte[] { 0x00, (byte) 0xB2,
					(byte) recodeNumber, transTag, 0x34 };

			// Neither record response is checked for success; whatever each transmit returns is
			// packed as is. If either is null, reading its length throws and the method returns
			// the earlier select response.
			byte[] responseReadRecordTrans = m_oSmartcard
					.transmit(readTransRecordAPDU);

			// 충전및 사용 내역 요청
			byte[] readPurseRecordAPDU = new byte[] { 0x00, (byte) 0xB2,
					(byte) recodeNumber, purseTag, 0x1A };

			byte[] responseReadRecordPurse = m_oSmartcard
					.transmit(readPurseRecordAPDU);

			int transLength = responseReadRecordTrans.length;
			int purseLength = responseReadRecordPurse.length;

			// TAG + LENGTH + VALUE : TAG : transTag or purseTag
			resp = new byte[transLength + purseLength + 4];

			resp[0] = transTag;
			// Each length is cast to one byte, so a response longer than 255 bytes stores a
			// wrapped length while the full data is still copied.
			resp[1] = (byte) transLength;
			System.arraycopy(responseReadRecordTrans, 0, resp, 2, transLength);
			resp[transLength + 2] = purseTag;
			resp[transLength + 3] = (byte) purseLength;
			System.arraycopy(responseReadRecordPurse, 0, resp,
					transLength + 4, responseReadRecordPurse.length);

		} catch (Exception e) {
			LOG.error(e);
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}

		return resp;
	}
}
