// Stand-in for SKT's UCP (USIM platform) client SDK (outside): package version lookup and the
// store link for the SE service app.
package com.skt.usp.telco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UCPUtility {

	/** versionCode of an installed package, -1 when absent. */
	public static int getApplicationVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	public static void installSEIOAgentByStore(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysanix.seio")));
	}
}
