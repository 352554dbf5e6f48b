/*
 * Holds one process-wide flag that picks the test or commercial server; it stays false until set.
 */
package com.cysanix.smarttouch.sem.telco;

import android.content.Context;

/** SE-manager settings. */
public class SEUtility {
	private static boolean sTestServer = false;

	/** true = R&D server, false = commercial. */
	public static void setServerType(Context context, boolean testServer) {
		// The context argument is not used; only the flag is stored.
		sTestServer = testServer;
	}

	public static boolean isTestServer() {
		return sTestServer;
	}
}
