/*
 * Holds static library settings: a version string, server and release flags, multi-UICC support
 * and a subscription id, with setters that keep them consistent.
 */
package com.cysanix.smarttouch.sem.tools;

import android.os.Build;

public class LibraryFeatures {
	private static final String version="4.0";
	private static boolean release=true;
	/**
	 * While this is true, both setters force release to true; for example, setRELEASE(false)
	 * leaves release true until setREAL_SERVER(false) has been called.
	 */
	private static boolean realServer=true;
	private static boolean multiUiccAvailable=true;
	/**
	 * -9999 marks a subscription id that is unset or was refused.
	 */
	private static int semSubscriptionId=-9999;//init value

	public static String getSemVersion() {
		return version;
	}

	public static boolean isREAL_SERVER() {
		return realServer;
	}

	public static boolean isRELEASE() {
		return release;
	}


	public static int getSemSubscriptionId() {
		return semSubscriptionId;
	}

	public static boolean isMultiUiccAvailableYn() {
		// Below API 29 (Q), reading the flag also clears it for good.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			multiUiccAvailable=false; 
		}
		return multiUiccAvailable;
	}

	public static void setREAL_SERVER(boolean _realServer) {
		realServer = _realServer;
		if(realServer) release=true;//real server
	}

	public static void setRELEASE(boolean _release) {
		release = _release;
		if(realServer) release=true;//real server
	}

	public static void setMultiUiccAvailableYn(boolean _multiUiccAvailable) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			multiUiccAvailable=false; 
			return;
		}
		multiUiccAvailable=_multiUiccAvailable;
	}

	public static void setSemSubscriptionId(int _semSubscriptionId) {
		// Reads the field directly, so an id is stored only when it is non-negative and the flag
		// is true. For example, 2 with multi-UICC off becomes -9999, as does any negative id.
		if(_semSubscriptionId >= 0 && multiUiccAvailable){ 
			semSubscriptionId=_semSubscriptionId;
		}else{
			semSubscriptionId=-9999;//error_code
		}
	}

}
