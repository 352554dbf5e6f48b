// Stand-in for the BuildConfig of the vendor's optional igaworks mediation module, whose presence SdkIntegrationChecker tests.
package com.zenvitec.mediation.igaworks;

public final class BuildConfig {
	private BuildConfig() {
	}
}
