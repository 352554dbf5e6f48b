/*
 * Callbacks an engine uses to report its jobs. ScanStateHandler picks among the completion
 * callbacks by job level, and RealtimeScanner implements them for the service.
 */
package net.melvivio.droidx3.engine;

import java.util.ArrayList;

public interface EngineResultObserver {
	String getPackagename();
	void startEngineAction(int action);
	void onInitializeComplete(int resultCode);
	void onReceiveExtraIntArrayValue(int idx, String type, int[] value);
	void onSingleScanComplete(ScanResult result);
	void onUpdateComplete(int resultCode);
	void onRootCheckComplete(int status, ArrayList<RootingResult> results);
	void onScanProgress(int total, int found, String path);
	void onScanComplete(int level, int status, ArrayList<ScanResult> results);
}
