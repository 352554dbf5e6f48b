/*
 * A Robolectric shadow for UsimKey. It swaps the class's static block for an empty one and answers
 * each key getter with a fixed string built from that getter's name. Code that asks for keys under
 * test therefore gets distinct, repeatable values without loading anything.
 */
package com.fenlera.usim.ndk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the native key library libusim_tmoney_key behind UsimKey, which can't be had here.
 * Its keys are unknown: the static block loads nothing, and each getter returns a stable token naming itself.
 */
@Implements(value = UsimKey.class, isInAndroidSdk = false)
public class ShadowUsimKey {
	/**
	 * Robolectric runs this empty method in place of UsimKey's static block, so loading the class
	 * runs none of that block.
	 */
	@Implementation
	protected static void __staticInitializer__() {}

	/**
	 * Each return value differs by getter, so a failing job or a log shows which key a caller
	 * asked for. No value depends on the SIM or on the operator set by a test.
	 */
	@Implementation protected String getKtAppKey() { return "stand-in-getKtAppKey"; }
	@Implementation protected String getKtUfinKey() { return "stand-in-getKtUfinKey"; }
	@Implementation protected String getKtUfinKeySKT() { return "stand-in-getKtUfinKeySKT"; }
	@Implementation protected String getKtUfinKeyLGU() { return "stand-in-getKtUfinKeyLGU"; }
	@Implementation protected String getLguAppKey() { return "stand-in-getLguAppKey"; }
	@Implementation protected String getLguAppKeySKT() { return "stand-in-getLguAppKeySKT"; }
	@Implementation protected String getLguAppKeyKT() { return "stand-in-getLguAppKeyKT"; }
	@Implementation protected String getLguTappKey() { return "stand-in-getLguTappKey"; }
	@Implementation protected String getLguTuiccIdEncKey() { return "stand-in-getLguTuiccIdEncKey"; }
	@Implementation protected String getLguUiccIdEncKey() { return "stand-in-getLguUiccIdEncKey"; }
	@Implementation protected String getLguUiccIdEncKeySKT() { return "stand-in-getLguUiccIdEncKeySKT"; }
	@Implementation protected String getLguUiccIdEncKeyKT() { return "stand-in-getLguUiccIdEncKeyKT"; }
	@Implementation protected String getSkAppKey() { return "stand-in-getSkAppKey"; }
	@Implementation protected String getSkStId() { return "stand-in-getSkStId"; }
	@Implementation protected String getSkStIdKT() { return "stand-in-getSkStIdKT"; }
	@Implementation protected String getSkStIdLGU() { return "stand-in-getSkStIdLGU"; }
	@Implementation protected String getSkTstId() { return "stand-in-getSkTstId"; }
}
