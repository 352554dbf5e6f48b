/*
 * Reads a job's outcome from the shared ScanState when a message arrives and passes it to every
 * registered engine observer on the given looper. The state's level chooses the callback. Level 12
 * reports progress only. Levels 9 and 11 are root checks, 10 is an update, 13 and 14 are single
 * scans, and any other level is a full scan.
 */
package net.melvivio.d3o.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

// Hands the state of an engine job to the observers on the main thread.
public class ScanStateHandler extends Handler {
	private final BEngineHelper engine;
	private final ScanState state;

	public ScanStateHandler(BEngineHelper engine, Looper looper, ScanState state) {
		super(looper);
		this.engine = engine;
		this.state = state;
	}

	@Override
	public void handleMessage(Message msg) {
		int level = ScanState.getLevel(state);
		// Iterating over a copy means observers that register or unregister during a callback
		// don't disturb the loop.
		ArrayList<EngineResultObserver> observers = new ArrayList<EngineResultObserver>(BEngineHelper.getObservers());
		if (level == 12) {
			for (EngineResultObserver obs : observers) {
				obs.onScanProgress(ScanState.getAttempts(state), ScanState.getFlags(state), ScanState.getLabel(state));
			}
			return;
		}
		// Unless the status is -100, the engine is reset and marked idle before any observer runs,
		// so the observers already see IsRunning as false.
		if (ScanState.getStatus(state) != -100) {
			BEngineHelper.resetState(engine);
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
		}
		ArrayList<ScanResult> results = ScanState.getScanResults(state);
		for (EngineResultObserver obs : observers) {
			if (level == 9 || level == 11) {
				obs.onRootCheckComplete(ScanState.getStatus(state), ScanState.getRootingResults(state));
			} else if (level == 10) {
				obs.onUpdateComplete(ScanState.getCode(state));
			} else if (level == 13 || level == 14) {
				// Only the first result is passed on, and a null or empty list gives null.
				obs.onSingleScanComplete(results == null || results.isEmpty() ? null : results.get(0));
			} else {
				obs.onScanComplete(level, ScanState.getStatus(state), results);
			}
		}
	}
}
