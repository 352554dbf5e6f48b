// Stand-in for the Samsung Pay SDK v2 PartnerInfo (wallet SDK, not served).
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {
	public PartnerInfo(String serviceId, Bundle data) {}
}
