/*
 * Opens the store details page for a package with a view intent on a market URI.
 */
package com.soldarix.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GoogleMarketHelper {

	/** Opens the store page of the package. */
	public static void excuteMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Lets a context that is not an activity start the page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
