/*
 * Robolectric shadow that turns each static native method of BEngineJNI into a call to the static
 * method of the same name on BEngineStandIn. It passes the arguments through unchanged and returns
 * that method's result. LoadLibrary is the one member that forwards nothing. Because tests reset
 * and seed BEngineStandIn, its state is what the code under test sees through these methods.
 * isInAndroidSdk = false marks BEngineJNI as an app class rather than an Android framework class.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Binds BEngineJNI's natives to the engine stand-in (stubs/.../BEngineStandIn) under Robolectric. LoadLibrary
 * loads the stand-in in place of the engine's native library, which can't be had here.
 */
@Implements(value = BEngineJNI.class, isInAndroidSdk = false)
public class ShadowBEngineJNI {
	/**
	 * Answers true at once without loading anything, and the context is ignored.
	 */
	@Implementation
	protected static boolean LoadLibrary(Context context) { return true; }

	@Implementation
	protected static String GetVersion(String home, int type) { return BEngineStandIn.GetVersion(home, type); }

	@Implementation
	protected static void SetDataDirPreFix(String prefix) { BEngineStandIn.SetDataDirPreFix(prefix); }

	@Implementation
	protected static String UpdateEngine(Object engine, String pack, String host, int port, String home, int maxSec, String log) {
		return BEngineStandIn.UpdateEngine(engine, pack, host, port, home, maxSec, log);
	}

	@Implementation
	protected static int MeasurePatternSize(int callbackPtr) { return BEngineStandIn.MeasurePatternSize(callbackPtr); }

	/**
	 * The context and the atomic flag go on as given, like every other argument below.
	 */
	@Implementation
	protected static String RootingCheck(Context context, int atomic) { return BEngineStandIn.RootingCheck(context, atomic); }

	@Implementation
	protected static void RootingCheckEx(int mode) { BEngineStandIn.RootingCheckEx(mode); }

	@Implementation
	protected static String ScanPackage(String path, int status) { return BEngineStandIn.ScanPackage(path, status); }

	@Implementation
	protected static String PackageBuild(int type, String line) { return BEngineStandIn.PackageBuild(type, line); }

	@Implementation
	protected static String SetFolderList(String folders) { return BEngineStandIn.SetFolderList(folders); }

	@Implementation
	protected static String CountObjects(int level) { return BEngineStandIn.CountObjects(level); }

	@Implementation
	protected static String ScanObjectsThread(int level, int callbackPtr) { return BEngineStandIn.ScanObjectsThread(level, callbackPtr); }

	@Implementation
	protected static String GetEngineStatus(int mode) { return BEngineStandIn.GetEngineStatus(mode); }
}
