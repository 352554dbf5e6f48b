// Stand-in for the BuildConfig of the vendor's optional adfit mediation module, whose presence SdkIntegrationChecker tests.
package com.zenvitec.mediation.adfit;

public final class BuildConfig {
	private BuildConfig() {
	}
}
