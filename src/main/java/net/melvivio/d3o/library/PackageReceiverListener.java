/*
 * Callback for package broadcasts, with their extras as a Bundle.
 */
package net.melvivio.d3o.library;

import android.content.Context;
import android.os.Bundle;

public interface PackageReceiverListener {
	void onReceive(Context context, Bundle bundle);
}
