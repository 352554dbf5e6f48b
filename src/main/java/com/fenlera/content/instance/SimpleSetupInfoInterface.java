/*
 * Builds and sends simple-setup commands to the server, then caches or clears the matching local
 * data and reports the outcome to a listener. Each public request method stamps its command code
 * onto the request object, serializes it to JSON under one form field, and posts it through a
 * fresh HTTP callback object. When the response arrives, the callback parses it, updates the
 * shared SimpleSetupData store according to the command and result, and only then calls the
 * listener. Success and failure both come back through the same listener, tagged with the command
 * so one listener can serve several requests.
 */
package com.fenlera.content.instance;

import android.content.Context;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.SimpleSetupData;

import java.util.HashMap;

/**
 * <pre>
 *
 * 티머니 앱 간편설정 조회를 요청하는 인터페이스 클래스
 * </pre>
 *
 */
public class SimpleSetupInfoInterface {

	/*********************************************************************************
	 * 1. 설정타입의 구분값 : PRO_TPCD
	 *********************************************************************************/
	// 10. 송금설정 (송금사용자)
	public static final String SETUP_TYPE_KING = "10";

	// 20. 수신설정 (수신사용자)
	public static final String SETUP_TYPE_PRINCE = "20";

	// 30. 미설정 (설정없음)
	public static final String SETUP_TYPE_NOTHING = "30";

	/*********************************************************************************
	 * 2. 설정승인 방법 : APRV_MTHD_CD
	 *********************************************************************************/
	// 4.1. 설정승인방법(자동)
	public static final String APPROVE_AUTO = "10";

	// 4.2. 설정승인방법(수동)
	public static final String APPROVE_MANUAL = "20";

	/*********************************************************************************
	 * 3. 설정상태 : SETUP_SATE_CD
	 *********************************************************************************/
	// 5.1. 설정요청
	public static final String SETUP_STATUS_REQUEST = "1010";

	// 5.2. 설정요청 취소
	public static final String SETUP_STATUS_CANCEL = "1020";

	// 5.3. 설정요청 거절
	public static final String SETUP_STATUS_REJECT = "1040";

	// 5.4. 설정요청 승낙
	public static final String SETUP_STATUS_ACCEPT = "1030";

	// 5.5. 무기한 중지 설정 정보 (N ~ 9999.12.31)
	public static final String SETUP_STATUS_PAUSE = "1050";

	// 5.6. 설정요청 종료
	public static final String SETUP_STATUS_TERMINATE = "1090";

	/*********************************************************************************
	 * 5. 실행진행 상태 : EXE_PRO_STATE_CD
	 *********************************************************************************/
	// 7.1. 송금요청 (/송금실행요청 등록 )
	public static final String PROGRESS_STATUS_REQ_TO_KING = "1010";

	// 7.2. 송금요청 처리완료 (송금사용자가 송금요청 처리)
	public static final String PROGRESS_STATUS_KING_CHECK_DONE = "1015";

	// 7.3. 송금처리완료 (송금사용자가 송금처리)
	public static final String PROGRESS_STATUS_KING_SEND_MONEY = "1020";

	// 7.4. 송금처리완료 확인 (수신사용자 송금본확인)
	public static final String PROGRESS_STATUS_PRINCE_CHECK_DONE = "1025";

	// 7.5. 수신확인 (수신사용자 최종확인)
	public static final String PROGRESS_STATUS_PRINCE_RECV_MONEY = "1030";

	// 7.6. 송금거부 2.5.3. 송금실행요청 거절
	public static final String PROGRESS_STATUS_REJECT_FROM_KING = "1061";

	// 7.6. 송금거부 2.5.3.1. 잔액부족 - 1.3. 거절 사유
	public static final String PROGRESS_STATUS_REJECT_NOT_ENOUGH_MONEY = "1062";

	// 7.6. 송금거부 2.5.3.2. 월 누계 초과 - 1.3. 거절 사유
	public static final String PROGRESS_STATUS_REJECT_MONTH_LIMIT = "1063";

	// 7.6. 송금거부
	public static final String PROGRESS_STATUS_REJECT_MISSED = "1064";

	/*********************************************************************************
	 * 7. 요청 명령어
	 *********************************************************************************/
	// [공통] 간편설정 등록(수정)
	public static final String CMD_SIMPLE_SETUP_REGIST = "A000010";

	// [송금사용자] 송금사용자 간편설정 내역 변경
	public static final String CMD_CHANGE_STATUS_KING = "A000040";

	// [수신사용자] 수신사용자 간편설정 내역 변경
	public static final String CMD_CHANGE_STATUS_PRINCE = "A000030";

	// [송금사용자] 송금사용자 간편설정정보 최신리스트 취득
	public static final String CMD_SIMPLE_SETUP_LIST_FOR_KING = "A000060";

	// [수신사용자] 수신사용자 간편설정정보 최신리스트 취득
	public static final String CMD_SIMPLE_SETUP_LIST_FOR_PRINCE = "A000070";

	// [송금사용자] 송금 등록
	public static final String CMD_REGIST_EXCUTION = "A000080";

	// [수신/송금사용자] 실행진행내역 변경
	public static final String CMD_CHANGE_EXCUTION_PROGRESS = "A000090";

	// [송금사용자] 실행진행내역 취득
	public static final String CMD_EXCUTION_LIST_FOR_KING = "A000100";

	// [수신사용자] 실행진행내역 취득
	public static final String CMD_EXCUTION_LIST_FOR_PRINCE = "A000110";

	// [공통] 최초 간편설정자 여부
	public static final String CMD_MY_STATUS = "A000120";

	// [공통] 최초 간편설정자 여부 (중개서버)
	public static final String CMD_OTHERS_STATUS = "A000121";

	/*********************************************************************************
	 * 8. 기타
	 *********************************************************************************/
	public static final int SEND_MONEY_NOTIFICATION_ID = 40000;

	private final String TAG = SimpleSetupInfoInterface.class.getSimpleName();

	/**
	 * Used both to reach the SimpleSetupData and ServerConfig singletons and to load the error
	 * strings for network or parse failures.
	 */
	private Context mContext;

	/**
	 * May be null; every callback site checks it, so responses still update the local cache even
	 * when nobody listens.
	 */
	private OnSimpleSetupInfoInterfaceListener mOnSimpleSetupInfoInterfaceListener;

	/**
	 * The listener is fixed here and shared by every request this instance sends.
	 */
	public SimpleSetupInfoInterface(Context context, OnSimpleSetupInfoInterfaceListener listener) {
		mContext = context;
		mOnSimpleSetupInfoInterfaceListener = listener;
	}

	/******************************************************************************
	 * 콜백 정의
	 ******************************************************************************/
	public interface OnSimpleSetupInfoInterfaceListener {

		/**
		 * Called only for result code "0000", after the local cache has been updated; the result
		 * carries the command it answers.
		 */
		public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result);

		/**
		 * Gets the server's own code and message on a server-side failure, or "-101" with a
		 * localized message when the body is null or cannot be handled.
		 */
		public void onReceivedSimpleSetupInfoError(String errCd, String errMsg, String command);
	}

	/******************************************************************************
	 * Network connecter
	 ******************************************************************************/
	/**
	 * <pre>
	 * 서버에 데이터를 송수신하기 위한 HttpConnection 클래스
	 * </pre>
	 *
	 */
	private class AjaxCallbackSimpleSetupInfo extends HttpConnection {
		/**
		 * Holds the command of the request this callback was created for, read back in onResponse;
		 * it stays null if getCMD throws before assigning it.
		 */
		private String command;

		public AjaxCallbackSimpleSetupInfo() {
			super();
		}

		/**
		 * Each response is handled in one of three ways: server success, server failure, or no
		 * body / exception, and each ends in exactly one listener call when a listener is set.
		 */
		@Override
		public void onResponse(String rspCd, byte[] object) {
			command = getCMD();
			boolean isInitSend = false;

			// Any exception in parsing or handling, including a null result or a null result code,
			// falls through to the catch and is reported as "-101".
			try {
				if (object != null) {
					Gson gson = new Gson();
					String jsonStr = new String(object);
					LogHelper.d(TAG, "### [" + command + "] url:" + getUrl());
					LogHelper.d(TAG, "### [" + command + "] object:" + jsonStr);

					SimpleSetupInfoResult result = gson.fromJson(jsonStr, SimpleSetupInfoResult.class);

					LogHelper.d(TAG, "::SimpleSetupInfoResult ResultCode:" + result.getResultCode());

					// The result code is compared first, so a missing one throws here and is
					// reported by the catch rather than by the server-failure branch.
					if (result.getResultCode().equals("0000")) {
						result.setCommand(command);

						// On success the list and execution commands store the new result, while
						// the two status-change commands clear the whole cached setup list for
						// that side, so it must be fetched again.
						if (command.equals(CMD_SIMPLE_SETUP_LIST_FOR_PRINCE)) {
							// 수신자 설정정보 목록 요청
							SimpleSetupData.getInstance(mContext).setSimpleSetupPrinceData(result);

						} else if (command.equals(CMD_SIMPLE_SETUP_LIST_FOR_KING)) {
							// 송금설정 정보 목록 요청
							SimpleSetupData.getInstance(mContext).setSimpleSetupKingData(result);

						} else if (command.equals(CMD_EXCUTION_LIST_FOR_KING)) {
							// 실행목록(송금자용) 요청
							SimpleSetupData.getInstance(mContext).setExcutionDataForKing(result);

						} else if (command.equals(CMD_EXCUTION_LIST_FOR_PRINCE)) {
							// 실행목록(수신자용) 요청
							SimpleSetupData.getInstance(mContext).setExcutionDataForPrince(result);

						} else if (command.equals(CMD_CHANGE_STATUS_PRINCE)) {
							// 수신설정 변경
							SimpleSetupData.getInstance(mContext).removeSimpleSetupPrinceAllData();

						} else if (command.equals(CMD_CHANGE_STATUS_KING)) {
							// 송금설정 변경
							SimpleSetupData.getInstance(mContext).removeSimpleSetupKingAllData();

						} else if (command.equals(CMD_MY_STATUS)) {
							// Only the send/receive status code is kept from the my-status
							// response, not the whole result.
							SimpleSetupData.getInstance(mContext).setSimpleSetupMyStatus(
									result.getResultData().getSendRecvStatusCode());

						}

						// Listener runs after the cache write, so code in the callback that reads
						// SimpleSetupData already sees the new or cleared data.
						if (mOnSimpleSetupInfoInterfaceListener != null) {
							mOnSimpleSetupInfoInterfaceListener.onReceivedSimpleSetupInfoResult(result);
						}

					} else {
						// 오류 발생
						isInitSend = command.equals(CMD_SIMPLE_SETUP_LIST_FOR_PRINCE)
								|| command.equals(CMD_SIMPLE_SETUP_LIST_FOR_KING)
								|| command.equals(CMD_EXCUTION_LIST_FOR_KING) || command.equals(CMD_EXCUTION_LIST_FOR_PRINCE);

						// On a server failure only the four list-fetch commands drop their cached
						// data, so the screens don't keep showing the last list after a failed
						// refresh; other commands leave the cache untouched.
						if (isInitSend) {
							if (command.equals(CMD_SIMPLE_SETUP_LIST_FOR_KING)) {
								// 송금설정 정보 목록 요청
								SimpleSetupData.getInstance(mContext).removeSimpleSetupKingAllData();

							} else if (command.equals(CMD_SIMPLE_SETUP_LIST_FOR_PRINCE)) {
								// 수신자 설정정보 목록 요청
								SimpleSetupData.getInstance(mContext).removeSimpleSetupPrinceAllData();

							} else if (command.equals(CMD_EXCUTION_LIST_FOR_KING)) {
								// 실행목록(송금자용) 요청
								SimpleSetupData.getInstance(mContext).removeSimpleSetupKingExcutionData();

							} else if (command.equals(CMD_EXCUTION_LIST_FOR_PRINCE)) {
								// 실행목록(수신자용) 요청
								SimpleSetupData.getInstance(mContext).removeSimpleSetupPrinceExcutionData();

							}
						}

						// Server code and message are forwarded as received, together with the
						// command.
						if (mOnSimpleSetupInfoInterfaceListener != null) {
							mOnSimpleSetupInfoInterfaceListener.onReceivedSimpleSetupInfoError(
									result.getResultCode(), result.getResultMessage(), command);
						}
					}

				} else {
					// A null body is treated as a network failure, not as an empty result.
					LogHelper.d(TAG, "recv == null");
					// http 에러
					if (mOnSimpleSetupInfoInterfaceListener != null) {
						// Message is built from two string resources joined with no separator.
						mOnSimpleSetupInfoInterfaceListener.onReceivedSimpleSetupInfoError(
								"-101",
								mContext.getString(R.string.msg_err_nerwork_server_type_kscc)
										+ mContext.getString(R.string.msg_err_network_server_failure_callcenter),
								command);
					}
				}

			} catch (Exception e) {
				// Same code and message as the null-body case, so the listener can't tell a parse
				// failure from a network failure.
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				// Gson 처리 에러
				if (mOnSimpleSetupInfoInterfaceListener != null) {
					mOnSimpleSetupInfoInterfaceListener.onReceivedSimpleSetupInfoError("-101",
							mContext.getString(R.string.msg_err_nerwork_server_type_kscc)
									+ mContext.getString(R.string.msg_err_network_server_failure_callcenter),
							command);
				}
			}
		}
	}

	/**
	 * Wraps the whole request object as one JSON string under the "data" key; if Gson throws, the
	 * map still holds "data" with an empty string and the request is sent anyway.
	 */
	private HashMap<String, String> getParamMap(SimpleSetupInfoRequestData requestData) {
		HashMap<String, String> map = new HashMap<String, String>();
		String dataStr = "";

		try {
			Gson gson = new Gson();
			dataStr = gson.toJson(requestData);

		} catch (Exception e) {
			LogHelper.e(TAG, "Exception HashMap");
		}

		map.put("data", dataStr);

		return map;
	}

	/**
	 * A new callback object is made per call, so overlapping requests each keep their own command
	 * and don't share response state.
	 */
	private void request(HashMap<String, String> map, String CMD) {
		LogHelper.d(TAG, "### [" + CMD + "] data:" + map.toString());

		ServerConfig serverCfg = ServerConfig.getInstance(mContext);
		AjaxCallbackSimpleSetupInfo ajaxCB = new AjaxCallbackSimpleSetupInfo();
		// Target URL is read from ServerConfig on every call, not cached in this object.
		ajaxCB.request(CMD, serverCfg.getSimpleSetupInfoUrl(), map, HttpConnection.MEDIA_TYPE_MKTP);
	}

	/**
	 * Each public request method follows the same pattern: it writes its command into the caller's
	 * request object, which stays changed afterwards, and passes the same code to request so the
	 * response can be routed by it.
	 */
	public void requestRegistSetup(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_SIMPLE_SETUP_REGIST);
		request(getParamMap(requestData), CMD_SIMPLE_SETUP_REGIST);
	}

	/**
	 * A successful response clears all cached KING setup data rather than storing the returned
	 * result.
	 */
	public void requestChangeStatus4King(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_CHANGE_STATUS_KING);
		request(getParamMap(requestData), CMD_CHANGE_STATUS_KING);
	}

	/**
	 * A successful response clears all cached PRINCE setup data.
	 */
	public void requestChangeStatus4Prince(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_CHANGE_STATUS_PRINCE);
		request(getParamMap(requestData), CMD_CHANGE_STATUS_PRINCE);
	}

	/**
	 * Success stores the returned KING list; a server failure removes the cached KING list.
	 */
	public void requestSimpleSetupListForKing(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_SIMPLE_SETUP_LIST_FOR_KING);
		request(getParamMap(requestData), CMD_SIMPLE_SETUP_LIST_FOR_KING);
	}

	/**
	 * Success stores the returned PRINCE list; a server failure removes the cached PRINCE list.
	 */
	public void requestSimpleSetupListForPrince(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_SIMPLE_SETUP_LIST_FOR_PRINCE);
		request(getParamMap(requestData), CMD_SIMPLE_SETUP_LIST_FOR_PRINCE);
	}

	/**
	 * Response is not cached; it only reaches the listener.
	 */
	public void requestRegistExcution(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_REGIST_EXCUTION);
		request(getParamMap(requestData), CMD_REGIST_EXCUTION);
	}

	/**
	 * Response is not cached; it only reaches the listener.
	 */
	public void requestChangeExcutionStatus(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_CHANGE_EXCUTION_PROGRESS);
		request(getParamMap(requestData), CMD_CHANGE_EXCUTION_PROGRESS);
	}

	/**
	 * Success stores the KING execution list; a server failure removes the KING execution data.
	 */
	public void requestExcutionListForKing(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_EXCUTION_LIST_FOR_KING);
		request(getParamMap(requestData), CMD_EXCUTION_LIST_FOR_KING);
	}

	/**
	 * Success stores the PRINCE execution list; a server failure removes the PRINCE execution
	 * data.
	 */
	public void requestExcutionListForPrince(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_EXCUTION_LIST_FOR_PRINCE);
		request(getParamMap(requestData), CMD_EXCUTION_LIST_FOR_PRINCE);
	}

	/**
	 * Success saves the returned send/receive status code into SimpleSetupData.
	 */
	public void requestMyStatus(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_MY_STATUS);
		request(getParamMap(requestData), CMD_MY_STATUS);
	}

	/**
	 * Uses its own command code; the response is only forwarded to the listener, with no cache
	 * update.
	 */
	public void requestOthersStatus(SimpleSetupInfoRequestData requestData) {
		requestData.setCmd(CMD_OTHERS_STATUS);
		request(getParamMap(requestData), CMD_OTHERS_STATUS);
	}
}
