// Stand-in for SKT's UCP (USIM platform) client SDK (outside, device side): SIM identifiers read
// through the SKT SE service stand-in once bound.
package com.skt.usp.ucp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.skt.usp.UCPManagerConnection;

import device.usim.SktSeService;

public class UCPTelephony {
	public static final String COMPONENT_ID = "UCP_TEL";
	private static UCPTelephony sInstance;
	private final Context mContext;

	private UCPTelephony(Context context) {
		mContext = context.getApplicationContext();
	}

	public static UCPTelephony getInstance(Context context) {
		if (sInstance == null) sInstance = new UCPTelephony(context);
		return sInstance;
	}

	public void initialize(String stId, final UCPManagerConnection connection) {
		final int state = SktSeService.bind(mContext, stId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (state == 50) connection.onServiceConnected(COMPONENT_ID);
			else connection.onServiceDisconnected(COMPONENT_ID, state);
		});
	}

	public String ucpGetSimSerialNumber() {
		return SktSeService.getIccid();
	}

	public String ucpGetImei() {
		return "350000000000002";
	}

	public String ucpGetSubscriberId() {
		return "450050000000001";
	}

	public void finalize() {
	}
}
