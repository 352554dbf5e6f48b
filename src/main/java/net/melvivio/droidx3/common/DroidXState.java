// decode/decodeString/decryptString: hidden-string stand-ins; they decode nothing and return a stable token
// made from their argument (net.melvivio.HiddenStrings in stubs/).
package net.melvivio.droidx3.common;

import net.melvivio.HiddenStrings;

public class DroidXState {
	public enum EngineState { ENGINE_STATE_IDLE, ENGINE_STATE_INIT, ENGINE_STATE_UPDATE, ENGINE_STATE_SCAN, ENGINE_STATE_ROOT_CHECK, ENGINE_STATE_ROOT_SCAN }

	private static volatile EngineState state = EngineState.ENGINE_STATE_IDLE;

	public static void SetEngineState(EngineState s) { state = s; }

	// an engine job (update, scan, root check) is under way
	public static boolean IsRunning() {
		return state != EngineState.ENGINE_STATE_IDLE && state != EngineState.ENGINE_STATE_INIT;
	}

	public static String decode(String s) { return HiddenStrings.token(s); }
	public static String decodeString(String s) { return HiddenStrings.token(s); }
	public static String decryptString(String s) { return HiddenStrings.token(s); }
}
