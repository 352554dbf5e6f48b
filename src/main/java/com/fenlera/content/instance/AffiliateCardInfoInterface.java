/*
 * Sends an affiliate-card lookup to the server and hands the parsed answer back through a
 * listener. requestCheckAffiliateCard fills in the request, getParamMap turns it into a JSON
 * string under the "data" key, and request posts it through an inner HttpConnection subclass. When
 * the reply arrives, onResponse parses it into an AffiliateCardInfoResult. A successful lookup is
 * saved into MemberData and then passed to the listener; any other outcome reaches the listener's
 * error method.
 */
package com.fenlera.content.instance;

import android.content.Context;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.AffiliateCardInfoRequestData;
import com.fenlera.dto.AffiliateCardInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;

import java.util.HashMap;

public class AffiliateCardInfoInterface {

	private final String TAG = AffiliateCardInfoInterface.class.getSimpleName();

	/**
	 * Set on the request and also passed to HttpConnection; the response handler compares getCMD()
	 * against it to decide whether to save the result into MemberData.
	 */
	public static final String CMD_CHECK_AFFILIATE = "M001010";

	private Context mContext;

	/**
	 * May be null; each callback checks it before calling, so replies are dropped when no listener
	 * is set.
	 */
	private OnAffiliateCardInfoInterfaceListener mOnAffiliateCardInfoInterfaceListener;

	private TmoneyData mTmoneyData;

	private MemberData mMemberData;

	public AffiliateCardInfoInterface(Context context,OnAffiliateCardInfoInterfaceListener onListener) {
		mContext = context;
		mOnAffiliateCardInfoInterfaceListener = onListener;
		mMemberData = MemberData.getInstance(context);
		mTmoneyData = TmoneyData.getInstance(mContext);
	}

	/**
	 * If serialization throws, the exception is logged and "data" still goes out holding an empty
	 * string.
	 */
	private HashMap<String, String> getParamMap(AffiliateCardInfoRequestData affiliateCardRequestData) {

		Gson gson;
		HashMap<String, String> param = new HashMap<String, String>();
		String object = "";
		String cmd = "";
		try {
			gson = new Gson();
			object = gson.toJson(affiliateCardRequestData);
			cmd = affiliateCardRequestData.getCmd();
		} catch (Exception e) {
			LogHelper.e(TAG, "Exception HashMap");
		}
		param.put("data", object);
		return param;
	}

	/**
	 * 서버와 통신을 하는 부분
	 * @param args
	 * @param cmd
	 */
	public void request(HashMap<String, String> args, String cmd) {

		LogHelper.d(TAG, "### [" + cmd + "] data:" + args.toString());

		ServerConfig config = ServerConfig.getInstance(mContext);

		// A new connection object is made per call, so each reply is read with the command it was
		// sent with.
		AjaxCallbackAffiliateCardInfo callback = new AjaxCallbackAffiliateCardInfo();
		// Posted to the affiliate-card URL from ServerConfig using HttpConnection's
		// MEDIA_TYPE_MKTP media type.
		callback.request(cmd, config.getAffiliateCardUrl(), args, HttpConnection.MEDIA_TYPE_MKTP);
	}

	/**
	 * 제휴카드 조회.
	 */
	public void requestCheckAffiliateCard(AffiliateCardInfoRequestData affiliateCardRequestData) {
		// Overwrites any command, card number and phone number the caller set; the card and phone
		// numbers always come from TmoneyData.
		affiliateCardRequestData.setCmd(CMD_CHECK_AFFILIATE);
		affiliateCardRequestData.setCardNo(mTmoneyData.getCardNumber());
		affiliateCardRequestData.setTelNo(mTmoneyData.getTelNumber());
		request(getParamMap(affiliateCardRequestData), CMD_CHECK_AFFILIATE);
	}

	/**
	 * 서버와 통신을 하는 클래스
	 */
	class AjaxCallbackAffiliateCardInfo extends HttpConnection {

		public AjaxCallbackAffiliateCardInfo() {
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
					// Gson returns null for an empty body; the getResultCode call below then
					// throws, and the catch reports -101.
					AffiliateCardInfoResult result = gson.fromJson(object, AffiliateCardInfoResult.class);
					// "0000" marks success; with the literal first, a missing result code falls
					// into the error branch instead of throwing.
					if ("0000".equals(result.getResultCode())) {
						// Tags the result with its command so the listener can tell which request
						// it answers.
						result.setCommand(cmd);
						if (CMD_CHECK_AFFILIATE.equals(cmd)) {
							mMemberData.setMemberDataSearchId(result);
						}
						if (mOnAffiliateCardInfoInterfaceListener != null) {
							mOnAffiliateCardInfoInterfaceListener.onReceivedAffiliateCardInfoResult(result);
						}
					} else {
						error(result.getResultCode(), result.getResultMessage(), cmd);
					}
				} else {
					error("-101", mContext.getString(R.string.msg_err_nerwork_server_type_kscc) + mContext.getString(R.string.msg_err_network_server_failure_callcenter), cmd);
				}
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				error("-101", mContext.getString(R.string.msg_err_nerwork_server_type_kscc) + mContext.getString(R.string.msg_err_network_server_failure_callcenter), cmd);
			}
		}

		/**
		 * Forwards the code and message unchanged; nothing is reported when no listener is set.
		 */
		private void error(String resultCode, String resultMessage, String cmd) {
			if (mOnAffiliateCardInfoInterfaceListener != null) {
				mOnAffiliateCardInfoInterfaceListener.onReceivedAffiliateCardError(resultCode, resultMessage);
			}
		}
	}

	public interface OnAffiliateCardInfoInterfaceListener {
		public void onReceivedAffiliateCardInfoResult(AffiliateCardInfoResult affiliateCardInfoResult);
		public void onReceivedAffiliateCardError(String resultCode, String resultMessage);
	}

}
