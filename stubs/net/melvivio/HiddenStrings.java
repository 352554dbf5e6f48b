// Stand-in for the hidden-string decoder of the DroidX SDK (net.melvivio decode/decodeString/decryptString).
// It decodes nothing and holds no plain text: each call returns a stable token made from its argument.
// The first commit passes only blanked ("") arguments; the token of the blank argument is blank.
package net.melvivio;

public final class HiddenStrings {
	private HiddenStrings() {}

	public static String token(String s) {
		return s == null || s.isEmpty() ? "" : "dx" + Integer.toHexString(s.hashCode());
	}
}
