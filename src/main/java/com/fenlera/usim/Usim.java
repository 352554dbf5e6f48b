/*
 * Base of the carrier adapters. It holds the application context, the listener that create and
 * destroy results go to, an optional one-shot bind timer and the open channel number. Subclasses
 * implement binding, channel handling and APDU transmission.
 */
package com.fenlera.usim;

import android.content.Context;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One carrier's way to the transit applet on the USIM. create() binds asynchronously and reports
 * through notifyCreateResult (0 = ready, otherwise the carrier's error or state code).
 */
public abstract class Usim {

	public interface OnUsimListener {
		void onCreateResult(int code);
		void onDestroyResult(boolean result);
	}

	private Context mUsimContext;
	private OnUsimListener mOnUsimListener;
	/**
	 * At most one timer is pending at a time; it is replaced or cancelled under the object lock.
	 */
	private Timer mBindTimer;
	/** The open logical channel (-1: none). */
	protected int mChannel = -1;

	public Usim(Context context) {
		mUsimContext = context.getApplicationContext();
	}

	public Context getContext() {
		return mUsimContext;
	}

	public void setOnUsimListener(OnUsimListener listener) {
		mOnUsimListener = listener;
	}

	protected void notifyCreateResult(int code) {
		if (mOnUsimListener != null) mOnUsimListener.onCreateResult(code);
	}

	protected void notifyDestroyResult(boolean result) {
		if (mOnUsimListener != null) mOnUsimListener.onDestroyResult(result);
	}

	/** Runs task once after ms unless stopBindTimerTask comes first; replaces a pending one. */
	protected synchronized void initBindTimerTask(String tag, String header, TimerTask task, int ms) {
		// Cancelling the old Timer first drops its pending task, so only the newest timeout can
		// fire.
		stopBindTimerTask(tag, header);
		Log.d(tag, header + "start bind timer (" + ms + ")");
		mBindTimer = new Timer();
		// The task runs on the Timer's own thread, not on the caller's.
		mBindTimer.schedule(task, ms);
	}

	protected synchronized void stopBindTimerTask(String tag, String header) {
		if (mBindTimer != null) {
			Log.d(tag, header + "stop bind timer");
			mBindTimer.cancel();
			mBindTimer = null;
		}
	}

	protected static byte[] hexToBytes(String hex) {
		// Two hex digits make one byte, so an odd trailing digit is ignored: "0A1" gives {0x0A}. A
		// non-hex pair throws NumberFormatException.
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return ret;
	}

	protected static String byteArrayToHexString(byte[] data) {
		if (data == null) return "";
		StringBuilder sb = new StringBuilder();
		// Masking gives a value in 0..255, so byte -1 prints as "FF".
		for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	public abstract void create();

	public abstract void destroy();

	public abstract boolean isCreated();

	public abstract int open();

	public abstract void close();

	public int getChannel() {
		return mChannel;
	}

	public abstract byte[] transmit(byte[] apdu);
}
