package com.cyvinix.product.keypadsuit.generator;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;

import java.util.HashMap;

/**
 * Lays out the keypad's buttons and maps an input coordinate back to its character.
 */
public interface KeyPadGenerator {
	void init(HashMap<String, String> properties);

	/** lays the buttons out again for the properties (width, height, token, counter) */
	void reset(HashMap<String, String> properties);

	/** a property set on the keypad after init (token, counter, ...) */
	void addProperty(String key, String value);

	/** the next button of the layout, or null after the last */
	KeyPadButton next();

	boolean isValidCoord(int coord);

	int getLastCharacter(int coord);
}
