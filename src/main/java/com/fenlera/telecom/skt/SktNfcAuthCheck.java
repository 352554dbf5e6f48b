/*
 * Checks once per instance whether the SKT UCP service lets this USIM use NFC transit. The
 * constructor binds UCPAuth with the SK id. When the service connects, ucpApiAvailableYn is asked.
 * Its reply, or a disconnect with an error, ends in onResult, which finalizes UCPAuth and calls
 * the listener at most once.
 */
package com.fenlera.telecom.skt;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.utility.UsimUtility;
import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.ucp.auth.UCPAuth;

/**
 * Asks SKT's UCP whether this USIM may use NFC (transit) and reports once through the listener;
 * started by the constructor.
 */
public class SktNfcAuthCheck {

	private final String TAG = "SktNfcAuthCheck";

	private Context mContext;
	private OnSktNfcAuthListener mOnSktNfcAuthListener;
	private UCPAuth mUCPAuth;

	public interface OnSktNfcAuthListener {
		void onSktNfcAuthError(String errorMessage);
		void onSktNfcAuthSuccess();
	}

	public SktNfcAuthCheck(Context context, OnSktNfcAuthListener listener) {
		mContext = context.getApplicationContext();
		mOnSktNfcAuthListener = listener;
		mUCPAuth = UCPAuth.getInstance(mContext);
		mUCPAuth.initialize(UsimUtility.getInstance(mContext).getSkStId(), new UCPManagerConnection() {
			@Override
			public void onResultAPI(UCPResultData data) {
				// The payload is used only when it really is a UCPAuthInfo; anything else counts
				// as no info and so as a failure.
				UCPAuthInfo info = data.getData() instanceof UCPAuthInfo ? (UCPAuthInfo) data.getData() : null;
				if (APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN.equals(data.getType()) && APIResultCode.SUCCESS.equals(data.getResultCode())
						&& info != null && info.isAuthResult()) {
					onResult(null);
					return;
				}
				// Only codes 983 and 994 get their own messages; a null code or any other one,
				// including a reply of another API type, falls back to the generic telecom error.
				String code = info == null ? null : info.getAuthResult_code();
				LogHelper.d(TAG, "ucpApiAvailableYn code[" + code + "]");
				int resId = R.string.msg_err_telecom_uiccc;
				if (TextUtils.equals(code, "983")) {
					resId = R.string.msg_err_nfc_auth_2;
				} else if (TextUtils.equals(code, "994")) {
					resId = R.string.msg_err_tmoney_ucp_994;
				}
				onResult(mContext.getString(resId));
			}

			@Override
			public void onServiceConnected(String compId) {
				mUCPAuth.ucpApiAvailableYn();
			}

			@Override
			public void onServiceDisconnected(String compId, int errorCode) {
				// A disconnect with code 0 reports nothing; any other code ends the check with the
				// SE error message.
				if (errorCode != 0) onResult(mContext.getString(R.string.msg_err_usim_seio));
			}
		});
	}

	/** Null message = success. */
	private void onResult(String errorMessage) {
		mUCPAuth.finalize();
		if (mOnSktNfcAuthListener == null) return;
		if (errorMessage == null) mOnSktNfcAuthListener.onSktNfcAuthSuccess();
		else mOnSktNfcAuthListener.onSktNfcAuthError(errorMessage);
		// Clearing the listener turns any later result, such as a disconnect after a reply, into a
		// no-op apart from finalize.
		mOnSktNfcAuthListener = null;
	}
}
