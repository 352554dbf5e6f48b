/*
 * Singleton SE-manager component that sends transit-applet requests to the SE service after
 * AbstractSEM.initialize has bound it. Each public request first goes through check(), which needs
 * a non-empty service id, a live repository and bind state 50. A request that fails the check is
 * reported back as a result and starts no worker. A request that passes runs on a
 * WorkerPoolExecutor thread, which calls SktSeService and passes the outcome to
 * onTerminateFromWorker. That method posts the result to the main thread.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import device.usim.SktSeService;
import kr.co.cymetor.utils.LOG;

/**
 * Transportation (with rights): asks the SE service whether the transit applet is issued, issues it
 * over the air and enables it. Each request runs on a worker; its result reaches
 * SEManagerConnection.onResultAPI on the main thread (data: the applet state for the issued check).
 */
public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	public static final String COMPONENT_ID = "STD_TRP";
	private static Transportation instance;

	private Transportation(Context context, String compId) {
		super(context, compId);
	}

	/**
	 * Only the first call's context is used; the contexts of later calls are ignored.
	 */
	public static Transportation getInstance(Context context) {
		if (instance == null) instance = new Transportation(context, COMPONENT_ID);
		return instance;
	}

	/** Null when the request may run, else the code it fails with. */
	private APIResultCode check() {
		// This is checked first, so an unset id reports ERROR_INVALID_STID even when the bind also
		// failed.
		if (m_strStId == null || m_strStId.length() < 1) return APIResultCode.ERROR_INVALID_STID;
		// Only a successful bind sets state 50, and finalize sets the repository to null, so a
		// finalized component fails here.
		if (m_oGlobalRepository == null || getState() != 50) return APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		return null;
	}

	private void request(final APITypeCode api, final String aid, final int type) {
		APIResultCode fail = check();
		if (fail != null) {
			// A failure skips the worker, but its result still arrives later through the
			// main-thread post.
			onTerminateFromWorker(api, fail, null);
			return;
		}
		WorkerPoolExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				if (api == APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED) {
					onTerminateFromWorker(api, APIResultCode.SUCCESS, SktSeService.getTransState(aid));
					return;
				}
				// Any other api reaching this line is the enable request, which ignores aid and
				// uses type.
				int code = api == APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION
						? SktSeService.issueTransportation(aid) : SktSeService.enableTransportation(type);
				// Only 0 from the SE service counts as success. For example, 5 becomes an
				// APIResultCode with code 5 and message "SE service error 5".
				onTerminateFromWorker(api, code == 0 ? APIResultCode.SUCCESS : new APIResultCode(code, "SE service error " + code), null);
			}
		});
	}

	public void requestIsTransIssued(String aid) {
		request(APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED, aid, 0);
	}

	public void requestIssueTransportation(String aid) {
		request(APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION, aid, 0);
	}

	public void requestTransportationEnable(int type) {
		// No aid is needed; only type is passed on to enableTransportation.
		request(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE, null, type);
	}

	@Override
	public void onDispatchFromWorker(APITypeCode api, String status, String message) {
		LOG.info("++ api : [%s] status : [%s]", api, status);
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object data) {
		// With no listener, the result is dropped and nothing is posted.
		if (m_onSEManagerConnection == null) return;
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				// The connection is read again on the main thread, so the listener set at delivery
				// time gets the result.
				if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(SEMResultData.getInstance(api, result, data));
			}
		});
	}
}
