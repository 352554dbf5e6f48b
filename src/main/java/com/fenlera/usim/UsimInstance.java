package com.fenlera.usim;

import android.content.Context;

import android.util.Log;
import com.fenlera.usim.utility.UsimUtility;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The executers' handle on the transit applet. The carrier adapter follows
 * UsimUtility.getUsimType(): 1 SKT (SE service smart card; the two SEIO_RIGHT pseudo commands go to
 * the rights-free adapter), 2 KT (UFIN library), 3 LG U+ (TsmClient). Built once; UsimInstanceNull()
 * drops it after a telecom or number change.
 */
public class UsimInstance implements Usim.OnUsimListener {

	private static final String TAG = "UsimInstance";
	/** Longer than the SKT adapter's own 5 s bind timeout. */
	private static final int CREATE_WAIT_MS = 7000;

	private static volatile UsimInstance mInstance = null;

	private final Usim mUsim;
	private Usim mSeioRight;
	private CountDownLatch mCreateLatch;
	private int mCreateResult;

	private UsimInstance(Context context) {
		switch (UsimUtility.getInstance(context).getUsimType()) {
			case 1:
				mUsim = new UsimSKT(context);
				mSeioRight = UsimSKTSeioTransportationWithoutRight.getInstance(context);
				break;
			case 2:
				mUsim = new UsimKT(context);
				break;
			case 3:
				mUsim = new UsimLGU(context);
				break;
			default:
				mUsim = null;
				break;
		}
	}

	public static UsimInstance getInstance(Context context) {
		if (mInstance == null) {
			synchronized (UsimInstance.class) {
				if (mInstance == null) mInstance = new UsimInstance(context.getApplicationContext());
			}
		}
		return mInstance;
	}

	public static void UsimInstanceNull() {
		Log.e(TAG, "UsimInstanceNull()");
		synchronized (UsimInstance.class) {
			if (mInstance != null) mInstance.destroy();
			mInstance = null;
		}
	}

	/**
	 * Binds the adapters that are not bound yet and waits for them. Returns 0 when ready, -3 when
	 * this carrier has no adapter, -85 when a bind never reports, else the adapter's code.
	 */
	public synchronized int create() {
		if (mUsim == null) return -3;
		int ret = create(mUsim);
		if (ret == 0 && mSeioRight != null) ret = create(mSeioRight);
		return ret;
	}

	private int create(Usim usim) {
		if (usim.isCreated()) return 0;
		mCreateLatch = new CountDownLatch(1);
		mCreateResult = -85;
		usim.setOnUsimListener(this);
		usim.create();
		try {
			mCreateLatch.await(CREATE_WAIT_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return mCreateResult;
	}

	@Override
	public void onCreateResult(int code) {
		Log.d(TAG, "onCreateResult " + code);
		mCreateResult = code;
		if (mCreateLatch != null) mCreateLatch.countDown();
	}

	@Override
	public void onDestroyResult(boolean result) {
	}

	private void destroy() {
		if (mUsim != null) mUsim.destroy();
		if (mSeioRight != null) mSeioRight.destroy();
	}

	public int open() {
		return mUsim.open();
	}

	public void close() {
		mUsim.close();
	}

	public int getChannel() {
		return mUsim.getChannel();
	}

	public byte[] transmitAPDU(byte[] apdu) {
		if (mSeioRight != null && (apdu == UsimConstants.SEIO_RIGHT_BALANCE || apdu == UsimConstants.SEIO_RIGHT_RECENT_RECORD)) {
			return mSeioRight.transmit(apdu);
		}
		return mUsim.transmit(apdu);
	}
}
