/*
 * Collects check traces as newline-terminated lines in one static buffer shared by all callers;
 * the byte and key-usage helpers format their input and pass it to the line appender.
 */
package com.soltato.jcaos.util;

import com.soltato.jcaos.util.encoders.Hex;

/**
 * The trace of the certificate checks, kept in memory.
 */
public class LogUtil {
	static final StringBuffer log = new StringBuffer();
	static final String[] USAGES = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
			"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

	public static void append(String line) {
		log.append(line).append('\n');
	}

	public static void append(String prefix, byte[] data) {
		append(prefix + (data == null ? "null" : new String(Hex.encode(data))));
	}

	public static void appendKeyUsage(String prefix, boolean[] keyUsage) {
		StringBuffer sb = new StringBuffer(prefix);
		// Flag i prints USAGES[i]; a null array prints only the prefix, and {true, false, true}
		// gives the prefix then "digitalSignature keyEncipherment ".
		for (int i = 0; keyUsage != null && i < keyUsage.length && i < USAGES.length; i++)
			if (keyUsage[i]) sb.append(USAGES[i]).append(' ');
		append(sb.toString());
	}
}
