/*
 * Operations of an engine helper. Most job starters come in pairs, one form taking a caller
 * package name and one without it. Observers register with a context and can be removed either as
 * an observer or by package name. The current local and server pattern versions can be queried,
 * and actionStop halts the running job.
 */
package net.melvivio.droidx3.engine;

import android.content.Context;

import java.util.ArrayList;

public interface IEngineHelper {
	boolean actionStop();
	boolean checkRooting();
	boolean checkRooting(String strPackageName);
	boolean checkRootingEx();
	boolean checkRootingEx(String strPackageName);
	String getCurrentLocalPatternVersion();
	String getCurrentServerPatternVersion();
	int getStateCurrentRunningAction();
	void passExtraIntArrayValueToObserver(int idx, String type, int[] value);
	/**
	 * Registered observers receive the results of the jobs started below.
	 */
	void registerObserver(Context context, EngineResultObserver obs);
	void removeObserver(String strPack);
	void removeObserver(EngineResultObserver obs);
	boolean scanAllFiles();
	boolean scanAllFiles(String strPackageName);
	boolean scanDirectories(String strPackageName, ArrayList<String> directories);
	boolean scanDirectories(ArrayList<String> directories);
	boolean scanInstalledPackages(String strPackageName, boolean background);
	boolean scanInstalledPackages(boolean background);
	boolean scanOneDirectory(String strPath);
	boolean scanOneDirectory(String strPackageName, String strPath);
	void scanOneFile(String strPath);
	void scanOneFile(String strPackageName, String strPath);
	void scanOnePackage(String strPackageName, String strPackage, boolean background);
	void scanOnePackage(String strPackage, boolean background);
	boolean updateEngine();
	boolean updateEngine(String strPackageName);
}
