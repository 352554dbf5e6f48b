/*
 * Callbacks through which an SE-manager component reports its bind outcome, its request results
 * and progress while a request runs.
 */
package com.cysanix.smarttouch.sem;

import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;

/** Callbacks of an SE-manager component. */
public interface SEManagerConnection {
	void onServiceConnected(String compId);

	void onServiceDisconnected(String compId, int state);

	void onResultAPI(SEMResultData data);

	void onDispatchAPI(SEMDispatchData data);
}
