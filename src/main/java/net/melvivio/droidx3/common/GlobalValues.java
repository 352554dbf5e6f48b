/*
 * Keeps settings and shared state in static fields that are used without any instance. Most
 * settings are plain unsynchronized get/set pairs. The malware stores are the exception: every
 * access to them is synchronized on the class. Each store is a numbered map from a package name or
 * file path to the ScanResult found there, and it is created on first use.
 */
package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

// Settings the app gives the library manager, and the state the service shares between its parts.
public class GlobalValues {
	private static boolean notificationUse, logView, introView, useStorage;
	/**
	 * True by default, so RealtimeScanner asks for removal through the MessageHandler instead of
	 * letting the service dispatch results.
	 */
	private static boolean bDefaultRemoveDialogMode = true;
	private static boolean packageInstallReceiverOption, sdCardMountReceiverOption;
	/**
	 * The time limit of an update in milliseconds, 8000 unless setUpdateMaxTime changes it.
	 */
	private static int updateMaxTime = 8000;
	private static int fastscanMode = 1;
	/**
	 * initUpdateCheck sets this back to 0.
	 */
	private static int updateResult;
	private static String customerLogValue, engineVersion, embeddedPatternVersion, installedPatternVersion;
	/**
	 * The number keys are the store kinds listed above getMalwareStore.
	 */
	private static final HashMap<Integer, HashMap<String, ScanResult>> malwareStores = new HashMap<>();

	public static void setNotificationUse(boolean v) { notificationUse = v; }
	public static void setLogView(boolean v) { logView = v; }
	public static void setIntroView(boolean v) { introView = v; }
	public static boolean getIntroView() { return introView; }
	public static void setUseStorage(boolean v) { useStorage = v; }
	public static boolean getUseStorage() { return useStorage; }
	public static void setbDefaultRemoveDialogMode(boolean v) { bDefaultRemoveDialogMode = v; }
	public static boolean isbDefaultRemoveDialogMode() { return bDefaultRemoveDialogMode; }
	public static boolean getPackageInstallReceiverOption() { return packageInstallReceiverOption; }
	public static boolean getSDCardMountReceiverOption() { return sdCardMountReceiverOption; }
	public static void setUpdateMaxTime(int ms) { updateMaxTime = ms; }
	public static int getUpdateMaxTime() { return updateMaxTime; }
	public static int getFastscanMode() { return fastscanMode; }
	public static int getUpdateResult() { return updateResult; }
	public static void setUpdateResult(int r) { updateResult = r; }
	public static void initUpdateCheck() { updateResult = 0; }
	public static String getCustomerLogValue() { return customerLogValue; }
	public static String getEngineVersion() { return engineVersion; }
	public static void setEngineVersion(String v) { engineVersion = v; }
	public static String getEmbeddedPatternVersion() { return embeddedPatternVersion; }
	public static void setEmbeddedPatternVersion(String v) { embeddedPatternVersion = v; }
	public static String getInstalledPatternVersion() { return installedPatternVersion; }
	public static void setInstalledPatternVersion(String v) { installedPatternVersion = v; }

	// stores: 1 apps of a manual scan, 2 files of a manual scan, 3 apps found in real time, 4 files found in real time
	public static synchronized HashMap<String, ScanResult> getMalwareStore(int kind) {
		HashMap<String, ScanResult> store = malwareStores.get(kind);
		if (store == null) {
			store = new HashMap<>();
			malwareStores.put(kind, store);
		}
		return store;
	}

	public static synchronized void initMalwareStore(int kind) {
		// Clears in place, so anyone holding the map sees it empty.
		getMalwareStore(kind).clear();
	}

	public static synchronized void setMalwareStore(ScanResult result, int kind) {
		// The key is the package name when it is non-empty, otherwise the target path. An app
		// result for "a.b" is keyed "a.b", and a file result with no package is keyed by its path.
		String key = result.getPackageName() != null && result.getPackageName().length() > 0 ? result.getPackageName() : result.getTargetPath();
		getMalwareStore(kind).put(key, result);
	}
}
