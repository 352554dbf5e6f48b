// Stand-in for the Samsung Pay SDK v2 SpaySdk (wallet SDK, not served): only the service type the app names.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
	public enum ServiceType { APP2APP }
}
