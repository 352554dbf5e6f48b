/*
 * Sends member-account commands to the member-info server and routes the replies back. Each
 * request method stamps a command code onto the caller's MemberInfoRequestData, along with fields
 * taken from MemberData, TmoneyData, the device and the app. request() then serializes the object
 * to JSON under a "data" parameter and sends it through a new AjaxCallbackMemberInfo. When the
 * reply arrives, the callback parses a MemberInfoResult and, depending on the command, writes
 * parts of it into the shared MemberData, TmoneyData and SimpleSetupData stores. It then reports
 * the result, or an error code and message, to the listener given at construction.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberInfoInterface {
	/**
	 * Command codes are sent inside the request body and are used again in onResponse to decide
	 * how a reply is stored.
	 */
	public static final String CMD_CHECK_ID				= "M000010";

	public static final String CMD_CHECK_APP_ID			= "M000011";
	public static final String CMD_LOGIN_CHECK			= "M000020";
	public static final String CMD_CALENDAR_LOGIN_CHECK = "M000041";
	public static final String CMD_FIND_PASSWORD		= "M000030";
	public static final String CMD_REGIST_MEMBER		= "M000040";
	public static final String CMD_CHANGE_PASSWORD		= "M000060";
	public static final String CMD_MODIFY_MEMBER_INFO	= "M000050";
	public static final String CMD_QUERY_MEMBER			= "M100091";
	public static final String CMD_LOCK_PASSWORD_INSERT	= "M000133";
	public static final String CMD_LOCK_PASSWORD_EDIT	= "M000131";
	public static final String CMD_LOCK_PASSWORD_RESET	= "M000132";
	public static final String CMD_LOCK_PASSWORD_SERVER_RESET	= "M000135";
	public static final String CMD_SERVICE_AGREE_MODIFY			= "M000430";
	public static final String CMD_SERVICE_AGREE_LIST			= "M000432";
	public static final String CMD_FIND_ID					= "M000100";
	/**
	 * Unlike the other codes, this one is a private instance field. Its reply matches no store
	 * branch in onResponse, so it only reaches the listener.
	 */
	private final String CMD_REGIST_MEMBER_PUSH				= "M000440";
	public static final String CMD_NEW_PASSWORD_BY_SMS		= "M000252";
	public static final String CMD_CANCEL_SLEEP		= "M000490";

	private final String TAG = MemberInfoInterface.class.getSimpleName();
	private Context mContext;

	private OnMemberInfoInterfaceListener mOnMemberInfoInterfaceListener;
	/**
	 * The result callback gets replies whose code is "0000". The error callback gets the server's
	 * code and message otherwise, or "-101" when the body is null or handling throws.
	 */
	public static interface OnMemberInfoInterfaceListener {
		void onReceivedMemberInfoResult(final MemberInfoResult result);
		void onReceivedMemberError(final String errorCode, final String errorMsg);
	}

	public static final String RET_CODE_LOGIN_FAIL			= "0103"; 
	/**
	 * These are values of an agreement entry's division field; the member-query reply is scanned
	 * for the first two.
	 */
	public static final String SERVICE_AGREE_DVS_LOCKER		= "LOCKER"; 
	public static final String SERVICE_AGREE_DVS_ATTEND		= "ATTEND";
	public static final String SERVICE_AGREE_DVS_INSC		= "INSC";

	private Resources resources;
	private String userTelecom;
	private MemberData mMemberData;
	private TmoneyData mTmoneyData;
	/**
	 * requestFindMemberId clears this flag before sending, and the find-id reply is stored in
	 * MemberData only while it is true.
	 */
	private boolean mFindMyId = false;
	
	/**
	 * Resolves the telecom code once: a carrier string resource when Config reports one of the
	 * three listed carriers, otherwise Config.getTelecom(). Modify-info and new-registration
	 * requests send this value.
	 */
	public MemberInfoInterface(Context context, OnMemberInfoInterfaceListener listener) {
		mContext = context;
		mOnMemberInfoInterfaceListener = listener;
		resources = context.getResources();
		mMemberData = MemberData.getInstance(mContext);
		mTmoneyData = TmoneyData.getInstance(mContext);

        Config config = Config.getInstance(mContext);
        if (config.isSKT()) {
            userTelecom = resources.getString(R.string.CodeTelSKT);
        } else if (config.isKT()) {
            userTelecom = resources.getString(R.string.CodeTelKT);
        } else if (config.isLGU()) {
            userTelecom = resources.getString(R.string.CodeTelLGT);
        } else {
            userTelecom = config.getTelecom();
        }
	}

	/**
	 * Gson serializes the whole DTO into one JSON string under the key "data". If serialization
	 * throws, the map still carries "data" with an empty string.
	 */
	private HashMap<String, String> getParamMap(MemberInfoRequestData dto) {
		HashMap<String, String> map = new HashMap<String, String>();
		
		String value = "";
		try {
			value = new Gson().toJson(dto);
		} catch(Exception e) {
			LogHelper.e(TAG, "Exception HashMap");
		}
		
		map.put("data", value);

		return map;
	}

	/**
	 * A new instance is created for each request; onResponse receives the raw reply bytes, which
	 * may be null.
	 */
	private class AjaxCallbackMemberInfo extends HttpConnection {
		@Override
		public void onResponse(String url, byte[] result) {
			String cmd = getCMD();

			try {
				if (result != null) {
					Gson gson = new Gson();
					String object = "";
					// Decodes the bytes with the platform default charset, which is UTF-8 on
					// Android.
					object = new String(result);

					LogHelper.d(TAG, "### ["+cmd+"] url:" + getUrl());
					LogHelper.d(TAG, "### ["+cmd+"] object:" + object);
					
					MemberInfoResult resultDto = gson.fromJson(object, MemberInfoResult.class);

					// Only "0000" takes the store-and-report path. An empty body parses to null
					// and a missing code is null; either one throws here and ends in the catch's
					// "-101" report.
					if (resultDto.getResultCode().equals("0000")) {
						// Records which command this result answers, so the listener can tell
						// replies apart.
						resultDto.setCommand(cmd);

						// The two ID checks share one setter, as do the two login checks and
						// register/modify. Commands with no branch here skip storage and only
						// notify the listener.
						if (cmd.equals(CMD_CHECK_ID)) {
							mMemberData.setMemberDataId(resultDto);
						} else if (cmd.equals(CMD_CHECK_APP_ID)) {
							mMemberData.setMemberDataId(resultDto);
						} else if (cmd.equals(CMD_LOGIN_CHECK)) {
							mMemberData.setMemberDataLoginCheck(resultDto);
						} else if (cmd.equals(CMD_CALENDAR_LOGIN_CHECK)) {
							mMemberData.setMemberDataLoginCheck(resultDto);
						} else if (cmd.equals(CMD_REGIST_MEMBER)) {
							mMemberData.setMemberDataNewReg(resultDto);
						} else if (cmd.equals(CMD_MODIFY_MEMBER_INFO)) {
							mMemberData.setMemberDataNewReg(resultDto);
						} else if (cmd.equals(CMD_CHANGE_PASSWORD)) {
							mMemberData.setMemberDataChangePw(resultDto);
						} else if (cmd.equals(CMD_QUERY_MEMBER)) {
							mMemberData.setMemberMyData(resultDto);
							
							MemberInfoResultData tempDto = resultDto.getResultData(); 
							LogHelper.d(TAG, ">>>>> send_rcv_sta_cd : " + tempDto.getSendRecvStatusCode());
							// Saves the send/receive status code from the reply's single data
							// object before the agreement list is scanned.
							SimpleSetupData.getInstance(mContext).setSimpleSetupMyStatus(tempDto.getSendRecvStatusCode());
							
                            // The loop is bounded by the reported count, not by the list size. A
                            // count larger than the list makes get() throw, which ends in the
                            // "-101" error.
                            int count = resultDto.getResultListCount();
                            boolean isLockerSetting = false;
                            boolean isAttendSetting = false;
                            LogHelper.d(TAG, ">>>>> list_count : " + count);
							if (count > 0) {
								ArrayList<MemberInfoResultData> resultList = resultDto.getResultList();
								for ( int i = 0; i < count; i++ ) {
									MemberInfoResultData struct = resultList.get(i);
									
									LogHelper.d(TAG,"getAgree_dvs():"+struct.getAgree_dvs()+", getUse_agree_yn():"+struct.getUse_agree_yn()+", getLst_upd_dtm():"+struct.getLst_upd_dtm());
									
									// TextUtils.equals tolerates a null division value. If an
									// entry repeats a division, its later value overwrites the
									// earlier one.
									if ( TextUtils.equals(struct.getAgree_dvs(), SERVICE_AGREE_DVS_LOCKER ) ) {
										isLockerSetting = true;
										LogHelper.i(TAG, "setStrLockerTerms");
										mTmoneyData.setStrLockerTerms(struct.getUse_agree_yn());
									} 
									
									else if ( TextUtils.equals(struct.getAgree_dvs(), SERVICE_AGREE_DVS_ATTEND)) {
										
										isAttendSetting = true;
										LogHelper.i(TAG, "setStrAttendPush");
										
										// Today's date as yyyyMMdd is stored alongside the
										// attend-push answer, but only when an ATTEND entry is
										// present.
										String strCurrentDate = DateTimeHelper.date("yyyyMMdd");
										mTmoneyData.setStrAttendPush(struct.getUse_agree_yn());
										mTmoneyData.setStrAttendPushTime(strCurrentDate);

									} 
									
									
								}
							}

							// A division missing from the list counts as not agreed. For example,
							// a list holding only ATTEND with "Y" leaves attend push "Y" and sets
							// locker terms to "N".
							if ( isLockerSetting == false ) {
								LogHelper.i(TAG, "setStrLockerTerms N");
								mTmoneyData.setStrLockerTerms("N");	
							}
							
							if ( isAttendSetting == false ) {
								LogHelper.i(TAG, "setStrAttendPush N");
								mTmoneyData.setStrAttendPush("N");
							}
							
						} else if (cmd.equals(CMD_FIND_ID)) {
							// Because the flag is false after requestFindMemberId, the find-id
							// result reaches the listener without being stored unless the flag is
							// set true first.
							if(mFindMyId) {
								mMemberData.setMemberDataSearchId(resultDto);
							}
						}

						if (mOnMemberInfoInterfaceListener != null) {
							mOnMemberInfoInterfaceListener.onReceivedMemberInfoResult(resultDto);
						}

					} else {
						// Login check is the only command whose failure is recorded in MemberData;
						// other failures only reach the listener.
						if (cmd.equals(CMD_LOGIN_CHECK)) {
							mMemberData.setMemberLoginError(resultDto);
						}
						
						
						if (mOnMemberInfoInterfaceListener != null) {
							mOnMemberInfoInterfaceListener.onReceivedMemberError(resultDto.getResultCode(), resultDto.getResultMessage());
						}
					}

				} else {
					LogHelper.e(TAG, "recv == null");
					if (mOnMemberInfoInterfaceListener != null) {
						// A null body is reported with the fixed code "-101" and the combined
						// server-type and call-center messages.
						mOnMemberInfoInterfaceListener.onReceivedMemberError("-101", mContext.getString(R.string.msg_err_nerwork_server_type_kscc) 
								+ mContext.getString(R.string.msg_err_network_server_failure_callcenter));
					}

				}
			} catch(Exception e) {
				// Parse errors, null fields, and exceptions thrown by the listener's result
				// callback all land here. So the error callback can also fire after the result
				// callback has run.
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				if (mOnMemberInfoInterfaceListener != null) {
					mOnMemberInfoInterfaceListener.onReceivedMemberError("-101", mContext.getString(R.string.msg_err_nerwork_server_type_kscc) 
							+ mContext.getString(R.string.msg_err_network_server_failure_callcenter));
				}
			}
		}
	}

	/**
	 * Each call is independent and uses its own callback object. onResponse branches on getCMD(),
	 * so the command passed here should match the one set on the DTO.
	 */
	public void request(HashMap<String,String> params, final String command) {
		ServerConfig config = ServerConfig.getInstance(mContext);

		LogHelper.d(TAG, "### [" + command + "] data : " + params.toString());


		AjaxCallbackMemberInfo callback = new AjaxCallbackMemberInfo();
		// The target URL is the member-info URL from ServerConfig, sent with the MKTP media type.
		callback.request(command, config.getMemberInfoUrl(), params, HttpConnection.MEDIA_TYPE_MKTP);
		
	}
	
	public void requestCheckMemberID(MemberInfoRequestData struct) {
		struct.setCmd(CMD_CHECK_ID);
		
		request(getParamMap(struct), CMD_CHECK_ID);
	}
	
	public void requestCheckAppMemberID(MemberInfoRequestData struct ) {
		struct.setCmd(CMD_CHECK_APP_ID);
		
		request(getParamMap(struct), CMD_CHECK_APP_ID);
	}
	
    public void requestCheckMemberFindPassword(MemberInfoRequestData struct) {
        struct.setCmd(CMD_FIND_PASSWORD);
        
        request(getParamMap(struct), CMD_FIND_PASSWORD);
    }
	
	public void requestCheckMemberChangePassword(MemberInfoRequestData struct) {
		struct.setCmd(CMD_CHANGE_PASSWORD);
		// The manage number comes from stored MemberData, overriding anything the caller set. The
		// same holds in the other methods that set it.
		struct.setMemberManageNo(mMemberData.getManageNumber());

		struct.setAppVer(AppInfoHelper.getAppVersion(mContext));

		request(getParamMap(struct), CMD_CHANGE_PASSWORD);
	}
	
	public void requestCheckMemberModifyInfo(MemberInfoRequestData struct) {
		struct.setCmd(CMD_MODIFY_MEMBER_INFO);
		struct.setMemberManageNo(mMemberData.getManageNumber());

		// Member ID, telecom, model, card and phone numbers, and SIM serial are all overwritten
		// from local state and the device.
		struct.setMemberId(mMemberData.getMemberId());
		struct.setTelecomCode(userTelecom);
		struct.setPhoneModelName(Build.MODEL);
		struct.setCardNo(mTmoneyData.getCardNumber());
		struct.setTelNo(mTmoneyData.getTelNumber());
		
		struct.setUiccNo(DeviceInfoHelper.getSimSerialNumber(mContext));
		
        request(getParamMap(struct), CMD_MODIFY_MEMBER_INFO);
	}

	public void requestCheckMemberNewReg(MemberInfoRequestData struct, String memberid) {
		struct.setCmd(CMD_REGIST_MEMBER);
		
		struct.setMemberId(memberid);
		struct.setJoinAppId("01");
		
		struct.setPhoneModelName(Build.MODEL);
		struct.setTelecomCode(userTelecom);
		struct.setCardNo(mTmoneyData.getCardNumber());
		struct.setTelNo(mTmoneyData.getTelNumber());

		struct.setUiccNo(DeviceInfoHelper.getSimSerialNumber(mContext));		
		struct.setAppVer(AppInfoHelper.getAppVersion(mContext));

		// The ID is saved locally before the request is sent, so it stays stored even if
		// registration fails.
		mMemberData.setMemberId(memberid);
		
		request(getParamMap(struct), CMD_REGIST_MEMBER);
	}
	
	public void requestCheckMemberLogin(MemberInfoRequestData struct) {
		struct.setCmd(CMD_LOGIN_CHECK);
		
		struct.setPhoneModelName(Build.MODEL);
		struct.setCardNo(mTmoneyData.getCardNumber());
		struct.setTelNo(mTmoneyData.getTelNumber());
		
        request(getParamMap(struct), CMD_LOGIN_CHECK);
	}
	
	public void requestCheckMemberRegCalender(MemberInfoRequestData struct, String memberid) {
		struct.setCmd(CMD_CALENDAR_LOGIN_CHECK);
		
		struct.setMemberId(memberid);

		struct.setCardNo(mTmoneyData.getCardNumber());
		struct.setTelNo(mTmoneyData.getTelNumber());
		
		struct.setPhoneModelName(Build.MODEL);
		struct.setAppVer(AppInfoHelper.getAppVersion(mContext));
		
		// As in registration, the ID is stored locally before the reply is known.
		mMemberData.setMemberId(memberid);
		
		request(getParamMap(struct), CMD_CALENDAR_LOGIN_CHECK);
	}
	public void requestCheckMemberQueryMember(MemberInfoRequestData struct) {
		struct.setCmd(CMD_QUERY_MEMBER);
		struct.setMemberManageNo(mMemberData.getManageNumber());
		
		struct.setUiccNo(DeviceInfoHelper.getSimSerialNumber(mContext));
		struct.setCardNo(mTmoneyData.getCardNumber());
		struct.setTelNo(mTmoneyData.getTelNumber());
		
		request(getParamMap(struct), CMD_QUERY_MEMBER);
	}

	public void requestMemberLockPasswordReset(MemberInfoRequestData struct) {
		struct.setCmd(CMD_LOCK_PASSWORD_RESET);
		struct.setMemberManageNo(mMemberData.getManageNumber());
		
		request(getParamMap(struct), CMD_LOCK_PASSWORD_RESET);
	}

	public void requestMemberLockPasswordEdit(MemberInfoRequestData struct, String lockpw, String newPw) {
		struct.setCmd(CMD_LOCK_PASSWORD_EDIT);
		struct.setMemberManageNo(mMemberData.getManageNumber());
		struct.setLockPwd(lockpw);
		struct.setNewLockPwd(newPw);
		
		request(getParamMap(struct), CMD_LOCK_PASSWORD_EDIT);
	}

	public void requestMemberLockPasswordInsert(MemberInfoRequestData struct) {
		struct.setCmd(CMD_LOCK_PASSWORD_INSERT);
		struct.setMemberManageNo(mMemberData.getManageNumber());
		
		request(getParamMap(struct), CMD_LOCK_PASSWORD_INSERT);
	}
	
	public void requestMemberRegPush(MemberInfoRequestData struct, String memberid) {
		struct.setCmd(CMD_REGIST_MEMBER_PUSH);
		
		struct.setMemberId(memberid);
		struct.setJoinAppId("01");
		struct.setCardNo(mTmoneyData.getCardNumber());
		
		// Passes the DTO's command code, which was just set from the private push constant, as the
		// request command.
		request(getParamMap(struct), struct.getCmd());
	}
	
	public void requestCancelSleepMember(MemberInfoRequestData struct) {
		struct.setCmd(CMD_CANCEL_SLEEP);
		struct.setTelNo(mTmoneyData.getTelNumber());

		request(getParamMap(struct), CMD_CANCEL_SLEEP);
	}

	public void requestRemoveLockScreen(MemberInfoRequestData struct) {
		struct.setCmd(CMD_LOCK_PASSWORD_SERVER_RESET);
		
		request(getParamMap(struct), CMD_LOCK_PASSWORD_SERVER_RESET);
	}

	public void requestServiceAgreeModify(MemberInfoRequestData struct) {
		
		struct.setCmd(CMD_SERVICE_AGREE_MODIFY);
		
		struct.setAppId("01");
		struct.setMemberManageNo(mMemberData.getManageNumber());
		struct.setCardNo(mTmoneyData.getCardNumber());
		
		request(getParamMap(struct), struct.getCmd());
		
	}
	
	public void requestServiceAgreeList(MemberInfoRequestData struct) {
		
		struct.setCmd(CMD_SERVICE_AGREE_LIST);
		
		struct.setAppId("01");
		struct.setMemberManageNo(mMemberData.getManageNumber());
		struct.setCardNo(mTmoneyData.getCardNumber());
		
		request(getParamMap(struct), struct.getCmd());
		
	}


	public void requestFindMemberId(MemberInfoRequestData struct) {
		
		// Resetting the flag before each request means a stale value cannot cause this reply to be
		// stored.
		mFindMyId = false;
		struct.setCmd(CMD_FIND_ID);

		
		request(getParamMap(struct), CMD_FIND_ID);
	}
	
	
	public void requestNewPasswordBySMS(MemberInfoRequestData struct, String memberid, String mobileNum ) {
		
		struct.setCmd(CMD_NEW_PASSWORD_BY_SMS);
		struct.setAppId("01");
		struct.setMemberId(memberid);
		struct.setTelNo(mobileNum);
		struct.setTrId("SM142335_000");
		request(getParamMap(struct), struct.getCmd());
		
	}
	/**
	 * Maps each listed code to a fixed index of the user_region_code array; for example, "02"
	 * returns entry 0 and "044" returns entry 16. Codes not listed are returned unchanged, and a
	 * null code throws at the first comparison.
	 */
	public String getAreaCode(String code){
		
		String strAreaCode = code;
		
		if(code.equals("033")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[8]; }
		else if (code.equals("031")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[7]; }
		else if (code.equals("055")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[14]; }
		else if (code.equals("054")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[13]; }
		else if (code.equals("062")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[4];  }
		else if (code.equals("053")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[2];  }
		else if (code.equals("042")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[5];  }
		else if (code.equals("051")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[1];  }
		else if (code.equals("02"))  { strAreaCode = resources.getStringArray(R.array.user_region_code)[0];  }
		else if (code.equals("044")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[16]; }
		else if (code.equals("052")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[6];  }
		else if (code.equals("032")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[3];  }
		else if (code.equals("061")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[12]; }
		else if (code.equals("063")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[11]; }
		else if (code.equals("064")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[15]; }
		else if (code.equals("041")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[10]; }
		else if (code.equals("043")) { strAreaCode = resources.getStringArray(R.array.user_region_code)[9];  }

		return strAreaCode;
	}
	
	/**
	 * The two GNDR constants pass through unchanged, and "0" becomes the CodeSexMAN string. Any
	 * other value, including null, becomes the CodeSexWOMEN string.
	 */
	public String getSexCode(String code){
		
		String strSexCode = code;
		
		if(CodeConstants.GNDR_M.equals(code) || CodeConstants.GNDR_F.equals(code)) {strSexCode = code;}
		else if("0".equals(code)) {strSexCode = resources.getString(R.string.CodeSexMAN);}
		else {strSexCode = resources.getString(R.string.CodeSexWOMEN);}

		return strSexCode;
	}
	
}
