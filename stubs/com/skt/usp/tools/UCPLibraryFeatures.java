// Stand-in for SKT's UCP (USIM platform) client SDK (outside): library settings, kept only.
package com.skt.usp.tools;

public class UCPLibraryFeatures {
	private static boolean sRealServer, sRelease, sMultiUicc;
	private static int sSubscriptionId = -1;

	public static void setREAL_SERVER(boolean real) { sRealServer = real; }

	public static void setRELEASE(boolean release) { sRelease = release; }

	public static void setMultiUiccAvailableYn(boolean yn) { sMultiUicc = yn; }

	public static void setUcpSubscriptionId(int id) { sSubscriptionId = id; }
}
