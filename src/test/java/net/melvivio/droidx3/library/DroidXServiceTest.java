/*
 * Drives DroidXLibraryService through DroidXLibraryManager as a client would. setUp creates the
 * service with Robolectric, registers its binder so that binding to it connects, configures the
 * manager, and installs a listener that records callbacks as strings in calls. Each test starts
 * the service, triggers an operation and waits in await until the expected string appears, pumping
 * the main looper meanwhile. BEngineStandIn is reset before each test and seeded in some tests, so
 * the codes reported depend on what was seeded there.
 */
package net.melvivio.droidx3.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.engine.bengine.BEngineStandIn;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The anti-malware service as the app drives it through DroidXLibraryManager, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DroidXServiceTest {
	/**
	 * Each entry is a callback name, usually with its int result, e.g. "init:0"; await looks
	 * entries up by exact string.
	 */
	private final List<String> calls = new ArrayList<>();
	private DroidXLibraryManager manager;
	private DroidXLibraryService service;

	/**
	 * Records only the callbacks the tests wait on; progress, measurement, detail and boolean root
	 * reports are dropped.
	 */
	private final DroidXCallbackListenerV2 listener = new DroidXCallbackListenerV2() {
		public void callbackEngineVersion(String[] l, String[] s) { calls.add("version"); }
		public void callbackInit(int r) { calls.add("init:" + r); }
		public void updateProgress(int p, String f) {}
		public void measureUpdateEngine(String b) {}
		public void callbackUpdate(int r) { calls.add("update:" + r); }
		public void callbackRoot(int r) { calls.add("root:" + r); }
		public void callbackRoot(boolean r) {}
		public void callbackMalware(int r) { calls.add("malware:" + r); }
		public void callbackRealTimeMalware(int c) { calls.add("realtime:" + c); }
		public void callbackDetailMalware(int r) {}
		public void callbackMalwareResult(int t, int r, Map m) { calls.add("result:" + r); }
	};

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		BEngineStandIn.reset();
		service = Robolectric.buildService(DroidXLibraryService.class).create().get();
		// Robolectric hands the binder from onBind to any bindService call for this component, so
		// the manager reaches the service created above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DroidXLibraryService.class), service.onBind(new Intent()));
		// the settings com.fenlera.utils.DroidXHelper makes
		manager = DroidXLibraryManager.getInstance(app);
		manager.setNotificationUse(false);
		manager.setIntroView(false);
		manager.setUpdateMaxTime(5000);
		manager.setDefaultRemoveDialogMode(true);
		manager.setUseStorage(false);
		manager.setDXCallbackListener(listener);
	}

	@After
	public void tearDown() {
		// Stops the service that each test starts.
		manager.stopService();
	}

	private void await(String call) throws InterruptedException {
		// Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 seconds in all,
		// so callbacks posted to the looper or sent from other threads get time to arrive.
		for (int i = 0; i < 300 && !calls.contains(call); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The message lists every recorded call, so a failure shows which callbacks did arrive.
		assertTrue(calls + " lacks " + call, calls.contains(call));
	}

	@Test
	public void startBindsServiceInitialisesEngineAndReportsVersion() throws Exception {
		manager.startService();
		manager.getDroidXVersion(0);
		await("init:0");
		await("version");
		assertTrue(manager.chkProc());
	}

	@Test
	public void unlicensedAppGetsCheckedNothing() throws Exception {
		// Even with a root finding seeded, the update reports 1, the rooting check 0 and the fast
		// scan 0.
		BEngineStandIn.addRootFinding(1, "su", "/system/xbin/su");
		manager.startService();
		// Each operation is started only after init:0 has arrived.
		await("init:0");
		manager.runUpdate();
		await("update:1");
		manager.runRootingCheck();
		await("root:0");
		manager.runFastMalwareScan();
		await("malware:0");
	}

	@Test
	public void rootFindingOfTheEngineReachesTheCallback() throws Exception {
		BEngineStandIn.addRootFinding(1, "su", "/system/xbin/su");
		manager.startService();
		await("init:0");
		// Goes around the manager to the service's realtime scanner. The expected code is 0x400 |
		// 1, which is 1025, and its low 1 equals the first argument given to addRootFinding.
		DroidXLibraryService.getRealtimeScanner(service).startRootDetection();
		await("root:" + (0x400 | 1));
	}
}
