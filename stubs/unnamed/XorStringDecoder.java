// Stand-in for the string hider unnamed.XorStringDecoder. It decodes nothing and holds no plain
// text: every method returns a stable token made from its arguments (equal calls give equal
// strings). v(...) is parsed as a number by its caller, so it returns digits only.
package unnamed;

import java.util.Arrays;

public final class XorStringDecoder {
	private XorStringDecoder() {
	}

	private static String token(String form, byte[] b, int... n) {
		return "x" + form + Integer.toHexString(Arrays.hashCode(n) * 31 + Arrays.hashCode(b));
	}

	public static String t(int a, int b, int c, byte[] d) { return token("t", d, a, b, c); }
	public static String v(int a, byte[] b, int c, int d, int e) { return Integer.toString(Math.floorMod(Arrays.hashCode(new int[] {a, c, d, e}) + Arrays.hashCode(b), 10)); }
	public static String s(int a, int b, byte[] c, int d) { return token("s", c, a, b, d); }
	public static String w(int a, int b, byte[] c, int d, int e) { return token("w", c, a, b, d, e); }
	public static String q(byte[] a, int b, int c, int d) { return token("q", a, b, c, d); }
	public static String o(int a, byte[] b, int c) { return token("o", b, a, c); }
	public static String u(byte[] a, int b, int c, int d, int e) { return token("u", a, b, c, d, e); }
	public static String r(int a, byte[] b, int c, int d) { return token("r", b, a, c, d); }
	public static String y(int a, int b, int c, int d, byte[] e) { return token("y", e, a, b, c, d); }
	public static String decodeBytesMixI(int a, byte[] b, int c, int d, int e) { return token("i", b, a, c, d, e); }
	public static String decodeBytesMixG(int a, int b, int c, byte[] d) { return token("g", d, a, b, c); }
	public static String decodeBytesMixD(byte[] a, int b, int c, int d) { return token("d", a, b, c, d); }
}
