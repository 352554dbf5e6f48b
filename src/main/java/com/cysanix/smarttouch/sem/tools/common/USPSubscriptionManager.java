/*
 * Wraps the platform SubscriptionManager, taken from the context once at construction. It reports
 * whether more than one subscription is active and which subscription id is the default.
 */
package com.cysanix.smarttouch.sem.tools.common;

import android.content.Context;
import android.telephony.SubscriptionManager;

/** Subscription facts for multi-USIM devices. */
public class USPSubscriptionManager {

	private final SubscriptionManager mSubscriptionManager;

	public USPSubscriptionManager(Context context) {
		mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
	}

	/** More than one active subscription. */
	public boolean checkActiveCnt() {
		try {
			return mSubscriptionManager != null && mSubscriptionManager.getActiveSubscriptionInfoCount() > 1;
		} catch (SecurityException e) {
			// Lacking permission to read subscriptions is treated as having a single subscription,
			// not as an error.
			return false;
		}
	}

	public int getGetDefaultSubscriptionId() {
		// This static call doesn't use mSubscriptionManager, so it works even when that field is
		// null.
		return SubscriptionManager.getDefaultSubscriptionId();
	}
}
