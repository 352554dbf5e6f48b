package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlera.content.instance.LiveCheckStepInstance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.NotificationHelper;

/**
 * Carries out what a live check decided: runs the card steps of a bundle through
 * LiveCheckStepInstance and reports the outcome to the listener (screens) or, for LiveCheckService,
 * as a notification before the service stops.
 */
public class LiveCheckServiceInstance implements LiveCheckStepInstance.OnLiveCheckStepListener {
	private final String TAG = LiveCheckServiceInstance.class.getSimpleName();

	/** The load steps of LiveCheckStepInstance by the load type (dpyActCd) each one sends. */
	private static final String LOAD_TYPES = "PKBNMCXTJ";
	private static final int[] LOAD_STEPS = {2, 3, 4, 5, 8, 9, 11, 16, 15};
	/** Step that reports the handled user state (usrUseLtnCd) to the server (MBR0015). */
	private static final int STEP_REPORT_STATE = 17;
	/** Step that refunds the card's balance, and the user states whose balance goes back (long unused, postpaid or prepaid ended). */
	private static final int STEP_REFUND = 1;
	private static final java.util.List<String> REFUND_STATES = java.util.Arrays.asList("08", "10", "11");
	private static final int NOTIFICATION_ID = 938472941;

	public interface OnLiveCheckResult {
		void onLiveCheckResultSuccess(Bundle data);
		void onLiveCheckResultFail(String errCd, String errMsg);
	}

	private final Context mContext;
	private final Service mService;
	private final boolean mNotify;
	private final boolean mCallback;
	private final OnLiveCheckResult mOnLiveCheckResult;
	private Bundle mData;

	public LiveCheckServiceInstance(Context context, Service service, boolean notify, boolean callback, OnLiveCheckResult onLiveCheckResult) {
		mContext = context;
		mService = service;
		mNotify = notify;
		mCallback = callback;
		mOnLiveCheckResult = onLiveCheckResult;
	}

	/**
	 * Turns the server's user state code and display action code into steps: the load or check
	 * that dpyActCd names, the refund of a state whose balance goes back (its unload type the
	 * state), then the report of usrUseLtnCd. Nothing to do counts as success.
	 */
	public void userCheck(String usrUseLtnCd, String dpyActCd, boolean isIntro) {
		TmoneyData tmoneyData = TmoneyData.getInstance(mContext);
		int index = TextUtils.isEmpty(dpyActCd) ? -1 : LOAD_TYPES.indexOf(dpyActCd.charAt(0));
		boolean report = !TextUtils.isEmpty(usrUseLtnCd);
		boolean refund = REFUND_STATES.contains(usrUseLtnCd);
		int[] step = new int[(index >= 0 ? 1 : 0) + (refund ? 1 : 0) + (report ? 1 : 0)];
		if (index >= 0) {
			step[0] = LOAD_STEPS[index];
		}
		if (refund) {
			step[step.length - 2] = STEP_REFUND;
		}
		if (report) {
			step[step.length - 1] = STEP_REPORT_STATE;
		}

		Bundle bundle = new Bundle();
		bundle.putIntArray(LiveCheckStepInstance.STEP, step);
		bundle.putString(LiveCheckStepInstance.REPL_CD, dpyActCd);
		bundle.putString(LiveCheckStepInstance.DPY_ACT_CD, dpyActCd);
		bundle.putString(LiveCheckStepInstance.USR_USE_LTN_CD, usrUseLtnCd);
		bundle.putString(LiveCheckStepInstance.UN_LOAD_TYPE, usrUseLtnCd);
		bundle.putInt(LiveCheckStepInstance.BALANCE, tmoneyData.getLastBalance());
		bundle.putInt(LiveCheckStepInstance.AMOUNT, tmoneyData.getAutoiLoadAmountPostPaid());
		bundle.putBoolean("isIntro", isIntro);
		execute(bundle);
	}

	public void execute(Bundle data) {
		LogHelper.d(TAG, ">>>>> execute : " + data);
		mData = data;
		LiveCheckStepInstance stepInstance = new LiveCheckStepInstance(mContext);
		stepInstance.setOnLiveCheckStepListener(this);
		stepInstance.userCheck(data);
	}

	@Override
	public void onLiveCheckStepSuccess(String replCd) {
		if (mCallback && mOnLiveCheckResult != null) {
			mOnLiveCheckResult.onLiveCheckResultSuccess(mData);
		}
		finish();
	}

	@Override
	public void onLiveCheckStepFail(String replCd, String cd, String msg) {
		LogHelper.d(TAG, ">>>>> fail replCd:" + replCd + " cd:" + cd + " msg:" + msg);
		if (mNotify && !TextUtils.isEmpty(msg)) {
			String title = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
			sendNotification(title, title, msg);
		}
		if (mCallback && mOnLiveCheckResult != null) {
			mOnLiveCheckResult.onLiveCheckResultFail(cd, msg);
		}
		finish();
	}

	public void sendNotification(String title, String ticker, String message) {
		NotificationHelper.notify(mContext, NOTIFICATION_ID,
				NotificationHelper.builder(mContext, NotificationHelper.NOTIFICATION_CHANNEL_ID_DEFAULT, ticker, title, message));
	}

	private void finish() {
		if (mService != null) {
			mService.stopSelf();
		}
	}
}
