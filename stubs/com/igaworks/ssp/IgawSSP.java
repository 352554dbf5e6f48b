// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. 
package com.igaworks.ssp;

import android.content.Context;

public final class IgawSSP {
	private static boolean initialized;

	private IgawSSP() {
	}

	public static synchronized void init(Context context) {
		initialized = true;
	}
}
