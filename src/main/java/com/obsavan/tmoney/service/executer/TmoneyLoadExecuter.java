/*
 * Runs a load of money onto a card application reached over a USIM channel. execute opens the
 * channel, selects the application, sends an init-load APDU for the requested amount, and passes
 * the hex of both card replies to a server request chosen by payment code. The server's reply
 * comes back through onConnectionSuccess, which takes a transaction number and a load APDU from it
 * and hands them to requestLoadRst. requestLoadRst sends that APDU to the card, checks the new
 * balance, and then either finishes or sends a confirmation whose reply goes to
 * loadResultListener. Balances, the card number, the result code and the USIM instance live in
 * fields shared across these asynchronous steps, and every path ends in onTmoneyLoadResult, which
 * notifies the listener and closes the channel.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.GIFT0009ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0006ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.GIFT0002Instance;
import com.fenlera.kscc.sslio.instance.GIFT0008Instance;
import com.fenlera.kscc.sslio.instance.GIFT0009Instance;
import com.fenlera.kscc.sslio.instance.PRCG0001Instance;
import com.fenlera.kscc.sslio.instance.PRCG0002Instance;
import com.fenlera.kscc.sslio.instance.PRCG0003Instance;
import com.fenlera.kscc.sslio.instance.PRCG0004Instance;
import com.fenlera.kscc.sslio.instance.PRCG0006Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

/**
 * Extends Executer so the USIM layer drives execute, and is itself the connection listener for the
 * first server request; the confirmation request uses the separate loadResultListener field
 * instead.
 */
public class TmoneyLoadExecuter extends Executer implements APIInstance.OnConnectionListener{
	private final  String TAG = "TmoneyLoadExecuter";
	private UsimInstance m_usimInstance = null;
	private OnTmoneyLoadListener 	mOnTmoneyLoadListener;
	private TmoneyEx mTmoneyEx;
	private String pymMnsTypCd;
	private String mPartnerCd;
	private String mPartnerKey;
	/**
	 * chgAmt is the amount written to the card, while pymAmt is the amount charged; each
	 * constructor derives pymAmt from chgAmt in its own way.
	 */
	private int chgAmt;
	private int pymAmt;
	private String pymInf;
	private String mrkgUserId;
	private String mrkgUserPw;
	private String autMnlDvsCd;
	private String crcmCd;
	private String crdtChecDvsCd;
	private String utamMnsCd;
	private int useMileage;
	private String giftTrdNo;
	private String tmcrNo;
	private String afltTrdNo;
	private int svcUtam;
	private String giftCancDvsCd;
	/**
	 * Hex strings of the select and init-load responses, sent with the first server request.
	 */
	private String slctRst;
    private String iLoadRst;
	/**
	 * Error code and message carried from a failed card step to onTmoneyLoadResult; the message is
	 * always set to an empty string here, so the listener gets text looked up by code.
	 */
	private int	m_nResultCode;
    private	String	m_strResultMessage;
	/**
	 * Stays NONE unless the constructor that takes mnsType finds a matching enum code, so only
	 * that constructor can route to the extended PRCG0006 call.
	 */
	private CodeConstants.EPAYMENT_TYPE mPaymentType = CodeConstants.EPAYMENT_TYPE.NONE;

    // 이용자 코드
    private String m_strUserCode = "";

	// 충전 전 잔액
	private int m_nBeforeBalance = 0;
	// 충전 후 잔액
	private int m_nAfterBalance = 0;    
    // 충전금액
	private int m_nAmount = 0;

	/**
	 * Plain payment: pymAmt equals chgAmt, with no fee or mileage, and the gift and member fields
	 * stay null or 0.
	 */
	public TmoneyLoadExecuter(Context context,
			String pymMnsTypCd,
			int chgAmt,
			String pymInf,
			OnTmoneyLoadListener listener){
		super(context);		
		this.pymMnsTypCd = pymMnsTypCd;
		this.chgAmt 	 = chgAmt;
		this.pymAmt	 	 = chgAmt;
		this.pymInf 	 = pymInf;
		this.mOnTmoneyLoadListener = listener;
		mTmoneyEx = new TmoneyEx();
	}

	/**
	 * Gift path: the charge includes the fee, so 10,000 loaded with a 500 fee gives pymAmt 10,500.
	 */
	public TmoneyLoadExecuter(Context context,
								String pymMnsTypCd,
								int chgAmt,
								String mrkgUserId,
								String giftTrdNo,
								int svcUtam,
								String giftCancDvsCd,
								OnTmoneyLoadListener listener){
		super(context);
		this.pymMnsTypCd = pymMnsTypCd;
		this.chgAmt = chgAmt;
		this.mrkgUserId = mrkgUserId;
		this.giftTrdNo = giftTrdNo;
		this.svcUtam = svcUtam;
		this.pymAmt = this.chgAmt+this.svcUtam;
		this.giftCancDvsCd = giftCancDvsCd;
		this.mOnTmoneyLoadListener = listener;
		mTmoneyEx = new TmoneyEx();
	}

	/**
	 * useMileage only lowers pymAmt here and is not stored, so the useMileage field stays 0. For
	 * example, 10,000 + 500 − 2,000 gives 8,500.
	 */
	public TmoneyLoadExecuter(Context context,
								String pymMnsTypCd,
								int chgAmt,
								String mrkgUserId,
								String mrkgUserPw,
								String autMnlDvsCd,
								String crcmCd,
								String crdtChecDvsCd,
								String utamMnsCd,
								int svcUtam,
								OnTmoneyLoadListener listener, int useMileage){
        super(context);
        this.pymMnsTypCd = pymMnsTypCd;
        this.chgAmt = chgAmt;
        this.mrkgUserId = mrkgUserId;
        this.mrkgUserPw = mrkgUserPw;
        this.autMnlDvsCd = autMnlDvsCd;
        this.crcmCd = crcmCd;
        this.crdtChecDvsCd = crdtChecDvsCd;
        this.utamMnsCd = utamMnsCd;
        this.svcUtam = svcUtam;
        this.pymAmt = this.chgAmt + this.svcUtam - useMileage;
        this.mOnTmoneyLoadListener = listener;
        mTmoneyEx = new TmoneyEx();
	}

	// 결제 수단 코드(mnsType)로 mPaymentType 결정
    public	TmoneyLoadExecuter(Context context,
								String mnsDvs,
								String mnsType,
								int chgAmt,
								String mrkgUserId,
								String mrkgUserPw,
								String autMnlDvsCd,
								String crcmCd,
								String crdtChecDvsCd,
								String utamMnsCd,
								int svcUtam,
								String payInfo,
								OnTmoneyLoadListener listener, int useMileage){
		super(context);
		this.pymMnsTypCd = mnsDvs;
		this.chgAmt = chgAmt;
		this.mrkgUserId = mrkgUserId;
		this.mrkgUserPw = mrkgUserPw;
		this.autMnlDvsCd = autMnlDvsCd;
		this.crcmCd = crcmCd;
		this.crdtChecDvsCd = crdtChecDvsCd;
		this.utamMnsCd = utamMnsCd;
		this.svcUtam = svcUtam;
		this.pymAmt = this.chgAmt+this.svcUtam-useMileage;
		this.pymInf = payInfo;
        this.useMileage = useMileage;
		this.mOnTmoneyLoadListener = listener;
		// Scans the enum in declaration order, and the first value whose code equals mnsType wins;
		// a null or unmatched mnsType leaves mPaymentType as NONE.
		for (int i = 0; i < CodeConstants.EPAYMENT_TYPE.values().length; i++) {
			if(TextUtils.equals(mnsType, CodeConstants.EPAYMENT_TYPE.values()[i].getCode())){
				this.mPaymentType = CodeConstants.EPAYMENT_TYPE.values()[i];
				break;
			}
		}

		mTmoneyEx = new TmoneyEx();
	}

	/**
	 * Single exit for every outcome: code "0" reports success with the card number, user code, and
	 * the after and before balances, and any other code reports failure.
	 */
	private void onTmoneyLoadResult(boolean isAck, String code, String message){
		try {
			LogHelper.d(TAG, "code:"+code+" msg:"+message+" isAck:"+isAck);

			if(mOnTmoneyLoadListener != null) {
				if ("0".equals(code)) {
					mOnTmoneyLoadListener.onTmoneyLoadSuccess(tmcrNo, m_strUserCode, m_nAfterBalance, m_nBeforeBalance);
				} else {
					// A "PR90" failure also turns off the stored auto-load setting before the
					// listener is told.
					if (TextUtils.equals("PR90", code)) {
						TmoneyData.getInstance(getContext()).setAutoLoadEnable(false);
					}

					// A non-empty server message is passed through as is; an empty one is replaced
					// by text looked up from the code.
					String googlePolicy = code;
					if (TextUtils.isEmpty(message)) {
						googlePolicy = TmoneyServiceMsg.getMsg(getContext(), "" + code);
					} else {
						googlePolicy = message;
					}
					mOnTmoneyLoadListener.onTmoneyLoadFail(code, googlePolicy);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (m_usimInstance != null)
			m_usimInstance.close();
		}
		// isAck is true for failed or unreadable load results, confirmation errors, missing server
		// data and errors that isNetWorkError flags.
		if(isAck) {
			ServiceUtil.startAckService(getContext());
		}
	}

	/**
	 * Second card step: sends the server-built load APDU (hex) and accepts it only if the reply
	 * has data and the balance went up by exactly m_nAmount.
	 */
	private	void	requestLoadRst(String chgTrdNo, String loadApdu, APIConstants.EAPI_CONST cmd){
		boolean	bLoadSuccess = false;
		try{		
			byte[]	bs	=	m_usimInstance.transmitAPDU(ByteHelperKscc.hexStringToByteArray(loadApdu));
			TmoneyApduResLoad tmoneyApduResLoad = new TmoneyApduResLoad(bs);

			LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.isbResData() : " + tmoneyApduResLoad.isbResData());
			LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.getSW() : " + tmoneyApduResLoad.getSW());

			if(tmoneyApduResLoad.isbResData()){

				// The card's new balance must equal the balance read at init load plus m_nAmount.
				// For example, 3,000 + 10,000 must read back as 13,000, or the load ends with
				// RESULT_ERROR_USIM_BALANCE.
				if (tmoneyApduResLoad.getBalance() == (m_nBeforeBalance + m_nAmount)) {
					m_nAfterBalance = tmoneyApduResLoad.getBalance();
					LogHelper.d(TAG, ">>>>> bal_load : " + m_nAfterBalance);
					bLoadSuccess = true;
				}
				else {
			        // 3.17.	충전 이후 잔액이 비정상
			        m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
	        		m_strResultMessage	=	"";
				}
			}
			else{
				//2.	충전 결과 조회 실패
				m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_LOAD;
        		m_strResultMessage	=	"";
			}
			// This local holds the hex of the load reply and is sent with the confirmation; it
			// hides the field of the same name, which holds the init-load reply.
			String iLoadRst = ByteHelperKscc.bytesToHexString(bs);

			if(!bLoadSuccess){
				onTmoneyLoadResult(true, "" + m_nResultCode, "");
			} else {
				// GIFT_0009 finishes as a success with no confirmation, GIFT_0002 is confirmed
				// with GIFT0008, and every other command is confirmed with PRCG0004 plus a local
				// update.
				if(cmd == APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0009) {
					onTmoneyLoadResult(false, "0", "");
				} else if(cmd == APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0002) {
					new GIFT0008Instance(getContext(), mPartnerCd, mPartnerKey, loadResultListener).execute(chgTrdNo, iLoadRst);
				} else {
					new	PRCG0004Instance(getContext(), mPartnerCd, mPartnerKey, loadResultListener).executeAndLocalUpdate(chgTrdNo, iLoadRst);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			m_strResultMessage = "";
			onTmoneyLoadResult(true, "" + m_nResultCode, m_strResultMessage);		
		}
	}
     	
	/***
	 * 실제 실행부로써 진행의 최소단위
	 * @param usimInstance
     * @return 0: 충전 요청 진행 / 그 외: 잔액
	 */    
	@Override
	public	int	 execute(UsimInstance usimInstance, int issucceed){
		LogHelper.d(TAG, ">>>>> execute");

		// Kept in a field because requestLoadRst and onTmoneyLoadResult use and close it after the
		// server replies.
		m_usimInstance	=	usimInstance;
		// With no instance, the code is RESULT_ERROR_USIM_CREAT and no close is attempted here.
		if(m_usimInstance == null){
			m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			m_strResultMessage	=	"";
		}else{			
			try{
				m_usimInstance.open();
				// A negative channel means no channel was opened, which gives RESULT_ERROR_USIM_CHANNEL.
				if(m_usimInstance.getChannel()	<	0){
					m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
					m_strResultMessage	= "";
				}
				else{
			        // m_nAmount fixes the amount used both in the init-load command and in the
			        // later balance check in requestLoadRst.
			        m_nAmount = chgAmt;									// APDU Cmd 충전금액 1원부터 500,000원, Hex값을 넣어줌
					byte[] apduSelect = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
						
					TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(apduSelect);
						
					LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
					LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());

                    if (tmoneyApduResSelect.isbResData()){
						// 2. Select가 성공
                        tmcrNo = tmoneyApduResSelect.getIDep();				// 단말기 번호
                        m_strUserCode = tmoneyApduResSelect.getUSERCODE();
                        
                        // The init-load reply carries the current balance, which becomes
                        // m_nBeforeBalance.
                        byte[] apduInitLoad = m_usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte)0x00, m_nAmount));	// APDU Init Load (전입금 출금)

                        TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(apduInitLoad);

                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.getSW());
						
                        if(tmoneyApduResInitLoad.isbResData()){
							// 3. Init Load 성공
                        	// 잔액 정보를 사용할때는 변수에 저장해서 사용
					    	m_nBeforeBalance = tmoneyApduResInitLoad.getBalance();						// 잔액

                        	// 충전 전 잔액 + 충전금액 > 50만원 안됨
							if( m_nBeforeBalance  + chgAmt > 500000 ){
	                        	onTmoneyLoadResult(false, "20", "");
								return 	m_nBeforeBalance;
							}
												
							// Both replies are converted to hex only after the limit check passes,
							// since the server request needs them.
							slctRst	=	ByteHelperKscc.bytesToHexString(apduSelect);
                            iLoadRst = ByteHelperKscc.bytesToHexString(apduInitLoad);

                            // Routing by payment code: "C4" and "C3" go to PRCG0006 with pymAmt,
                            // "09" to GIFT0002, "11" to GIFT0009, "04" to PRCG0002, "79" and "A8"
                            // to PRCG0003, and any other code is routed by mPaymentType.
                            if(TextUtils.equals(pymMnsTypCd, "C4") || TextUtils.equals(pymMnsTypCd, "C3")){
                                new PRCG0006Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(pymMnsTypCd, pymAmt, pymInf, slctRst, iLoadRst);
                            } else if("09".equals(pymMnsTypCd)){
                                new GIFT0002Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(chgAmt, svcUtam, mrkgUserId, pymMnsTypCd, giftTrdNo, slctRst, iLoadRst);
                            } else if("11".equals(pymMnsTypCd)){
								new GIFT0009Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(m_nAmount, svcUtam, mrkgUserId, pymMnsTypCd, giftTrdNo, slctRst, iLoadRst, giftCancDvsCd);
							} else if("04".equals(pymMnsTypCd)){
								new PRCG0002Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(pymMnsTypCd, chgAmt, mrkgUserId, mrkgUserPw, slctRst, iLoadRst);
							} else if("79".equals(pymMnsTypCd) || "A8".equals(pymMnsTypCd)){
                            	TmoneyData tmoneyData = TmoneyData.getInstance(getContext());
                            	// On that post-paid platform the new balance may not exceed the
                            	// stored auto-load amount. For example, 8,000 + 5,000 = 13,000
                            	// against a stored 10,000 gives code "19".
                            	if(tmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
                            		if(m_nBeforeBalance + m_nAmount > Utils.getParseInt(tmoneyData.getAutoLoadAmount())){
										onTmoneyLoadResult(false, "19", "");
										return 	m_nBeforeBalance;
                            		}
								}

                            	new PRCG0003Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(pymMnsTypCd, chgAmt, mrkgUserId, mrkgUserPw, slctRst, iLoadRst);
							} else {
							 	// The listed payment types use the longer PRCG0006 call with fee,
							 	// fee method and mileage, and everything else falls back to
							 	// PRCG0001 with the fee and pymAmt as decimal strings.
							 	if(mPaymentType == CodeConstants.EPAYMENT_TYPE.PAYCO
									 	|| mPaymentType == CodeConstants.EPAYMENT_TYPE.TOSS
										|| mPaymentType == CodeConstants.EPAYMENT_TYPE.KAKAO
										|| mPaymentType == CodeConstants.EPAYMENT_TYPE.TPAY
										|| mPaymentType == CodeConstants.EPAYMENT_TYPE.LPOINT
										|| mPaymentType == CodeConstants.EPAYMENT_TYPE.PHONEBILL) {
					    			new PRCG0006Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(pymMnsTypCd, chgAmt, pymInf, slctRst, iLoadRst, svcUtam, utamMnsCd, useMileage);
								} else {
									new PRCG0001Instance(getContext(), mPartnerCd, mPartnerKey, this).execute(pymMnsTypCd, chgAmt, mrkgUserId, mrkgUserPw, slctRst, iLoadRst, autMnlDvsCd, crcmCd, crdtChecDvsCd, utamMnsCd, String.format("%d", svcUtam), String.format("%d", pymAmt));
								}
							}
							// Returning 0 leaves the channel open; the result arrives later
							// through onConnectionSuccess or onConnectionError.
							return 0;
                        }
                        else{
							//Init Load 오류
							m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
                        	m_strResultMessage = "";
                        }
					}
					else{
		                // 2.	Select 오류
                        m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                        m_strResultMessage = "";
					}										
				}
			} catch (Exception e) {
				e.printStackTrace();
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                m_strResultMessage = "";
			}
		}
		// 오류 발생 시 정리
		if(usimInstance!=null){
			try{
				usimInstance.close();
			}
			catch(Exception	closeExcept){
				closeExcept.printStackTrace();				
			}
		}
		
		// Card-side errors are reported without ack because no server request was sent. The return
		// is m_nAfterBalance, which this path never sets.
		onTmoneyLoadResult(false, "" + m_nResultCode, m_strResultMessage);		
		return	m_nAfterBalance;
	}

	/**
	 * Listener for the confirmation request: success ends with code "0", and an error reports the
	 * stored result code and message, not retCode, with ack.
	 */
	APIInstance.OnConnectionListener  loadResultListener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String retCode, String retMsg) {
			onTmoneyLoadResult(true, "" + m_nResultCode, m_strResultMessage);
		}

		@Override
		public void onConnectionSuccess(String eApi, ResponseDTO responseDTO) {
			onTmoneyLoadResult(false, "0", "");
		}
	};

	/**
	 * Errors from the first request pass the server's code and message straight through, and ack
	 * is started only when isNetWorkError flags the code.
	 */
	@Override
	public void onConnectionError(APIConstants.EAPI_CONST eApi, String retCode, String retMsg) {
		onTmoneyLoadResult(APIInstance.isNetWorkError(retCode), retCode, retMsg);
	}

	/**
	 * Each command has its own response type with the same two getters, so the cast is chosen by
	 * getCmd.
	 */
	@Override
	public void onConnectionSuccess(String eCross, ResponseDTO responseDTO) {
		String chgTrdNo = null;
		String loadApdu = null;

		if(responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0001) {
			chgTrdNo = ((PRCG0001ResponseDTO)responseDTO).getResponse().getChgTrdNo();
			loadApdu = ((PRCG0001ResponseDTO)responseDTO).getResponse().getLoadApdu();
		} else if (responseDTO.getCmd() ==  APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0002) {
			chgTrdNo = ((PRCG0002ResponseDTO) responseDTO).getResponse().getChgTrdNo();
			loadApdu = ((PRCG0002ResponseDTO) responseDTO).getResponse().getLoadApdu();
		} else if (responseDTO.getCmd() ==  APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0003) {
			chgTrdNo = ((PRCG0003ResponseDTO) responseDTO).getResponse().getChgTrdNo();
			loadApdu = ((PRCG0003ResponseDTO) responseDTO).getResponse().getLoadApdu();
		} else if (responseDTO.getCmd() ==  APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0009
									|| responseDTO.getCmd() ==  APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0002) {
			chgTrdNo = ((GIFT0009ResponseDTO) responseDTO).getResponse().getChgTrdNo();
			loadApdu = ((GIFT0009ResponseDTO) responseDTO).getResponse().getLoadApdu();
		} else if (responseDTO.getCmd() ==  APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0006) {
			chgTrdNo = ((PRCG0006ResponseDTO) responseDTO).getResponse().getChgTrdNo();
			loadApdu = ((PRCG0006ResponseDTO) responseDTO).getResponse().getLoadApdu();
		}

		// An unmatched command leaves both values null, so a missing transaction number or APDU
		// ends with code "54" and ack.
		if(TextUtils.isEmpty(chgTrdNo) || TextUtils.isEmpty(loadApdu)){
			onTmoneyLoadResult(true, "54", "");
		} else {
			requestLoadRst(chgTrdNo, loadApdu, responseDTO.getCmd());
		}
	}


    /**
     * Requests are built inside execute and the callbacks, so these values must be set before
     * execute runs; otherwise null partner values are sent.
     */
    public void setPartnerParam(String mPartnerCd, String mPartnerKey) {
		this.mPartnerCd = mPartnerCd;
		this.mPartnerKey = mPartnerKey;
	}
}
