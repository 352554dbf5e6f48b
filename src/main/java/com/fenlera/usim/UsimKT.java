/*
 * Binds the UFIN library asynchronously with the KT key and reports readiness through the
 * listener. Once bound, open, transmit and close all use the one channel number kept in mChannel.
 */
package com.fenlera.usim;

import android.content.Context;

import android.util.Log;
import com.fenlera.usim.utility.UsimUtility;
import com.kt.ollehusimmanager.otaclient.UFinConnection;
import com.kt.ollehusimmanager.otaclient.UsimLib;

/**
 * KT: the applet is reached through the olleh USIM manager's UFIN library.
 */
public class UsimKT extends Usim {

	private static final String TAG = "UsimKT";
	private UsimLib mUsimLib;
	private boolean mIsBind = false;

	public UsimKT(Context context) {
		super(context);
	}

	@Override
	public void create() {
		// Cleared first so isCreated stays false until this bind connects.
		mIsBind = false;
		try {
			mUsimLib = new UsimLib();
			mUsimLib.UFIN_Initialize(getContext(), UsimUtility.getInstance(getContext()).getKtUfinKey(), false, new UFinConnection() {
				@Override
				public void onServiceConnected() {
					mIsBind = true;
					notifyCreateResult(0);
				}

				@Override
				public void onServiceConnectFail(String code) {
					Log.e(TAG, "onServiceConnectFail " + code);
					// Failure codes are made negative: "12" gives -12, "-7" stays -7, and a
					// non-numeric code parses to 1 and gives -1.
					notifyCreateResult(-Math.abs(parse(code)));
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "create " + e);
			// A throw during initialize is reported at once as -1.
			notifyCreateResult(-1);
		}
	}

	private static int parse(String code) {
		try {
			return Integer.parseInt(code);
		} catch (Exception e) {
			return 1;
		}
	}

	@Override
	public void destroy() {
		if (mUsimLib != null) mUsimLib.UFIN_Finalize();
		mUsimLib = null;
		mIsBind = false;
		notifyDestroyResult(true);
	}

	@Override
	public boolean isCreated() {
		return mIsBind && mUsimLib != null;
	}

	@Override
	public int open() {
		mChannel = mUsimLib.UFIN_OpenChannel();
		return mChannel;
	}

	@Override
	public void close() {
		// Only a non-negative channel is closed; -1 means no channel is open.
		if (mChannel >= 0) mUsimLib.UFIN_CloseChannel(mChannel);
		mChannel = -1;
	}

	@Override
	public byte[] transmit(byte[] apdu) {
		return mUsimLib.UFIN_TransmitAPDU(mChannel, apdu);
	}
}
