/*
 * Runs a chained, callback-driven check of the SK telecom UCP agent and reports a single outcome
 * to a listener. The constructor starts it: on devices where isGetTelecomUiccOs() is false it
 * succeeds at once. Otherwise sktUcpCheck initializes UCPAuth. Once the agent is present or its
 * API is reported available, sktUcpInfo initializes UCPTelephony, stores the SIM serial, IMEI and
 * subscriber ID in TmoneyData, and succeeds if the UICC is a telecom one. Every failure is mapped
 * to a string resource id and goes through onSktAgentCheckError.
 */
package com.fenlera.telecom.skt;

import android.content.Context;
import android.text.TextUtils;

import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.ucp.api.UCPTelephony;
import com.skt.usp.ucp.auth.UCPAuth;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.utility.UsimUtility;

public class SktAgentCheck {

	private final String TAG = "SktAgentCheck";

	private Context mContext;
	private OnSktAgentCheckListener mOnSktAgentCheckListener;

	private UCPTelephony mUCPTelephony = null;
	private UCPAuth mUCPAuth = null;
	private UsimUtility mUsimUtility;
	private TmoneyData mTmoneyData;

	private final String TAG_HEADER = "[USIM_Agent::SKT] ";
	private final String TAG_CLASS_TEL = "UCPTelephony.";
	private final String TAG_CLASS_AUTH = "UCPAuth.";
	/**
	 * Holds the name of the last UCP call started, so the error and exception logs show which step
	 * was in progress.
	 */
	private String cardReqCtt;

	/**
	 * Resource id of the error message built inside UCPAuth's onResultAPI; it starts from a
	 * default and is narrowed by the auth result code.
	 */
	private int mErrorResId;

	public interface OnSktAgentCheckListener {
		void onSktAgentCheckSuccess();
		void onSktAgentCheckError(int msgResId);
	}
	private void LogHelper(String body) {
		LogHelper.e(TAG, TAG_HEADER+body);
	}
	private void LogHelperAndSendAppLog(String body) {
		LogHelper.error(mContext, TAG, cardReqCtt, body, CodeConstants.E_SAVEAPPLOG.ETC);
	}
	private void LogHelperAndSendExcep(Exception e) {
		LogHelper.exception(mContext, TAG, cardReqCtt, e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
	}
	/**
	 * Records the step about to run before each initialize or API call, so that later failure logs
	 * refer to it.
	 */
	private void LogHelperAndSetCardReqCtt(String header, String tailer) {
		cardReqCtt = TAG_HEADER+header+tailer;
		LogHelper.e(TAG, cardReqCtt);
	}

	/**
	 * The check starts here, and the listener may be called before the constructor returns
	 * (non-UICC-OS path) or later, from the UCP callbacks.
	 */
	public SktAgentCheck(Context context, OnSktAgentCheckListener listener) {
		LogHelper("SktAgentCheck()");

		mContext = context.getApplicationContext();
		mOnSktAgentCheckListener = listener;
		mUsimUtility = UsimUtility.getInstance(mContext);
		mTmoneyData = TmoneyData.getInstance(mContext);

		if(DeviceInfoHelper.isGetTelecomUiccOs() == true) {
			sktUcpCheck();
		} else  {
			onSktAgentCheckSuccess();
		}
	}

	/**
	 * Releases whichever UCP objects were created; either may still be null if the check ended
	 * before it was reached.
	 */
	private void SktAgentCheckFinalize() {
		LogHelper("SktAgentCheckFinalize()");
		if(mUCPAuth != null) mUCPAuth.finalize();
		if(mUCPTelephony != null) mUCPTelephony.finalize();
	}

	/**
	 * Maps a disconnect error code to a message. For example, -83, -84 and -86 all give
	 * msg_err_tmoney_omd_m84, and any unlisted code falls back to msg_err_tmoney_info.
	 */
	private int getSktStateMessage(int state) {
		if(state == -13) {
			return R.string.msg_err_tmoney_info;    //Service cannot bind state : err_code:-13
		} else if(state == 80) {
			return R.string.msg_err_tmoney_omd_80;//설치실패
		} else if(state == -82) {
			return R.string.msg_err_tmoney_omd_m82 ;//설치실패
		} else if(state == -83) {
			return R.string.msg_err_tmoney_omd_m84;//업그레이드실패
		} else if(state == -84) {
			return R.string.msg_err_tmoney_omd_m84;//DB관련된 내부 실패
		} else if(state == -85) {
			return R.string.toast_msg_err_tmoney_omd_m85;//내부에러코드 String Thread error 및 기타 에러 발생시
		} else if(state == -86) {
			return R.string.msg_err_tmoney_omd_m84;//업그레이드 대상 모듈 오류
		} else {
			return R.string.msg_err_tmoney_info; //UCP Agent상태 조회 실패
		}
	}

	/**
	 * The listener is cleared after the first call, so any later callback, such as a disconnect
	 * after an error, cannot report a second outcome.
	 */
	private void onSktAgentCheckError(int msgResId) {
		SktAgentCheckFinalize();
		if(mOnSktAgentCheckListener != null) {
			mOnSktAgentCheckListener.onSktAgentCheckError(msgResId);
			mOnSktAgentCheckListener = null;
		}
	}

	private void onSktAgentCheckSuccess() {
		SktAgentCheckFinalize();
		if(mOnSktAgentCheckListener != null) {
			mOnSktAgentCheckListener.onSktAgentCheckSuccess();
			mOnSktAgentCheckListener = null;
		}
	}

	/** UCPAuth **/
	private void sktUcpCheck() {
		// Stored agent values are cleared first, so data from an earlier run cannot remain if this
		// check fails.
		mTmoneyData.clearAgentData();

		mUCPAuth = UCPAuth.getInstance(mContext);
		LogHelperAndSetCardReqCtt(TAG_CLASS_AUTH, "initialize()");
		mUCPAuth.initialize(mUsimUtility.getSkStId(),
				new UCPManagerConnection() {
					@Override
					public void onResultAPI(UCPResultData data) {
						// Each accessor is wrapped on its own, so if one throws, only that value
						// stays null and the result is still logged and handled.
						UCPAuthInfo uCPAuthInfo = null;
						APITypeCode type = null;
						try {
							type = data.getType();
						} catch (Exception e) {
						}

						APIResultCode resultCode = null;
						try {
							resultCode = data.getResultCode();
						} catch (Exception e) {
						}

						try {
							uCPAuthInfo = (UCPAuthInfo) data.getData();
						} catch (Exception e) {
						}

						String log = "onResultAPI UCPResultData getType[" + type + "]";
						if (uCPAuthInfo != null) {
							log += ", isAuthResult["+uCPAuthInfo.isAuthResult()+"]"
								+ ", getAuthResult_code["+uCPAuthInfo.getAuthResult_code()+"]"
								+ ", getAuthResult_msg["+uCPAuthInfo.getAuthResult_msg()+"]";
						} else {
							log += ", getData()[null]";
						}

						LogHelper(log);

						mErrorResId = R.string.msg_err_telecom_uiccc; //등록된 한국형 이동통신/아이폰 등록 USIM .etc
						// Only an availability reply that succeeded and carries auth info with a
						// true result moves on to the telephony step. Every other reply ends in an
						// error.
						if (APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN.equals(type) == true && APIResultCode.SUCCESS.equals(resultCode) == true && uCPAuthInfo != null) {
							if (uCPAuthInfo.isAuthResult() == true) {
								sktUcpInfo();
								return;
							} else {
								String error_code = uCPAuthInfo.getAuthResult_code();

								// Codes that are not listed keep the default msg_err_telecom_uiccc
								// message.
								if(TextUtils.equals(error_code, "994") == true) {
									mErrorResId = R.string.msg_err_tmoney_ucp_994;//검증된 한국형 이동통신사업자 USIM이 아닙니다.
								} else if(TextUtils.equals(error_code, "983") == true) {
									mErrorResId = R.string.msg_err_nfc_auth_2;
								} else if(TextUtils.equals(error_code, "-83") == true) {	//업그레이드실패
									mErrorResId = R.string.msg_err_tmoney_omd_m84;
								} else if(TextUtils.equals(error_code, "-86") == true) {	//업그레이드 대상 모듈 오류
									mErrorResId = R.string.msg_err_tmoney_omd_m84;
								}
							}
						}
						LogHelperAndSendAppLog(log);
						onSktAgentCheckError(mErrorResId);
					}

					@Override
					public void onServiceConnected(String s) {
						LogHelper(">>>>> onServiceConnected compId["+s+"]");
						try {
							LogHelper(">>>>> hasUcpYn["+mUCPAuth.hasUcpYn()+"]");
							// If the agent is already present, the availability query is skipped.
							// Otherwise its answer comes back later through onResultAPI above.
							if (mUCPAuth.hasUcpYn() == true) {
								sktUcpInfo();
								return;
							}
							LogHelperAndSetCardReqCtt(TAG_CLASS_AUTH, "ucpApiAvailableYn()");
							mUCPAuth.ucpApiAvailableYn();
							return;
						} catch (Exception e) {
							LogHelperAndSendExcep(e);
						}
						// Reached only when hasUcpYn or ucpApiAvailableYn throws.
						onSktAgentCheckError(R.string.toast_msg_err_tmoney_omd_m85);
					}

					@Override
					public void onServiceDisconnected(String component, int errorCode) {
						// A disconnect with code 0 is ignored; only non-zero codes end the check
						// with a mapped error.
						if(errorCode!=0) {
							LogHelperAndSendAppLog("onServiceDisconnected compId[" + component + "], state[" + errorCode + "]");
							onSktAgentCheckError(getSktStateMessage(errorCode));
						}
					}
				}
		);
	}

	/** UCPTelephony **/
	private void sktUcpInfo() {
		mUCPTelephony = UCPTelephony.getInstance(mContext);
		LogHelperAndSetCardReqCtt(TAG_CLASS_TEL, "initialize()");
		mUCPTelephony.initialize(mUsimUtility.getSkStId(),
				new UCPManagerConnection() {
					@Override
					public void onResultAPI(UCPResultData data) {
						// No API call is made on UCPTelephony, so any result delivered here is
						// treated as a failure.
						LogHelperAndSendAppLog("onResultAPI UCPResultData getType[" + data.getType() + "]"
								+ ", getData()[" + String.valueOf(data.getData()));
						onSktAgentCheckError(R.string.msg_err_telecom_uiccc);
					}

					@Override
					public void onServiceConnected(String s) {
						LogHelper(">>>>> onServiceConnected compId["+s+"]");
						try {
							// The three identifiers are saved before the telecom-UICC test, so
							// they stay stored even when that test fails.
							mTmoneyData.setAgentSimSerial(mUCPTelephony.ucpGetSimSerialNumber());
							mTmoneyData.setAgentImei(mUCPTelephony.ucpGetImei());
							mTmoneyData.setAgentSubscriberId(mUCPTelephony.ucpGetSubscriberId());
							if (DeviceInfoHelper.isTelecomUicc(mContext) == true) {
								onSktAgentCheckSuccess();
							} else {
								//한국형 이동통신사업자 USIM 설치 후 \n서비스 이용 가능합니다.
								onSktAgentCheckError(R.string.toast_msg_err_00_06_1);
							}
							return;
						} catch (Exception e) {
							LogHelperAndSendExcep(e);
							// A failure while reading an identifier ends the check with the
							// generic internal-error message.
							onSktAgentCheckError(R.string.toast_msg_err_tmoney_omd_m85);
						}
					}

					@Override
					public void onServiceDisconnected(String component, int errorCode) {
						if(errorCode!=0) {
							LogHelperAndSendAppLog("onServiceDisconnected compId[" + component + "], state["+errorCode+"]");
							onSktAgentCheckError(getSktStateMessage(errorCode));
						}
					}
				}
		);
	}
}
