package com.cyvinix.product.keypadsuit.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Frames the keypad's input for the server. Default frame: "KP1", the counter's length and UTF-8
 * bytes, the number of coordinates, then the coordinates (slot indexes) in input order.
 */
public class ProtocolFactory {

	public static ProtocolFactory createDefault() {
		return new ProtocolFactory();
	}

	public byte[] build(byte[] coords, HashMap<String, String> properties) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('K');
		out.write('P');
		out.write('1');
		String c = properties.get("counter");
		byte[] counter = (c == null ? "" : c).getBytes(StandardCharsets.UTF_8);
		out.write(counter.length);
		out.write(counter, 0, counter.length);
		out.write(coords.length);
		out.write(coords, 0, coords.length);
		return out.toByteArray();
	}
}
