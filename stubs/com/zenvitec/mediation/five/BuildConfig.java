// Stand-in for the BuildConfig of the vendor's optional five mediation module, whose presence SdkIntegrationChecker tests.
package com.zenvitec.mediation.five;

public final class BuildConfig {
	private BuildConfig() {
	}
}
