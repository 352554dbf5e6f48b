// Stand-in for the BuildConfig of the vendor's optional outbrain mediation module, whose presence SdkIntegrationChecker tests.
package com.zenvitec.mediation.outbrain;

public final class BuildConfig {
	private BuildConfig() {
	}
}
