// Stand-in for the DroidX native engine library behind BEngineJNI's native methods (the .so can't be had here).
// Under Robolectric the shadow net.melvivio.droidx3.engine.bengine.ShadowBEngineJNI (src/test/java) routes the
// natives here. It answers in the forms the Java side parses (the separators of those forms are hidden strings,
// so its answers use none: a root finding is reported as description and path through the result callback, as
// the engine does; a malware hit as name and level). It reports a clean device: no su binary on the usual paths and no known malware,
// unless a test's own call adds a root finding or a malware path.
package net.melvivio.droidx3.engine.bengine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melvivio.HiddenStrings;

public final class BEngineStandIn {
	public static final String PATTERN_VERSION = "2024010101";
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su" };

	private static final List<Object[]> rootFindings = new ArrayList<>();
	private static final Map<String, String> malware = new HashMap<>();
	private static String dataDirPrefix;

	private BEngineStandIn() {}

	/** Adds a root finding: kind (1..1023) is reported as bits of the root result. */
	public static synchronized void addRootFinding(int kind, String description, String path) {
		rootFindings.add(new Object[] { kind, description, path });
	}

	/** Marks the app file at path as malware of the given name. */
	public static synchronized void addMalware(String path, String name) {
		malware.put(path, name);
	}

	public static synchronized void reset() {
		rootFindings.clear();
		malware.clear();
	}

	public static String GetVersion(String home, int type) {
		return PATTERN_VERSION;
	}

	public static void SetDataDirPreFix(String prefix) {
		dataDirPrefix = prefix;
	}

	// no update server is reachable: '*' marks an update that did not happen
	public static String UpdateEngine(Object engine, String pack, String host, int port, String home, int maxSec, String log) {
		return "*";
	}

	public static int MeasurePatternSize(int callbackPtr) {
		return 0;
	}

	public static String RootingCheck(Object context, int atomic) {
		return "";
	}

	// reports each finding through BEngineJNI.callbackScanResult, as the engine does
	public static void RootingCheckEx(int mode) {
		List<Object[]> found;
		synchronized (BEngineStandIn.class) {
			found = new ArrayList<>(rootFindings);
		}
		for (int i = 0; i < SU_PATHS.length; i++) {
			if (new File(SU_PATHS[i]).exists()) found.add(new Object[] { 1, "su", SU_PATHS[i] });
		}
		for (Object[] f : found) {
			BEngineJNI.callbackScanResult((String) f[1], ((String) f[2]).getBytes(StandardCharsets.UTF_8), (Integer) f[0]);
		}
	}

	public static synchronized String ScanPackage(String path, int status) {
		String name = malware.get(path);
		return name == null ? "" : name + HiddenStrings.token("") + "1";
	}

	public static String PackageBuild(int type, String line) {
		return "";
	}

	public static String SetFolderList(String folders) {
		return "";
	}

	public static String CountObjects(int level) {
		return "0";
	}

	public static String ScanObjectsThread(int level, int callbackPtr) {
		return "";
	}

	// the scan over the package list is done at once and found nothing
	public static String GetEngineStatus(int mode) {
		return "";
	}
}
