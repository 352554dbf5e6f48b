/*
 * Holds only the listener through which background requests report progress and their final
 * result; Transportation implements it.
 */
package com.cysanix.smarttouch.sem.tools.network;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/** Background request of the SE manager. */
public abstract class AbstractWorker {
	public interface OnWorkerListener {
		void onDispatchFromWorker(APITypeCode api, String status, String message);

		void onTerminateFromWorker(APITypeCode api, APIResultCode resultCode, Object object);
	}
}
