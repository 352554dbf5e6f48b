package com.cyvinix.product.keypadsuit.util;

/**
 * Settings shared by the keypad classes.
 */
public class KeyPadConfig {
	/** the API level the keypad runs on, set by KeyPad */
	public static int apiLevel = android.os.Build.VERSION.SDK_INT;
}
