/*
 * Binds the TsmClient service asynchronously and reports 0 on connect or -1 on failure. The
 * channel from openChannel is kept in mChannel for transmit and close.
 */
package com.fenlera.usim;

import android.content.Context;

import android.util.Log;
import com.lguplus.usimlib.TsmClient;
import com.lguplus.usimlib.TsmClientConnectListener;

/**
 * LG U+: the applet is reached through the U+ USIM agent's TsmClient.
 */
public class UsimLGU extends Usim {

	private static final String TAG = "UsimLGU";
	private TsmClient mTsmClient;
	private boolean mIsBind = false;

	public UsimLGU(Context context) {
		super(context);
	}

	@Override
	public void create() {
		// A fresh client is made on every create, and isCreated stays false until its connect
		// callback arrives.
		mIsBind = false;
		mTsmClient = new TsmClient(getContext());
		mTsmClient.setConnectListener(new TsmClientConnectListener() {
			@Override
			public void onServiceConnected() {
				mIsBind = true;
				notifyCreateResult(0);
			}

			@Override
			public void onServiceConnectFail() {
				Log.e(TAG, "onServiceConnectFail");
				notifyCreateResult(-1);
			}
		});
		mTsmClient.connectToService();
	}

	@Override
	public void destroy() {
		if (mTsmClient != null) mTsmClient.disconnectFromService();
		mTsmClient = null;
		mIsBind = false;
		notifyDestroyResult(true);
	}

	@Override
	public boolean isCreated() {
		return mIsBind && mTsmClient != null;
	}

	@Override
	public int open() {
		mChannel = mTsmClient.openChannel();
		return mChannel;
	}

	@Override
	public void close() {
		// Only an open channel is closed, and the field is always reset to -1, so a second close
		// does nothing.
		if (mChannel >= 0) mTsmClient.closeChannel(mChannel);
		mChannel = -1;
	}

	@Override
	public byte[] transmit(byte[] apdu) {
		return mTsmClient.transmitApdu(mChannel, apdu);
	}
}
