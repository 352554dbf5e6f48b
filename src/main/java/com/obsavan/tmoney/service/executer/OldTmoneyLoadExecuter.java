package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.TmoneyServiceConstants;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.io.content.IOExecuter;
import com.soldarix.io.dto.Result1XDTO;
import com.soldarix.io.dto.ResultDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataX1;
import com.soldarix.io.packet.PacketDataX2;
import com.soldarix.io.parser.Parser1X;
import com.soldarix.io.parser.Parser2X;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * OldTmoneyLoadExecuter implementation
 */
public class OldTmoneyLoadExecuter extends Executer {
	/**
	 * Tag constant string
	 */
	private final String TAG = "OldTmoneyLoadExecuter";

    final String LOAD_SUCCESS = "Y";
    final String LOAD_FAIL = "N";
    final String LOAD_ERROR = "X";

	/**
	 * Callback for prepaid tmoney load
	 * 선불카드 충전을 위한 콜백
	 */
	private OnTmoneyLoadListener mOnTmoneyLoadListener;
	/**
	 * IO Executer
	 */
	private IOExecuter mIOExecuter;
	/**
	 * 채널구분
	 */
	private String mPlatform;
	/**
	 * 구분
	 */
	private String mGubun;
	/**
	 * 충전 방법
	 */
	private String mWay;
	/**
	 * 지불 방법
	 */
	private String mPayMethod;
	/**
	 * 신용카드사 코드
	 */
	private String mCardCmplCd;
	/**
	 * 지불 방법 값
	 */
	private String mPayMethodVal;
	/**
	 * 충전요청금액
	 */
	private int mReqAmt = 0;
	/**
	 * 충전 수수료
	 */
	private int mFee = 0;
	/**
	 * 충전 타입
	 */
	private String mLoadType;
	/**
	 * 포인트 타입
	 */
	private String mPointType;
	/**
	 * 카드번호
	 */
	private String mCardNo = "";
	/**
	 * 사용자 코드
	 */
	private String mUserCode = "";
	/**
	 * 충전전 잔액
	 */
	private int mBeforeBalance = 0;
	/**
	 * 충전후 잔액
	 */
	private int mAfterBalance = 0;
	/**
	 * 티머니 EX
	 */
	private TmoneyEx mTmoneyEx;

	/**
	 * 생성자
	 */
	public OldTmoneyLoadExecuter(Context context, String IP, int Port, int Timeout, String str채널구분, String str성인구분,
			String str충전방법, String str지불방법, String str신용카드사코드, String str지불베리, int n충전요청금액, int n충전수수료, String str충전타입, String str포인트타입) {
		super(context);

		mTmoneyEx = new TmoneyEx();

		mIOExecuter = new IOExecuter(IP, Port, Timeout);
		mPlatform = str채널구분;
		mGubun = str성인구분;
		mWay = str충전방법;
		mPayMethod = str지불방법;
		mCardCmplCd = str신용카드사코드;
		mPayMethodVal = str지불베리;
		mReqAmt = n충전요청금액;
		mFee = n충전수수료;
		mLoadType = str충전타입;
		mPointType = str포인트타입;

	}

	/**
	 * 카드를 다시 열어 SELECT 후 INIT PURCHASE 응답을 얻는다
	 *
	 * @param T_MONEY USIM 인스턴스
	 * @param Amount 금액
	 * @return INIT PURCHASE 응답, 실패 시 null
	 */
	private byte[] getInitPurchase(UsimInstance T_MONEY, int Amount) {
		byte[] byInitPurchase = null;
		try {
			// The channel is closed first so the reopen starts a fresh session. Failure to close
			// is only logged.
			T_MONEY.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			T_MONEY.open();

			byte[] byCMD_SELECT = mTmoneyEx.getApduSelect();
			byte[] SELECT = T_MONEY.transmitAPDU(byCMD_SELECT);
			TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(SELECT);
			if (tmoneyApduResSelect.isbResData() == true) {

				byte[] byCMD_INIT_PURCHASE = TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0, Amount);
				byInitPurchase = T_MONEY.transmitAPDU(byCMD_INIT_PURCHASE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (T_MONEY != null) {
				try {
					T_MONEY.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if (mIOExecuter != null) {
					mIOExecuter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is null when SELECT has no data or any step throws.
		return byInitPurchase;
	}

	/**
	 * 자동충전 중지 코드 여부
	 *
	 * @return true 중지 코드
	 */
	private boolean isAutoLoadOff(String code) {
		for (int i = 0; i < TmoneyServiceConstants.V_PREPAID_AUTO_LOAD_OFF_CODE.length; i++) {

			if (TmoneyServiceConstants.V_PREPAID_AUTO_LOAD_OFF_CODE[i].equals(code))
				return true;
		}

		return false;
	}

	/**
	 * 충전 결과를 리스너로 전달
	 */
	private void onTmoneyLoadResult(boolean isLogSendSuccess, int nResult, String strMessage) {
		try {
			if (mOnTmoneyLoadListener != null) {
				if (nResult == TmoneyErrors.RESULT_SUCCESS) { // 성공인경우
					mOnTmoneyLoadListener.onTmoneyLoadSuccess(mCardNo, mUserCode, mBeforeBalance, mAfterBalance);
				} else { // 실패인경우
					String errMsg = strMessage;
					// An empty message falls back to the text looked up by the numeric result
					// code.
					if (TextUtils.isEmpty(errMsg)) {
						errMsg = TmoneyServiceMsg.getMsg(getContext(), "" + nResult);
					}
					mOnTmoneyLoadListener.onTmoneyLoadFail(Integer.toString(nResult), errMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int execute(UsimInstance T_MONEY, int nResult) {
		LogHelper.d(TAG, ">>>>> execute");

		boolean bSendLastLogOk = false;

		String sMessage = "";

		String strLastPhaseResultDate = ""; // 충전 결과 일자시간

		// This stays an empty array on a successful load and can become null after a failed one.
		byte[] byInitPurchase = "".getBytes();
		if (T_MONEY != null) {
			try {
				T_MONEY.open();
				if (T_MONEY.getChannel() >= 0) {
					// The same timestamp is sent in both the 4001 and 4002 packets.
					strLastPhaseResultDate = DateTimeHelper.date("yyyyMMddHHmmss");

					// 지불 방법이 "11" 이면 수수료를 포함하여 충전
					int nLoadAmount = "11".equals(mPayMethod) ? mReqAmt + mFee : mReqAmt;

					// 1. 카드 읽기 (SELECT)
					byte[] byCMD_SELECT = mTmoneyEx.getApduSelect();
					byte[] SELECT = T_MONEY.transmitAPDU(byCMD_SELECT);

					TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(SELECT);
					LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
					LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());
					if (tmoneyApduResSelect.isbResData() != true) {
						// SELECT returned no data, so nothing was written to the card.
						nResult = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
					} else {

						mCardNo = tmoneyApduResSelect.getIDep();
						mUserCode = tmoneyApduResSelect.getUSERCODE();

						// 2. 초기 로드 (INIT LOAD)
						byte[] byCMD_INIT_LOAD = TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte) 0, nLoadAmount);
						byte[] INIT_LOAD = T_MONEY.transmitAPDU(byCMD_INIT_LOAD);

						TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(INIT_LOAD);

						LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.isbResData());
						LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.getSW());

						if (tmoneyApduResInitLoad.isbResData() != true) {
							// INIT LOAD was rejected before any server contact.
							nResult = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
						} else {

							mBeforeBalance = tmoneyApduResInitLoad.getBalance(); // 충전 이전 잔액 확인

							// The limit check adds the amount actually loaded onto the card,
							// including the fee for pay method 11. Going over reports the balance
							// overflow and returns the pre-load balance before any server packet is
							// sent, while the finally block still closes the card and IO.
							int bal_TotalAfter = mBeforeBalance + nLoadAmount;

							// 충전 후 잔액 한도 초과
							if (bal_TotalAfter > 500000) {
								onTmoneyLoadResult(false, TmoneyErrors.RESULT_ERROR_USIM_BALANCE_OVER, "");
								return mBeforeBalance;
							}

							// 3. 충전 전문 (4001)
							PacketDataX1 packetDataX1 = new PacketDataX1(getContext());
							Packet packet1 = new Packet(packetDataX1.getType(),packetDataX1.getBodyTotalLenByte());
							packet1.setBody(packetDataX1.makeBody(mPlatform, mCardNo, mGubun, mWay, mPayMethod, mCardCmplCd,
											mPayMethodVal, mReqAmt, mFee, SELECT, INIT_LOAD, strLastPhaseResultDate, mLoadType, mPointType,
											AppManager.getInstance(getContext()).getMgrReference().getDataVersion(false)));
							byte[] byReceived1 = mIOExecuter.execute(4001,packet1.getBytes());

							Result1XDTO result1XDTO = null;
							result1XDTO = (Result1XDTO) new Parser1X(getContext()).execute(byReceived1);
							String sCode = result1XDTO != null ? result1XDTO.getCode() : null;

							if (result1XDTO == null || sCode == null || !"00".equals(sCode)) {
								// A null result, a null code or any code other than auto-load-off and "EP"
								// is a server error, since isAutoLoadOff(null) matches nothing.
								nResult = isAutoLoadOff(sCode) ? TmoneyErrors.RESULT_ERROR_PREPAID_AUTO_LOAD_OFF
										: "EP".equals(sCode) ? TmoneyErrors.RESULT_ERROR_PAYCO_USER : TmoneyErrors.RESULT_ERROR_SERVER;
								if (result1XDTO != null) {
									sMessage = result1XDTO.getMessage();
								}
								bSendLastLogOk = true;
							} else {

								// 4. 카드에 충전 (LOAD)
								byte[] LOAD = T_MONEY.transmitAPDU(result1XDTO.getLoadApdu());

								TmoneyApduResLoad tmoneyApduResLoad = new TmoneyApduResLoad(LOAD);

								LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.isbResData() : " + tmoneyApduResLoad.isbResData());
								LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.getSW() : " + tmoneyApduResLoad.getSW());

								String sLoadResult;
								String sLoadFailMessage;
								if (tmoneyApduResLoad.isbResData() == true) {
									// 충전 전 잔액 + 충전 금액이 카드 잔액과 같아야 성공
									if (tmoneyApduResLoad.getBalance() == mBeforeBalance + nLoadAmount){
										mAfterBalance = tmoneyApduResLoad.getBalance();

										LogHelper.d(TAG, ">>>>> bal_load : " + mAfterBalance);
										sLoadResult = LOAD_SUCCESS;
									} else {
										sLoadResult = LOAD_ERROR;
									}
									sLoadFailMessage = "";
								} else {
									// The 4001 message is used only if the 4002 response cannot be
									// parsed.
									sLoadFailMessage = result1XDTO.getMessage();
									sLoadResult = LOAD_FAIL;
								}

								boolean isLoadFail = !LOAD_SUCCESS.equals(sLoadResult);
								if (isLoadFail) {
									// 충전 실패 시 카드 기록 확보
									byInitPurchase = getInitPurchase(T_MONEY, 0);
									if (byInitPurchase != null) {
										LogHelper.d(TAG,">>>load_record : " + ByteHelper.toHexString(byInitPurchase));
									}
								}
								bSendLastLogOk = isLoadFail;

								// 5. 충전 결과 전문 (4002)
								PacketDataX2 packetDataX2 = new PacketDataX2(getContext());
								Packet packet2 = new Packet(packetDataX2.getType(),packetDataX2.getBodyTotalLenByte());
								packet2.setBody(packetDataX2.makeBody( mCardNo, sLoadResult,
												result1XDTO.getTrNo(), INIT_LOAD, LOAD, result1XDTO.getLoadApdu(),byInitPurchase, strLastPhaseResultDate));
								byte[] byReceived2 = mIOExecuter.execute(4002, packet2.getBytes());

								ResultDTO resultDTO2 = (ResultDTO) new Parser2X(getContext()).execute(byReceived2);

								// A missing or non-"00" 4002 reply takes the server message when
								// one was parsed.
								if (resultDTO2 == null || resultDTO2.getCode() == null || !"00".equals(resultDTO2.getCode())) {
									sMessage = resultDTO2 != null ? resultDTO2.getMessage() : sLoadFailMessage;
									bSendLastLogOk = true;
								}
								// The result follows the card's LOAD: a balance that does not match is
								// RESULT_ERROR_USIM_BALANCE, a refused LOAD RESULT_ERROR_USIM_LOAD. The 4002
								// outcome only sets sMessage and bSendLastLogOk.
								nResult = !isLoadFail ? TmoneyErrors.RESULT_SUCCESS
										: LOAD_ERROR.equals(sLoadResult) ? TmoneyErrors.RESULT_ERROR_USIM_BALANCE : TmoneyErrors.RESULT_ERROR_USIM_LOAD;
							}
						}
					}

				} else {
					nResult = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
				}
			} catch (IOException e) {
				e.printStackTrace();
				nResult = TmoneyErrors.RESULT_ERROR_SERVER_IOEXCEPTION;
			} catch (TimeoutException te) {
				nResult = TmoneyErrors.RESULT_ERROR_SERVER_TIMEOUTEXCEPTION;
				te.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				nResult = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			} finally {
				try {
					// The card and the IO connection are closed on every path, including the early
					// limit return.
					T_MONEY.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (mIOExecuter != null) {
						mIOExecuter.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			nResult = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
		}

		onTmoneyLoadResult(bSendLastLogOk, nResult, sMessage);

		// This is 0 unless the loaded balance matched the expected sum.
		return mAfterBalance;

	}

	/**
	 * 티머니 충전 리스너 등록
	 *
	 * @param listener
	 */
	public void setOnTmoneyLoadListener(OnTmoneyLoadListener listener) {
		this.mOnTmoneyLoadListener = listener;
	}
}
