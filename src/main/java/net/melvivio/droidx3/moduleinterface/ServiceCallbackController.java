// decode/decodeString: hidden-string stand-ins; they decode nothing and return a stable token made from
// their argument (net.melvivio.HiddenStrings in stubs/).
package net.melvivio.droidx3.moduleinterface;

import net.melvivio.HiddenStrings;

public class ServiceCallbackController {
	private static ServiceCallback serviceCallback;

	public static ServiceCallback getServiceCallback() { return serviceCallback; }
	public static void setServiceCallback(ServiceCallback callback) { serviceCallback = callback; }

	public static String decode(String s) { return HiddenStrings.token(s); }
	public static String decodeString(String s) { return HiddenStrings.token(s); }
}
