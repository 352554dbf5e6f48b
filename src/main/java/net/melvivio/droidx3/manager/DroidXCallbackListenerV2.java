/*
 * The app's listener for library results. RealtimeScanner calls updateProgress, callbackRoot with
 * an int and callbackMalware. Deprecated boolean and detail variants sit beside the current
 * methods.
 */
package net.melvivio.droidx3.manager;

import java.util.Map;

public interface DroidXCallbackListenerV2 {
	void callbackEngineVersion(String[] localVersion, String[] serverVersion);
	void callbackInit(int resultCode);
	void updateProgress(int percent, String currentFilepath);
	void measureUpdateEngine(String bytesize);
	void callbackUpdate(int result);
	void callbackRoot(int result);
	@Deprecated
	void callbackRoot(boolean resultCode);
	void callbackMalware(int result);
	void callbackRealTimeMalware(int count);
	@Deprecated
	void callbackDetailMalware(int resultCode);
	void callbackMalwareResult(int type, int iResult, Map mapResult);
}
