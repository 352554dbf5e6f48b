package com.cyvinix.product.keypadsuit.generator;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.util.SeededRandom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * PIN layout the server can rebuild: the digits 0-9 and two blanks (-1) on 12 slots, shuffled by a
 * SeededRandom whose seed is the first 8 bytes of SHA-256(token ":" counter). A coordinate is a slot
 * index; subclasses turn the slots into buttons.
 */
public abstract class ServerSyncPinGenerator implements KeyPadGenerator {
	private long[] layout = new long[0];
	private KeyPadButton[] buttons = new KeyPadButton[0];
	private int pos;

	protected abstract KeyPadButton[] generateKeypad(long[] arrRndNum, int iWidth, int iHeight, HashMap<String, String> map);

	/** the 12 slots for a token and counter: a digit's char code, or -1 for a blank */
	public static long[] layout(String token, String counter) {
		long seed = 0;
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(
					((token == null ? "" : token) + ":" + (counter == null ? "" : counter)).getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < 8; i++) seed = (seed << 8) | (h[i] & 0xff);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		SeededRandom rnd = new SeededRandom(seed);
		byte[] digits = "0123456789".getBytes(StandardCharsets.US_ASCII);
		rnd.shuffle(digits);
		byte[] slots = rnd.permute(java.util.Arrays.copyOf(digits, 12), 0, 1);
		long[] out = new long[12];
		for (int i = 0; i < 12; i++) out[i] = slots[i];
		return out;
	}

	private final HashMap<String, String> props = new HashMap<String, String>();

	public void init(HashMap<String, String> properties) {
		props.putAll(properties);
		layout = layout(props.get("token"), props.get("counter"));
	}

	/** a new token or counter gives a new layout */
	public void addProperty(String key, String value) {
		props.put(key, value);
		layout = layout(props.get("token"), props.get("counter"));
	}

	public void reset(HashMap<String, String> properties) {
		init(properties);
		int w = parse(properties.get("width")), h = parse(properties.get("height"));
		buttons = generateKeypad(layout, w, h, properties);
		pos = 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public KeyPadButton next() {
		return pos < buttons.length ? buttons[pos++] : null;
	}

	public boolean isValidCoord(int coord) {
		return coord >= 0 && coord < layout.length && layout[coord] != -1;
	}

	public int getLastCharacter(int coord) {
		return (int) layout[coord];
	}
}
