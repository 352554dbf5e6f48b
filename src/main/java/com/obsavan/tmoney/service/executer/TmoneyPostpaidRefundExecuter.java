/*
 * Performs a prepaid balance refund: it reads the card on the USIM, then runs a two-step server
 * exchange in which the server sends back an unload command for the USIM. execute opens the USIM,
 * selects the card, reads the balance and sends an init-unload command. It then posts the hex
 * select and init-unload replies and the balance to the first server call, which the constructor
 * chose. connectionListener_DPCG0005 sends the server's unload APDU to the USIM and posts the
 * reply to the matching second call, and connectionListener_DPCG0006 reports the final result.
 * Every outcome goes through onTmoneyRefundResult, which hands it to the main-thread handler and
 * closes the USIM.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitUnLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.apdu.TmoneyApduResUnLoad;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.DPCG0005ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0014ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MSS0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0005Instance;
import com.fenlera.kscc.sslio.instance.DPCG0006Instance;
import com.fenlera.kscc.sslio.instance.DPCG0014Instance;
import com.fenlera.kscc.sslio.instance.DPCG0015Instance;
import com.fenlera.kscc.sslio.instance.MSS0002Instance;
import com.fenlera.kscc.sslio.instance.MSS0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.utils.ServiceUtil;

//선불금 잔액 환불 
public class TmoneyPostpaidRefundExecuter extends Executer{	

	private final String TAG = "TmoneyPostpaidRefundExecuter";
	private String mCardNo = "";
	private String mUserCode = "";
	private int mBalance = 0;
	private OnTmoneyRefundListener mOnTmoneyRefundListener;
	private UsimInstance m_usimInstance;
	private APIConstants.EAPI_CONST m_eApi;
	private String mPartnerCd = null;
	private String mPartnerKey = null;
	private String lmtModReqYn = "N";	//한도 수정 여부 
	
	/*
	 * 실결제 취소 or miss order
	 * */	
	private String slctRst;
	private String iuLoadRst;	
	private String uLoadRst;
	private String m_strResultCode;
	private String m_strResultMessage;
	
	/**
	 * Picks the server path once per instance. Any of the five listed refund types goes to
	 * MSS0002/MSS0003. Otherwise lmtModReqYn "Y" gives DPCG0014/DPCG0015, and any other value,
	 * null included, gives DPCG0005/DPCG0006.
	 */
	public TmoneyPostpaidRefundExecuter(Context context, String refundType, String lmtModReqYn, OnTmoneyRefundListener l) {
		super(context);
		this.mOnTmoneyRefundListener = l;
		this.lmtModReqYn = lmtModReqYn;
		if(CodeConstants.USR_USE_LTN_CD.LOST.getCode().equals(refundType) ||
		   CodeConstants.USR_USE_LTN_CD.USIM_POOR.getCode().equals(refundType) ||
		   CodeConstants.USR_USE_LTN_CD.POOR_USER.getCode().equals(refundType) ||
		   CodeConstants.USR_USE_LTN_CD.SAFE_LOST.getCode().equals(refundType) ||
           CodeConstants.USR_USE_LTN_CD.JUST_MSS.getCode().equals(refundType)) {
			//MSS 거래
			m_eApi = APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002;
			
		}else{
			//한도 수정 여부
			if(TextUtils.equals(this.lmtModReqYn, "Y")){
				m_eApi = APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0014;
			}else{
				m_eApi = APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005;
			}
		}
	}

	@Override
	public int execute(UsimInstance usimInstance, int usimResult) {
		LogHelper.d(TAG, ">>>>> execute");
		int     nResultCode  = TmoneyErrors.RESULT_ERROR_UNKNOWN;
		String  strMessage   = "";
		TmoneyApduResSelect					tmoneyApduResSelect;
		TmoneyApduResBalance				tmoneyApduResBalance;
        m_usimInstance = usimInstance;
        m_strResultMessage = "";
		try {
			if(m_usimInstance == null) {
				nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
				strMessage   = "";
			} else {
				m_usimInstance.open();
				// A negative channel means no logical channel was opened, so no APDU is sent.
				if(m_usimInstance.getChannel() >= 0) {
					TmoneyEx tmoneyEx_MifareUltralight = new TmoneyEx();
					
					// The raw select reply is kept because its hex form goes to both server steps.
					byte[]   byteRstResponse = m_usimInstance.transmitAPDU(tmoneyEx_MifareUltralight.getApduSelect());
					tmoneyApduResSelect = new TmoneyApduResSelect(byteRstResponse);
					
					LogHelper.d("TmoneyPostpaidRefundExecuter", ">>>>> getData " + tmoneyApduResSelect.isbResData());
					LogHelper.d("TmoneyPostpaidRefundExecuter", ">>>>> getData " + tmoneyApduResSelect.getSW());
					if(tmoneyApduResSelect.isbResData()) {
						mCardNo   = tmoneyApduResSelect.getIDep();
						mUserCode = tmoneyApduResSelect.getUSERCODE();
						
						// The balance read here is what the success callback reports, since the
						// unload does not refresh it.
						tmoneyApduResBalance = tmoneyEx_MifareUltralight.getBalance(m_usimInstance);
						if(tmoneyApduResBalance.isbResData()) {
							mBalance = tmoneyApduResBalance.getBalance();

							//COMMAND   ONLINE-UNLOAD_INIT
					        byte[] iulByteArray = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_UNLOAD));
					        TmoneyApduResInitUnLoad iuLoad = new TmoneyApduResInitUnLoad(iulByteArray);
							LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD " + iuLoad.isbResData());
							LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD " + iuLoad.getSW());
							if(iuLoad.isbResData()) {
								// These hex strings are held in fields because the second server
								// step, run from a callback, needs slctRst again.
								slctRst  = ByteHelperKscc.bytesToHexString(byteRstResponse); 
								iuLoadRst  = ByteHelperKscc.bytesToHexString(iulByteArray); 
                                if(m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005){
                                    // The balance is sent as a plain decimal string; for example,
                                    // 15000 becomes "15000". The partner values are whatever
                                    // setPartnerParam stored, or null if it was not called.
                                    new DPCG0005Instance(getContext(), this.mPartnerCd, this.mPartnerKey, connectionListener_DPCG0005).execute(slctRst, iuLoadRst, String.format("%d", mBalance));

								}else if(m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0014){
                                    // DPCG0014 and MSS0002 report to the same first-step listener
                                    // as DPCG0005, which tells them apart by m_eApi.
                                    new DPCG0014Instance(getContext(), this.mPartnerCd, this.mPartnerKey, connectionListener_DPCG0005).execute(slctRst, iuLoadRst, String.format("%d", mBalance));
								}else{
									//###################  Miss Order
									new MSS0002Instance(getContext(), this.mPartnerCd, this.mPartnerKey, connectionListener_DPCG0005).execute(slctRst, iuLoadRst, String.format("%d", mBalance));
								}

								// The USIM stays open here so the first-step listener can send the
								// server's unload APDU on it. onTmoneyRefundResult closes it once
								// the run ends.
								return 0;
							} else {
								nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_INIT_UNLOAD;
								strMessage   = "";
							}
						} else {
							mBalance  = -1;
							nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
							strMessage   = "";
						}						
					} else {
						nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
						strMessage   = "";
					}							
				} else {					
					nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
					strMessage   = "";
				}
			}			
		} catch(Exception e) {
			e.printStackTrace();
			
			// Any exception in the card steps is reported with the same code as a missing USIM.
			nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			strMessage   = "";
		}
		// Every early failure ends here, with the code set above (for a failed balance read, mBalance
		// is -1).
		onTmoneyRefundResult(false, "" + nResultCode, strMessage);
		return mBalance;
	}
	
	/**
	 * Ends a run: the result is posted to infoHandler and the USIM is then closed. Errors from
	 * close are only printed. isAck decides whether the handler starts the ack service.
	 */
	private void onTmoneyRefundResult(boolean isAck, String code, String msg) {
		Message message = android.os.Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("CODE", code);
        bundle.putString("MSG", msg);
        bundle.putBoolean("IS_ACK", isAck);
        message.obj = bundle;
        infoHandler.sendMessage(message);
        
        try {
        	if(m_usimInstance != null) {
        		m_usimInstance.close();
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the main looper, so listener callbacks always arrive on the main thread. RESULT_SUCCESS
	 * reports the card number, user code and the balance read before unloading.
	 */
	Handler infoHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle =  (Bundle)msg.obj;
			String code = bundle.getString("CODE");
			String msgText = bundle.getString("MSG");
			boolean isAck = bundle.getBoolean("IS_ACK");

			try {
				if(mOnTmoneyRefundListener != null) {
					// Only the exact code string "0" counts as success. Every other code,
					// including the numeric error codes from execute, goes to onTmoneyRefundFail.
					if(TextUtils.equals("0", code)) {
						mOnTmoneyRefundListener.onTmoneyRefundSuccess(mCardNo, mUserCode, mBalance);
					} else {
						mOnTmoneyRefundListener.onTmoneyRefundFail(code, msgText);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			LogHelper.d(TAG, "code:" + code + " msg:" + msgText + " isAck:" + isAck);
			if(isAck) {
				ServiceUtil.startAckService(getContext());
			}
		}
	};

	/**
	 * Handles the first-step reply for all three paths. An error ends the run, and a success sends
	 * the unload APDU and starts the second step.
	 */
	APIInstance.OnConnectionListener connectionListener_DPCG0005 = new APIInstance.OnConnectionListener() {

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
		    //1008으로 통일..
            if(TextUtils.equals(code, "PO63")){
                m_strResultCode = "1008";
            }
			else if(TextUtils.equals(code, "PO64")) {
                m_strResultCode = "0";
                m_strResultMessage = "";
                onTmoneyRefundResult(false, m_strResultCode, m_strResultMessage);
                return;
            }
			else
                m_strResultCode = code;
            m_strResultMessage = message;
			// The ack flag is computed from the raw server code, not the mapped one. For "PO63",
			// the result code is "1008" but isNetWorkError("PO63") decides the ack.
			onTmoneyRefundResult(APIInstance.isNetWorkError(code), m_strResultCode, m_strResultMessage);
		}

		@Override
		public void onConnectionSuccess(String dataV, ResponseDTO aORI) {
			String loadApdu = null, lmtCancTrdNo = null;
            // The response DTO is cast according to m_eApi, so it must be the type that matches
            // the path chosen in the constructor.
            if(m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005) {
				loadApdu = ((DPCG0005ResponseDTO) aORI).getResponse().getLoadApdu();
				lmtCancTrdNo = ((DPCG0005ResponseDTO) aORI).getResponse().getLmtCancTrdNo();
			}else if(m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0014) {
				loadApdu = ((DPCG0014ResponseDTO) aORI).getResponse().getLoadApdu();
				lmtCancTrdNo = ((DPCG0014ResponseDTO) aORI).getResponse().getLmtCancTrdNo();
			}else{
				loadApdu = ((MSS0002ResponseDTO) aORI).getResponse().getUnLoadApdu();
				lmtCancTrdNo = ((MSS0002ResponseDTO) aORI).getResponse().getMissTrdNo();
			}
            // Only on the MSS path can an empty unload APDU end the run as success without
            // touching the USIM. The DPCG paths always send what the server returned.
            if(m_eApi != APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005 && m_eApi != APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0014 && TextUtils.isEmpty(loadApdu)){
				//MSS 응답에 언로드 APDU가 없으면 성공 처리
				m_strResultCode = "0";
                onTmoneyRefundResult(false, m_strResultCode, "");
			}else {
                //서버에서 받은 APDU를 USIM에 전송
				byte[] uloadByteArray = m_usimInstance.transmitAPDU(ByteHelperKscc.hexStringToByteArray(loadApdu));
				TmoneyApduResUnLoad aUnLoad = new TmoneyApduResUnLoad(uloadByteArray);
				LogHelper.d(TAG, ">>>>> tmoneyApduResUnLoad.isbResData() : " + aUnLoad.isbResData());
				LogHelper.d(TAG, ">>>>> tmoneyApduResUnLoad.getSW() : " + aUnLoad.getSW());
				// The unload reply is only logged and then forwarded as hex. Its status is not
				// used to choose a branch here.
				uLoadRst = ByteHelperKscc.bytesToHexString(uloadByteArray);
				// The second-step arguments differ by path. DPCG0006 and DPCG0015 take the trade
				// number, select hex and unload hex. MSS0003 takes the unload hex first and then
				// the miss trade number.
				if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005) {
					//DPCG_0006 처리
					new DPCG0006Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener_DPCG0006).execute(lmtCancTrdNo, slctRst, uLoadRst);
				}else if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0014) {
                    //DPCG_0015 처리
                    new DPCG0015Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener_DPCG0006).execute(lmtCancTrdNo, slctRst, uLoadRst);
                }else{
                    //MSS_0003 처리
					new MSS0003Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener_DPCG0006).execute(uLoadRst, lmtCancTrdNo);

				}
			}
		}
	};

	/**
	 * Handles the final step for all three paths. Every error here is posted with isAck true, so
	 * the ack service starts after the failure callback.
	 */
	APIInstance.OnConnectionListener connectionListener_DPCG0006 = new APIInstance.OnConnectionListener() {

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
            //1008 으로 통일
            if(TextUtils.equals(code, "PO63"))
                m_strResultCode = "1008";
            else {
                m_strResultCode = code;
                m_strResultMessage = message;
            }

			onTmoneyRefundResult(true, m_strResultCode, m_strResultMessage);
		}

		@Override
		public void onConnectionSuccess(String dataV, ResponseDTO aORI) {
			m_strResultCode = "0";
			m_strResultMessage = "";
			onTmoneyRefundResult(false, m_strResultCode, m_strResultMessage);
		}
	};

	/**
	 * Stores the partner code and key that execute and the first-step listener pass to every
	 * server call. Call it before execute.
	 */
	public void setPartnerParam(String partnerCd, String partnerKey) {
		this.mPartnerCd = partnerCd;
		this.mPartnerKey = partnerKey;
	}

}
