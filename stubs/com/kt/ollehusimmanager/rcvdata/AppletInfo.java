// Stand-in for KT's olleh USIM manager client library (outside SDK): transit applet state,
// status Y (installed) / N, lock Y (transit use off) / N.
package com.kt.ollehusimmanager.rcvdata;

public class AppletInfo {
	private final String mStatus;
	private final String mLock;

	public AppletInfo(String status, String lock) {
		mStatus = status;
		mLock = lock;
	}

	public String getAppletStatus() {
		return mStatus;
	}

	public String getAppletLock() {
		return mLock;
	}
}
