/*
 * Reads and sets the payment cards stored on a smart card through one shared component instance.
 * Each public operation checks m_strStId, the component state and permission, and that the worker
 * pool is idle. It then connects to the card, selects directoryAid, exchanges raw commands and
 * disconnects in a finally block, so any exception ends as a null or false result. getCreditCards
 * reads a 20-byte table of ten (index, status) slot pairs, then requests the AID of each occupied
 * slot, filling cardAids and, for the master slot, mainCardAid; every call overwrites these shared
 * fields. Worker callbacks are forwarded to the registered connection listener on the handler's
 * thread.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * As the worker listener, it relays worker progress and results to the same
 * m_onSEManagerConnection that the synchronous methods serve.
 */
public class MoblieCredit extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	public static final String COMPONENT_ID = "STD_MCD";
	
	public static final byte BYTE_TAG_FCI_TEMPLATE = (byte) 0xA5;
	
	public static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte) 0x00;
	public static final byte BYTE_PAYMENT_SYS_EXIST = (byte) 0x0F;
	public static final byte BYTE_PAYMENT_SYS_MASTER = (byte) 0xFF;
	
	/**
	 * Each slot takes two bytes of the status reply, so ten slots fill the 0x14 = 20 bytes that
	 * readPaymentSysStatus requests.
	 */
	private static final int CARD_SLOT_COUNT = 10;  // paymentSysstatus card slot count = 0~9
	
	private static final byte[] directoryAid = {(byte)0x32, (byte)0x50, (byte)0x41, (byte)0x59, (byte)0x2E, (byte)0x53, (byte)0x59, (byte)0x53, 
		(byte)0x2E, (byte)0x44, (byte)0x44, (byte)0x46, (byte)0x30, (byte)0x31};
	
	/**
	 * Row i holds slot i's index byte and status byte; the index becomes the last header byte of
	 * that slot's request, and the status decides whether the slot is read and whether it is the
	 * master.
	 */
	private byte[][] paymentSysStatus = new byte[CARD_SLOT_COUNT][2];
	private String[] cardAids;
	private int cardCount;
	/**
	 * Set by selectMainCard or by the master slot in readCardAidByIndex, and reset to null at the
	 * start of getCreditCards and getMainCard.
	 */
	private String mainCardAid;
	
	private static MoblieCredit instance;
	
	private MoblieCredit(Context context, String compId) {
		super(context, compId);
		LOG.info(">> Credit()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", compId);
	}
	
	/**
	 * The checks run in a fixed order: repository present, smartcard fetched, state equal to 50,
	 * smartcard present, then component permission, each failing with its own exception.
	 */
	private void checkConnected() throws Exception {
		LOG.info(">> beforeExecute()");
		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		// m_oSmartcard is refreshed before the state check, so the field is updated even when a
		// later check throws.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		if (getState() != 50) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}
	
	/**
	 * Runs the full connection check before asking the repository about a specific applet.
	 */
	private void checkAppletPermission(String appletAID) throws Exception {
		LOG.info(">> beforeExecute()");
		checkConnected();
		m_oGlobalRepository.checkPermissionApplets(appletAID);
	}
	
	private boolean selectMainCard(byte[] aid) {
        
		LOG.info(">> cmdSELECTandGetMain()");
		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(aid));
         
         boolean result = false;
        
 		byte[] response = m_oSmartcard.cmdSELECT(aid);		
         		
		// extract AID from select's response : length at byte 26, AID from byte 27
		if(response.length > 27) {
			// With response[26] = 7, the AID is bytes 27 to 33, rendered as 14 hex characters; a
			// reply of 27 bytes or fewer leaves mainCardAid null and returns false.
			mainCardAid = BinaryUtil.toHexString(response, 27, response[26]);
			result = true;	
		} else {
			mainCardAid = null;
		}   
   
        return result;
	}
	
	private boolean readPaymentSysStatus() {
		LOG.info(">> cmdGETDATAforPaymentSysStatus()");
		
		boolean result = false;
		byte[] cmd1 = {0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x14};
		byte[] recv = m_oSmartcard.transmit(cmd1);
		// On a failed reply, cardCount, cardAids and paymentSysStatus keep whatever the previous
		// call left in them.
		if (m_oSmartcard.isResponseSuccess(recv)) {
			result = true;
            cardCount = 0;
			
			//recv 0 ~ 19 byte -- card config bytes : (index, status) pair per slot
			for (int i = 0; i < (CARD_SLOT_COUNT); i++) {
				// Only EXIST and MASTER statuses are counted; for example, slot 3 takes its status
				// from recv[7] and its index from recv[6].
				if (recv[i*2+1] == BYTE_PAYMENT_SYS_EXIST || recv[i*2+1] == BYTE_PAYMENT_SYS_MASTER) {
					cardCount++;
				}
			}
             
			LOG.info("++ mCardCount : [%s]", cardCount);
			LOG.info("++ cmdGETDATAforPaymentSysStatus : [%s]", Util.byteArrayToHexString(recv));
 
			// The array is sized by the number of occupied slots, and readCardAidByIndex fills it in
			// slot order.
			cardAids = new String[cardCount];
            
     		//store paymentSysStatus
			for (int i = 0; i < (CARD_SLOT_COUNT); i++) {
				paymentSysStatus[i][0] = recv[i*2];
				paymentSysStatus[i][1] = recv[i*2+1];
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Requests one slot's AID using the slot's index byte, then stores the parsed AID in the next
	 * free cardAids entry. Returns false only for an empty slot, a null reply or a failed retry.
	 */
	private boolean readCardAidByIndex(byte[] cardInfo) {
		LOG.info(">> cmdGETDATAforPaymentSysByIndex()");
		LOG.info("++ status : [%s]", Util.byteArrayToHexString(cardInfo));
		
		boolean result = false;
		// Empty slots are skipped without sending anything to the card.
		if (cardInfo[1] == BYTE_PAYMENT_SYS_NOEXIST) return false;
		// Each AID is stored in the next empty entry of cardAids.
		int aidIndex = 0;
		while (cardAids[aidIndex] != null) aidIndex++;

		byte[] cmd1 = {0x00, (byte) 0xCA, (byte) 0x01, 0x00, (byte) 0x00};
		byte[] cmd2 = {0x00, (byte) 0xCA, (byte) 0x01, 0x00, (byte) 0x00};
		// The slot's index byte becomes the fourth header byte of both the first request and the
		// retry request.
		cmd1[3] = cardInfo[0];
		cmd2[3] = cardInfo[0];
		byte lenAID = 0x00;
		byte lenRes = 0x00;
		
		byte[] recv1 = m_oSmartcard.transmit(cmd1);
		if (recv1 == null) {
			result = false;
		} else if (recv1[0] == (byte) 0x6C) {
			cmd2[4] = recv1[1];
			lenRes = recv1[1];
			LOG.info("++ lenRes : [%s]", (int) lenRes);
			
			byte[] recv2 = m_oSmartcard.transmit(cmd2);
			
			if (recv2 == null) {
				result = false;
			} else if (recv2[lenRes] == AbstractSmartcard.RESULT_SUCCESS[0] && recv2[lenRes+1] == AbstractSmartcard.RESULT_SUCCESS[1]) {
				 
				// In both reply forms, byte 8 holds the AID length and the AID starts at byte 9.
				lenAID = recv2[8];
				LOG.info("++ lenAID : [%s]", (int) lenAID);
				LOG.info("++ aidIndex : [%s]", aidIndex);
				cardAids[aidIndex] = "";
				cardAids[aidIndex] = BinaryUtil.toHexString(recv2, 9, lenAID);
				LOG.info("++ mCardAids[" + aidIndex + "] SUCCESS!!");
				result = true;
				if (cardInfo[1] == BYTE_PAYMENT_SYS_MASTER) {
					mainCardAid = cardAids[aidIndex];
					LOG.info("++ mCardAids[" + aidIndex + "] is MAINCARD!!");
				}
			} else {
				LOG.info("++ cmdGETDATAforPaymentSysByIndex-2\n" + BinaryUtil.toHexString(recv2, 0, recv2.length));
				result = false;
			}

		} else if (recv1[0] == (byte) 0xA5) {				
			lenAID = recv1[8];
			LOG.info("++ lenAID : [%s]", (int) lenAID);
			LOG.info("++ aidIndex : [%s]", aidIndex);
 
			cardAids[aidIndex] = "";
			cardAids[aidIndex] = BinaryUtil.toHexString(recv1, 9, lenAID);
			LOG.info("++ mCardAids[" + aidIndex + "] SUCCESS!!");
			result = true;
			if (cardInfo[1] == BYTE_PAYMENT_SYS_MASTER) {
				mainCardAid = cardAids[aidIndex];
				LOG.info("++ mCardAids[" + aidIndex + "] is MAINCARD!!");
			}
		} else {
			LOG.info("++ cmdGETDATAforPaymentSysByIndex-1\n" + BinaryUtil.toHexString(recv1, 0, recv1.length));
			result = true;
		}

		return result;
	}
	
	/**
	 * Builds a command whose five header bytes are followed by the raw AID, sends it, and returns
	 * 0 only when the reply begins with RESULT_SUCCESS; every other reply, and a null reply,
	 * yields -8.
	 */
	private int setMainCardAid(byte[] aid) {
		LOG.info(">> cmdPUTDATAforSetMainCard()");
 		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(aid));

		int result = -8;
		int length = aid.length;
		
		byte cmd[] = new byte[5 + length];
		
		cmd[0] = 0x00;
		cmd[1] = (byte) 0xDA;
		cmd[2] = (byte) 0x00;
		cmd[3] = (byte) 0x00;
		// The length is cast to one byte; a 7-byte AID gives cmd[4] = 7 and a 12-byte command.
		cmd[4] = (byte)length;
		for(int i=0; i<length; i++) {
			cmd[5+i] = aid[i];
		}
		
		byte[] response = m_oSmartcard.transmit(cmd);	
		
		if (response != null) {
			LOG.info("++ cmdPUTDATAforSetMainCard : [%s]", Util.byteArrayToHexString(response));

	        // The error branches below leave result at -8, so the caller cannot tell them apart.
	        if (response[0] == AbstractSmartcard.RESULT_SUCCESS[0] && response[1] == AbstractSmartcard.RESULT_SUCCESS[1]) {
	            result = 0;
	        } else if (response[0] == AbstractSmartcard.ERROR_LENGTH[0] && response[1] == AbstractSmartcard.ERROR_LENGTH[1]) {
	        } else if (response[0] == AbstractSmartcard.ERROR_P1P2[0] && response[1] == AbstractSmartcard.ERROR_P1P2[1]) {
	        } else if (response[0] == AbstractSmartcard.ERROR_NOT_FOUND_AID[0] && response[1] == AbstractSmartcard.ERROR_NOT_FOUND_AID[1]) {
	 
	        }
		}
		
		return result;
	}

	/**
	 * The first call's context builds the single instance, and contexts passed to later calls are
	 * only logged.
	 */
	public static MoblieCredit getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		
		if (instance == null) {
			instance = new MoblieCredit(context, COMPONENT_ID);
		}
		return instance;
	}
	
	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		super.finalize();
	}
	
	/**
	 * Returns the AIDs of the occupied slots in slot order, or null if any step throws.
	 */
	public String[] getCreditCards() {
		LOG.info(">> getCreditCards()");
		
		cardAids = null;
		mainCardAid = null;
		
		try {
			if (m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			
			checkConnected();
			// Refuses to touch the card while WorkerPoolExecutor reports a running job, so direct
			// commands do not interleave with a worker's session.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (m_oSmartcard.connect() < 0) throw new Exception("[ smartCard.connect() failed ]");

			byte[] response = m_oSmartcard.cmdSELECT(directoryAid);
			
			if (response != null) {		
				readPaymentSysStatus();
                 
				// All ten slots are visited; readCardAidByIndex itself skips the empty ones.
				for (int i = 0; i < paymentSysStatus.length; i++) {
					readCardAidByIndex(paymentSysStatus[i]); 	
				}
			}
		} catch (Exception e) {
			LOG.error(e);
			cardAids = null;
		} finally {
			// The disconnect runs on success and failure alike, so each call leaves the card
			// disconnected.
			if (m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		return cardAids;
	}
	
	/**
	 * Takes the main AID from the select reply of directoryAid rather than from the slot table,
	 * and returns null on any failure.
	 */
	public String getMainCard() {
		LOG.info(">> getMainCard()");
		
		mainCardAid = null;
		
		try {
			if (m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			
			checkConnected();
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (m_oSmartcard.connect() < 0) throw new Exception("[ smartCard.connect() failed ]");
			
			selectMainCard(directoryAid);
		} catch (Exception e) {
			LOG.error(e);
			mainCardAid = null;
		} finally {
			if (m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		return mainCardAid;
	}
	
	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dispatch object comes from SEMDispatchData.getInstance() and is filled
					// in just before the listener is called.
					SEMDispatchData dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(api);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);
					m_onSEManagerConnection.onDispatchAPI(dispatchData);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);
		
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMResultData semResultData = SEMResultData.getInstance();
					semResultData.setType(api);
					semResultData.setResultCode(result);
					semResultData.setData(resultData);
					m_onSEManagerConnection.onResultAPI(semResultData);
				}
			});
		}
	}
	
	/**
	 * Rejects a null or empty aid before any card access. The hex string is parsed to bytes and
	 * sent after selecting directoryAid, and the method returns true only when setMainCardAid
	 * returns 0.
	 */
	public boolean setMainCard(String aid) {
		LOG.info(">> setMainCard()");
		LOG.info("++ aid : [%s]", aid);

		boolean result = false;
		try {
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			checkConnected();
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (m_oSmartcard.connect() < 0) throw new Exception("[ smartCard.connect() failed ]");
			
			m_oSmartcard.cmdSELECT(directoryAid);
			result = (setMainCardAid(BinaryUtil.parseHexString(aid))) == 0;
			// A failed write is turned into an exception, so it is logged by the same catch path
			// as every other error.
			if (!result) {
				throw new Exception("[ CreditcardManager::setMainCard : FALSE!!!! ]");
			}
		} catch (Exception e) {
			LOG.error(e);
			result = false;
		} finally {
			if (m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		return result;
	}
	
}
