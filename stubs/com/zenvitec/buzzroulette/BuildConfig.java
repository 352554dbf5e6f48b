// Stand-in for the BuildConfig of the vendor's optional roulette module, whose presence
// BuzzRouletteInteractor tests.
package com.zenvitec.buzzroulette;

public final class BuildConfig {
	private BuildConfig() {
	}
}
