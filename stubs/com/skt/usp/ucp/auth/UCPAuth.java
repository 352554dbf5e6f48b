// Stand-in for SKT's UCP (USIM platform) client SDK (outside, device side). Binding goes through
// the SKT SE service stand-in (bind state 50 connected, else onServiceDisconnected with it);
// ucpApiAvailableYn answers on the main thread with the USIM's authorisation, which tests set
// (default: authorised).
package com.skt.usp.ucp.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;

import device.usim.SktSeService;

public class UCPAuth {
	public static final String COMPONENT_ID = "UCP_AUTH";
	private static UCPAuth sInstance;
	/** The USIM's authorisation the SE service reports: null code = authorised. */
	public static String sDeniedCode = null;
	private final Context mContext;
	private UCPManagerConnection mConnection;

	private UCPAuth(Context context) {
		mContext = context.getApplicationContext();
	}

	public static UCPAuth getInstance(Context context) {
		if (sInstance == null) sInstance = new UCPAuth(context);
		return sInstance;
	}

	public void initialize(String stId, final UCPManagerConnection connection) {
		mConnection = connection;
		final int state = SktSeService.bind(mContext, stId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (state == 50) connection.onServiceConnected(COMPONENT_ID);
			else connection.onServiceDisconnected(COMPONENT_ID, state);
		});
	}

	/** Whether UCP use is already confirmed on this device (never, before a query). */
	public boolean hasUcpYn() {
		return false;
	}

	public void ucpApiAvailableYn() {
		final UCPManagerConnection connection = mConnection;
		final String code = sDeniedCode;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connection == null) return;
			UCPAuthInfo info = new UCPAuthInfo(code == null, code == null ? "000" : code, code == null ? "success" : "not authorised");
			connection.onResultAPI(new UCPResultData(APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN, APIResultCode.SUCCESS, info));
		});
	}

	public void finalize() {
		mConnection = null;
	}
}
