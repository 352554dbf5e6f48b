/*
 * Owns a BEngineHelper and registers itself on it as the result observer in initialize. It starts
 * update, root and scan jobs and turns each outcome into a call on the app's listener or a Bundle
 * sent through the MessageHandler. Full manual scans empty malware stores 1 and 2 before starting,
 * onScanComplete fills them, and finishScan empties the real-time stores 3 and 4. release stops
 * the engine and unregisters.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;

import java.util.ArrayList;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

// The service's side of the engine: starts its jobs and turns their results into callbacks and messages.
public class RealtimeScanner implements EngineResultObserver {
	private final DroidXLibraryService service;
	private final MessageHandler handler;
	private final BEngineHelper engine = new BEngineHelper();
	/**
	 * The action of the last startScan, sent along with a single-scan result; onResultHandled sets
	 * it to 0.
	 */
	private int manual;

	public RealtimeScanner(DroidXLibraryService service, MessageHandler handler) {
		this.service = service;
		this.handler = handler;
	}

	public void initialize() {
		engine.registerObserver(service.getApplicationContext(), this);
	}

	public void startEngineUpdate() {
		engine.updateEngine();
	}

	public void startRootScan() {
		engine.checkRooting();
	}

	public void startRootDetection() {
		engine.checkRootingEx();
	}

	// 17 installed apps, 18 all files, 19 one file, 64 one package, 65 a mounted card
	public void startScan(int action, String target, boolean background) {
		// The action is recorded before the switch, so an action outside the five cases is still
		// stored but starts no job.
		manual = action;
		switch (action) {
			case 17:
			case 18:
				// Only the two full scans mark scan type 1 and empty both manual stores, so their
				// results never mix with an earlier scan's.
				DroidXLibraryService.setScanType(service, 1);
				GlobalValues.initMalwareStore(1);
				GlobalValues.initMalwareStore(2);
				if (action == 17) engine.scanInstalledPackages(background);
				else engine.scanAllFiles();
				break;
			case 19:
				engine.scanOneFile(target);
				break;
			case 64:
				engine.scanOnePackage(target, background);
				break;
			case 65:
				engine.scanOneDirectory(target);
				break;
		}
	}

	/**
	 * Empties the real-time app and file stores, 3 and 4, leaving the manual ones as they are.
	 */
	public void finishScan() {
		GlobalValues.initMalwareStore(3);
		GlobalValues.initMalwareStore(4);
	}

	public void onResultHandled() {
		manual = 0;
	}

	public void release() {
		// The job is stopped before unregistering.
		engine.actionStop();
		engine.removeObserver(this);
	}

	private DroidXCallbackListenerV2 listener() {
		return DroidXLibraryService.getCallbackListener(service);
	}

	@Override
	public String getPackagename() {
		return service.getPackageName();
	}

	@Override
	public void startEngineAction(int action) {
	}

	@Override
	public void onInitializeComplete(int resultCode) {
		// The engine's init result goes on to the service's bridge unchanged.
		service.serviceBridge.onResult(resultCode);
	}

	@Override
	public void onReceiveExtraIntArrayValue(int idx, String type, int[] value) {
	}

	@Override
	public void onUpdateComplete(int resultCode) {
		// Action 4 carries the update result. Codes other than 1 pass through unchanged, so 3
		// stays 3.
		Bundle b = new Bundle();
		b.putInt(Constants.DX_ACTION, 4);
		// 1: the pattern was already the newest one
		b.putInt(Constants.DX_ENGINE_UPDATE, resultCode == 1 ? 0 : resultCode);
		handler.sendMessage(b);
	}

	@Override
	public void onRootCheckComplete(int status, ArrayList<RootingResult> results) {
		// A status of -100, or no listener, means nothing is reported.
		if (status == -100 || listener() == null) return;
		int code = 0;
		// Positive types are ORed, and the first negative type replaces the code and stops the
		// loop. For example, types 1 and 4 give 5, types 1 and -2 give -2, and no results give 0.
		if (results != null) {
			for (RootingResult rr : results) {
				if (rr.getType() < 0) {
					code = rr.getType();
					break;
				}
				code |= rr.getType();
			}
		}
		listener().callbackRoot(code);
	}

	@Override
	public void onScanProgress(int total, int found, String path) {
		// The percent is found×100/total, capped at 100. For example, total 40 and found 10 give
		// 25, and a total of 0 gives 0.
		if (listener() != null) listener().updateProgress(total > 0 ? Math.min(100, found * 100 / total) : 0, path);
	}

	@Override
	public void onScanComplete(int level, int status, ArrayList<ScanResult> results) {
		if (status == -100 || listener() == null) return;
		boolean apps = false, files = false;
		if (results != null) {
			for (ScanResult sr : results) {
				// A negative type is reported as the result and ends the handling. Results before
				// it stay in the stores.
				if (sr.getType() < 0) {
					listener().callbackMalware(sr.getType());
					return;
				}
				// Type 0 goes to the manual app store 1 and any other type to the file store 2. A
				// result with the same key replaces the earlier one.
				GlobalValues.setMalwareStore(sr, sr.getType() == 0 ? 1 : 2);
				apps |= sr.getType() == 0;
				files |= sr.getType() != 0;
			}
		}
		if (!GlobalValues.isbDefaultRemoveDialogMode()) {
			// With the remove dialog mode off, the service dispatches the stored results itself.
			// It gets the app flag, action 17 and 1 when anything was found.
			DroidXLibraryService.dispatchCurrentMalwareResultFor(service, apps, 17, apps || files ? 1 : 0);
		} else if (apps || files) {
			Bundle b = new Bundle();
			// In dialog mode, any app finding sends action 32; only file findings send 33.
			b.putInt(Constants.DX_ACTION, apps ? 32 : 33);
			b.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
			handler.sendMessage(b);
		} else {
			// Nothing was found, so 0 is reported.
			listener().callbackMalware(0);
		}
	}

	@Override
	public void onSingleScanComplete(ScanResult result) {
		// A result of type -100 is dropped, but a null result is still sent.
		if (result != null && result.getType() == -100) return;
		Bundle b = new Bundle();
		b.putInt(Constants.DX_ACTION, 96);
		b.putInt(Constants.DX_SCAN_TYPE, manual);
		// ScanResult is Serializable, so it can travel in the Bundle.
		b.putSerializable(Constants.DX_SCAN_RESULT, result);
		b.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
		handler.sendMessage(b);
	}
}
