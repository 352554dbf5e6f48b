/*
 * Runs attendance checks against the server. requestAttendanceAsk posts a check-in and
 * requestAttendanceInquiry fetches the attendance status. Both fill in the command code, a fixed
 * token, app id "01" and the member management number from MemberData, then send the request as
 * JSON under "data". The inner HttpConnection subclass routes each reply by the command it was
 * sent with and parses it into an AttendInquiryResult or an AttendAskResult; on result code "0000"
 * it calls the matching listener. Every other outcome goes through onReceivedAttendError, which
 * fills in defaults and picks the listener by command.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.AttendAskResult;
import com.fenlera.dto.AttendImgData;
import com.fenlera.dto.AttendInquiryRequestData;
import com.fenlera.dto.AttendInquiryResult;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.MemberData;

import java.util.HashMap;

public class AttendInterface {

	private static String TAG = "AttendInterface";

	public static final String MAX_ATTEND_COMBO = "C";
	public static final String MAX_ATTEND_POINT = "5";
	/**
	 * Error code that onReceivedAttendError substitutes whenever the server supplied none.
	 */
	public static final String PARSING_FAILED = "9999";

	public static final String CMD_ATTENDANCE_ASK = "AP00001";
	public static final String CMD_ATTENDANCE_INQUIRY = "AP00002";

	/**
	 * Fixed token placed into both kinds of request.
	 */
	public static final String STR_TOKEN = "1234";

	/**
	 * Static, so shared by every instance; the inquiry handler sets it to true when any image path
	 * is empty and passes its current value to the listener.
	 */
	public static boolean IMG_SOMETHING_IS_EMPTY = false;

	private Context mContext;

	/**
	 * Called without a null check, so it must be set before an inquiry reply arrives.
	 */
	private OnAttendInquiryInterfaceListener onAttendanceInquiryInterfaceListener;

	/**
	 * Called without a null check, so it must be set before an ask reply arrives.
	 */
	private OnAttendanceAskInterfaceListener onAttendanceAskInterfaceListener;

	private MemberData mMemberData;

	public AttendInterface(Context context, OnAttendInquiryInterfaceListener onAttendInquiryinterface, OnAttendanceAskInterfaceListener onAttendanceAskinterface) {
		mContext = context;

		this.onAttendanceInquiryInterfaceListener = onAttendInquiryinterface;

		this.onAttendanceAskInterfaceListener = onAttendanceAskinterface;

		mMemberData = MemberData.getInstance(context);
	}

	/**
	 * If serialization throws, the exception is logged and "data" still goes out holding an empty
	 * string.
	 */
	private HashMap<String, String> getParamMap(AttendInquiryRequestData attendanceRequestData) {

		Gson gson;
		HashMap<String, String> param = new HashMap<String, String>();
		String object = "";

		try {
			gson = new Gson();
			object = gson.toJson(attendanceRequestData);
		} catch (Exception e) {
			LogHelper.e(TAG, "Exception HashMap");
		}
		param.put("data", object);
		return param;
	}

	/**
	 * 서버와 통신을 하는 함수
	 */
	public void request(HashMap<String, String> args, String cmd) {

		LogHelper.d(TAG, "### [" + cmd + "] data:" + args.toString());

		ServerConfig config = ServerConfig.getInstance(mContext);

		AjaxCallbackAttendance callback = new AjaxCallbackAttendance();
		// Posted to the attendance URL from ServerConfig using HttpConnection's MEDIA_TYPE_MKTP
		// media type.
		callback.request(cmd, config.getMKTP_ATTENDANCE_URL(), args, HttpConnection.MEDIA_TYPE_MKTP);
	}

	/**
	 * 출석체크 요청파라미터
	 */
	public void requestAttendanceAsk(AttendInquiryRequestData attendRequestData) {
		// Overwrites the command, token, app id and member number, whatever the caller set.
		attendRequestData.setCmd(CMD_ATTENDANCE_ASK);
		attendRequestData.setToken(STR_TOKEN);
		attendRequestData.setAppId("01");
		attendRequestData.setMbrMngNo(mMemberData.getManageNumber());
		request(getParamMap(attendRequestData), CMD_ATTENDANCE_ASK);
	}

	/**
	 * Fills the same fields as the ask request; only the command differs, and the command decides
	 * which parser and listener handle the reply.
	 */
	public void requestAttendanceInquiry(AttendInquiryRequestData attendRequestData) {
		attendRequestData.setCmd(CMD_ATTENDANCE_INQUIRY);
		attendRequestData.setToken(STR_TOKEN);
		attendRequestData.setAppId("01");
		attendRequestData.setMbrMngNo(mMemberData.getManageNumber());
		request(getParamMap(attendRequestData), CMD_ATTENDANCE_INQUIRY);
	}

	/**
	 * 서버와 통신을 하는 클래스
	 */
	class AjaxCallbackAttendance extends HttpConnection {

		public AjaxCallbackAttendance() {
		}

		@Override
		public void onResponse(String responseCode, byte[] data) {
			String cmd = getCMD();
			try {
				if (data != null) {

					Gson gson = new Gson();
					String object = new String(data);
					LogHelper.d(TAG, "### [" + cmd + "] url:" + getUrl());
					LogHelper.d(TAG, "### [" + cmd + "] object:" + object);

					// A null command throws here and ends in the catch as a generic failure.
					if(cmd.equals(CMD_ATTENDANCE_INQUIRY)) {

						AttendInquiryResult attendanceInquiryResult = gson.fromJson(object, AttendInquiryResult.class);

						// Gson returns null for an empty body, and that case is reported as a
						// parse failure.
						if(attendanceInquiryResult != null) {
							// A null result code throws on equals; the catch then reports
							// PARSING_FAILED with the default message.
							if (attendanceInquiryResult.getResultCode().equals("0000")) {
								attendanceInquiryResult.setCmd(cmd);

								AttendImgData resultImg = attendanceInquiryResult.getResultImg();
								// Any single empty path sets the flag. For example, an empty
								// middle path with the top and bottom paths set still gives true.
								// A null image object throws and is reported as a failure.
								if (TextUtils.isEmpty(resultImg.getBtmImgPath())
										|| TextUtils.isEmpty(resultImg.getMdlImgPath())
										|| TextUtils.isEmpty(resultImg.getTopImgPath())) {
									IMG_SOMETHING_IS_EMPTY = true;
								}
								LogHelper.d(TAG, "Image List is Empty ? : " + IMG_SOMETHING_IS_EMPTY);
								onAttendanceInquiryInterfaceListener.onReceivedAttendInquiry(attendanceInquiryResult, IMG_SOMETHING_IS_EMPTY);
							} else {
								onReceivedAttendError(cmd, attendanceInquiryResult.getResultCode(), attendanceInquiryResult.getResultMessage());
							}

						} else {
							onReceivedAttendError(cmd, null, null);
						}

					}else if(cmd.equals(CMD_ATTENDANCE_ASK)) {

						AttendAskResult attendAskResult = gson.fromJson(object, AttendAskResult.class);

						if(attendAskResult != null) {
							if (attendAskResult.getResultCode().equals("0000")) {

								onAttendanceAskInterfaceListener.onReceivedAttendAsk(attendAskResult);

							} else {
								onReceivedAttendError(cmd, attendAskResult.getResultCode(), attendAskResult.getResultMessage());
							}
						}else {
							onReceivedAttendError(cmd, null, null);
						}
					}else {
						onReceivedAttendError(cmd, null, null);
					}
				} else {
					onReceivedAttendError(cmd, null, null);
				}
			} catch (Exception e) {
				// Every exception collapses into PARSING_FAILED with the default message, and
				// nothing about it is logged.
				onReceivedAttendError(cmd, null, null);
			}
		}
	}

	/**
	 * Replaces an empty code with PARSING_FAILED and an empty message with the
	 * str_attend_inquiry_failed string. Only CMD_ATTENDANCE_ASK goes to the ask listener; any
	 * other command, null included, goes to the inquiry listener. Example: an ask reply with code
	 * "E01" and an empty message gives the ask error listener "E01" and the default message.
	 */
	private void onReceivedAttendError(String cmd, String errorCode, String errorMsg) {

		if(TextUtils.isEmpty(errorCode)) errorCode = PARSING_FAILED;
		if(TextUtils.isEmpty(errorMsg)) errorMsg = mContext.getResources().getString(R.string.str_attend_inquiry_failed);

		if(TextUtils.equals(CMD_ATTENDANCE_ASK, cmd))
			onAttendanceAskInterfaceListener.onReceivedAttendAskError(errorCode, errorMsg);
		else onAttendanceInquiryInterfaceListener.onReceivedAttendInquiryError(errorCode, errorMsg);

	}

	public interface OnAttendInquiryInterfaceListener {
		public void onReceivedAttendInquiry(
				AttendInquiryResult attendanceInquiryResult, boolean isImageListEmpty);
		public void onReceivedAttendInquiryError(String resultCode,
                                                 String resultMessage);
	}

	public interface OnAttendanceAskInterfaceListener {
		public void onReceivedAttendAsk(AttendAskResult askResult);
		public void onReceivedAttendAskError(String resultCode,
											 String resultMessage);
	}
}
