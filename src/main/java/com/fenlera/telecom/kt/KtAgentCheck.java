/*
 * Checks, as a one-shot Observable, that the USIM manager app is installed with versionCode at
 * least 25, then initializes the UsimLib agent and maps its connection codes to Result values. On
 * agent code 7010 it asks for carrier privilege through a Handler, and on handler code 200 it
 * starts a Timer that polls the privilege every 3 seconds for up to 120 seconds while showing a
 * progress toast. Terminal outcomes go through complete, which emits one Result and completes,
 * after which doOnTerminate finalizes the agent and clears IS_RUNNING. The emitter, toast, timer
 * and handle buffers are instance fields shared by these callbacks.
 */
package com.fenlera.telecom.kt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.kt.ollehusimmanager.otaclient.UFinConnection;
import com.kt.ollehusimmanager.otaclient.UsimLib;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.utility.UsimUtility;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class KtAgentCheck {
	private final String TAG = KtAgentCheck.class.getSimpleName();
	private final String UsimManagerPackage = "com.kt.ollehusimmanager";
	private final int UpdateVersion = 25;

	/**
	 * Set true when a subscription starts and false in ufinFinalize, so other code can tell
	 * whether a check is in progress.
	 */
	public static boolean IS_RUNNING = false;

	/**
	 * Messages are read from app resources when this enum is first initialized, so the application
	 * context must exist by then.
	 */
	public enum Result {
		SUCCESS("0", "성공"),
		NEED_INSTALL(
				"7000",
				CApplication.getAppContext().getResources().getString(R.string.toast_msg_err_ktagent_7000n7004)
				),
		NEED_UPDATE(
				"7004",
				CApplication.getAppContext().getResources().getString(R.string.toast_msg_err_ktagent_7000n7004)
				),
		NOT_SUPPORT(
				"7012",
				CApplication.getAppContext().getResources().getString(R.string.msg_err_ktagent_7012)
				),
		CLIENT_WORKING(
				"7702",
				CApplication.getAppContext().getResources().getString(R.string.msg_err_ktagent_7702)
				),
		CLIENT_PROGRESS(
				"100",
				CApplication.getAppContext().getResources().getString(R.string.toast_msg_err_ktagent_100)
				),
		CLIENT_SUCCESS(
				"200",
				CApplication.getAppContext().getResources().getString(R.string.msg_err_ktagent_200)
				),
		CLIENT_FAIL(
				"300",
				CApplication.getAppContext().getResources().getString(R.string.msg_err_ktagent_300)
				),
		ETC_ERROR("", ""),
		;
		public String code = "";
		public String message = "";
		Result(String code, String message) {
			this.code = code;
			this.message = message;
		}

		/**
		 * Changes the single shared constant and returns it for chaining, letting ETC_ERROR carry
		 * an unlisted agent code such as "9999".
		 */
		public Result setCode(String code) {
			this.code = code;
			return this;
		}

		public Result setMessage(String message) {
			this.message = message;
			return this;
		}
	}

	private Context mContext;
	private String mPhoneNum;
	private UsimLib mUsimLib;
	private ObservableEmitter<Result> mEmitter;
	private long mCarrierRequestTime = 0;
	private Toast mToast;

	private Timer mCarrierTimer;
    /**
     * Serves both as the timeout and as the denominator of the progress percentage in WaitTask.
     */
    private final int WAIT_SECOND = 120;                        // 120초간 기다렸다가 그래도 안되면 fail 처리

	/**
	 * Passed with handleLen, a one-element out array, to UFIN_GetHandle, then reused for each
	 * UFIN_hasCarrierPrivileges poll.
	 */
	private byte[] ucaHandle= new byte[57];
	private int[] handleLen = new int[1];

	/**
	 * Holds the name of the last agent call and is attached to every app log and exception log
	 * sent from this class.
	 */
	private String cardReqCtt;
	/**
	 * Never reset in this class, so CLIENT_PROGRESS is emitted at most once per instance.
	 */
	private boolean mIsCarrierProgress = false;
	private final String TAG_HEADER = "[USIM_Agent::KT] ";

	private void LogHelper(String str) {
		LogHelper.e(TAG, TAG_HEADER + str);
	}
	private void LogHelperAndSendAppLog(String str) {
		LogHelper.error(mContext, TAG, cardReqCtt, str, CodeConstants.E_SAVEAPPLOG.ETC);
	}
	private void LogHelperAndSendExcep(Exception e) {
		LogHelper.exception(mContext, TAG, cardReqCtt, e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
	}
	private void LogHelperAndSetCardReqCtt(String str) {
		cardReqCtt = TAG_HEADER + str;
		LogHelper.e(TAG, cardReqCtt);
	}

	/**
	 * Cancelling the toast first keeps a stale progress message from staying on screen, and
	 * onComplete triggers doOnTerminate and so ufinFinalize.
	 */
	private void complete(Result result) {
		if(mToast != null) {
			mToast.cancel();
		}
		mEmitter.onNext(result);
		mEmitter.onComplete();
	}

	public Observable<Result> check(Context context) {
		mContext = context;

		return Observable.<Result>create(emitter -> {
			IS_RUNNING = true;
			// Stored before usimManagerCheck because that method reports failures through
			// complete, which reads mEmitter.
			mEmitter = emitter;
			// 1. usim manager check
			if(!usimManagerCheck()) return;

			// 2. phone number check
			mPhoneNum = TmoneyData.getInstance(context).getTelNumber();

			// 3. KT UFIN Key
			String key = UsimUtility.getInstance(context).getKtUfinKey();

			// 4. agent initialize
			mUsimLib = new UsimLib();
			LogHelperAndSetCardReqCtt("UFIN_Initialize()");
			// Each branch of this callback except 7010 ends the stream; 7010 leaves it open until
			// the privilege Handler or the timer completes it.
			mUsimLib.UFIN_Initialize(context, key, true, new UFinConnection() {
				@Override
				public void onServiceConnectFail(String s) {
					boolean isError = false;
					if (TextUtils.equals(s, "7000")) {
						complete(Result.NEED_INSTALL);

					} else if (TextUtils.equals(s, "7004")) {
						complete(Result.NEED_UPDATE);

					} else if (TextUtils.equals(s, "7012")) {
						isError = true;
						complete(Result.NOT_SUPPORT);

					} else if (TextUtils.equals(s, "7010")) {
						requestCarrierPrivilege(emitter);

					} else if (TextUtils.equals(s, "7702")) {
						complete(Result.CLIENT_WORKING);

					} else {
						isError = true;
						// For example, code "9999" yields ETC_ERROR with code "9999" and the
						// formatted resource message containing that code.
						complete(Result.ETC_ERROR.setCode(s).setMessage(CApplication.getAppContext().getResources().getString(R.string.ktufin_msg_err_code_xxxx,s)));
					}
					// Only 7012 and unknown codes are sent as app logs; the expected codes are
					// just logged locally.
					if(isError) {
                        LogHelperAndSendAppLog("onServiceConnectFail code["+s+"]");
					}
					else {
						LogHelper(">>>>> onServiceConnectFail code["+s+"]");
					}
				}

				@Override
				public void onServiceConnected() {
					LogHelper(">>>>> onServiceConnected");
					complete(Result.SUCCESS);
				}
			});
		})
			.doOnTerminate(() -> {
				// Runs on onComplete or onError, so the agent is finalized after any terminal
				// Result.
				LogHelper("doOnTerminate()");
				ufinFinalize();
			});
	}

	/**
	 * Returns true only when the package exists and its versionCode is at least 25, e.g.
	 * versionCode 24 completes with NEED_UPDATE; on false the stream is already completed and the
	 * caller must stop.
	 */
	private boolean usimManagerCheck() {
		LogHelper("usimManagerCheck()");
		PackageManager manager = mContext.getPackageManager();
		if (PackageHelper.isExistApp(mContext, UsimManagerPackage)) {
			try {
				PackageInfo info = manager.getPackageInfo(UsimManagerPackage, PackageManager.GET_META_DATA);
				int versionCode = info.versionCode;
				LogHelper("versionCode["+versionCode+"], versionName["+info.versionName+"]");
				if(versionCode < UpdateVersion) {
					complete(Result.NEED_UPDATE);
					return false;
				}
			} catch (Exception e) {
				// A lookup failure after isExistApp succeeded is treated the same as a missing
				// app.
				complete(Result.NEED_INSTALL);
				return false;
			}

		} else {
			complete(Result.NEED_INSTALL);
			return false;
		}
		return true;
	}

	/**
	 * 특권을 요청하고 Handler 로 결과를 받는다.
	 * 100: 진행 중, 200: 요청 성공 (이후 타이머로 특권 획득 확인), 300: 실패
	 * */
	private void requestCarrierPrivilege(final ObservableEmitter<Result> emitter) {
		mEmitter = emitter;

		LogHelperAndSetCardReqCtt("UFIN_RequestCarrierPrivilege()");
		// new Handler() binds to the Looper of the thread that runs this callback; codes 100, 200
		// and 300 arrive as msg.what.
		mUsimLib.UFIN_RequestCarrierPrivilege(mPhoneNum, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogHelper(">>>>> handleMessage::"+msg);
				switch (msg.what) {
					case 200:
						waitingCarrierPrivilege();
						break;
					case 100:
						if(!mIsCarrierProgress) { // 여러번 공지 받을 수 있어서
							emitter.onNext(Result.CLIENT_PROGRESS);
							mIsCarrierProgress = true;
						}
						break;
					case 300:
						LogHelperAndSendAppLog("UsimLib.CLIENT_FAIL code["+msg.obj+"]");
						// Cancels any running poll first so WaitTask cannot complete the stream a
						// second time.
						if(mCarrierTimer != null) mCarrierTimer.cancel();
						complete(Result.CLIENT_FAIL);
						break;
					default:
						break;
				}
			}
		});
	}

	private void waitingCarrierPrivilege() {
		// Cancelling an earlier timer keeps repeated 200 messages from starting parallel polls.
		if(mCarrierTimer != null) {
			mCarrierTimer.cancel();
		}
		// 이제부터 타이머로 설치 진행 진행률을 계산하기 위함
		mToast = TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_ktagent_100);
		LogHelper("UFIN_GetHandle()["+mUsimLib.UFIN_GetHandle(ucaHandle, handleLen)+"]");
		// WaitTask measures elapsed time and progress from this start time.
		mCarrierRequestTime = System.currentTimeMillis();
		mCarrierTimer = new Timer();
		LogHelper("start timer");
		// First poll after 3 seconds, then every 3 seconds.
		mCarrierTimer.schedule(new WaitTask(), 3000, 3000);
	}

	private void ufinFinalize() {
		LogHelper("UFIN_Finalize()");
		// mUsimLib is still null when the manager check fails on the first run.
		if(mUsimLib != null) mUsimLib.UFIN_Finalize();
		IS_RUNNING = false;
	}

	class WaitTask extends TimerTask {
		private WaitTask() {}

		@Override
		public void run() {
			// Whole seconds since the request, truncated by integer division.
			long limit_time = ((System.currentTimeMillis() - mCarrierRequestTime) / 1000);
			LogHelper("limit_time["+limit_time+"]");
			// For example, 36 s gives 36 / 120 * 100 = 30 percent.
			int percent = (int)((float)limit_time / (float)WAIT_SECOND  * 100);
			String msg = "설치 진행 중 (" + percent + "%)";
			LogHelper("WaitTask::"+msg);
			// The first tick at 3 s gives 2 percent and is skipped, as are ticks past 120 s, such
			// as 123 s giving 102 percent.
			if(percent >= 5 && percent <= 100) {	// 처음과 끝은 안 찍음
				if(mToast != null) { mToast.cancel(); }
				// The timer thread cannot show toasts itself, so the message is moved onto the
				// main thread.
				Single
					.just(msg)
					.subscribeOn(AndroidSchedulers.mainThread())
					.subscribe(message -> mToast = TEtc.getInstance().ToastShow(mContext, message));
			}
			if(mUsimLib.UFIN_hasCarrierPrivileges(ucaHandle)) {
				mCarrierTimer.cancel();
				LogHelper(">>>>> UFIN_hasCarrierPrivileges true");
				complete(Result.CLIENT_SUCCESS);
				// Shown after complete has cancelled the previous toast, so the final 100 percent
				// message stays visible.
				Single
						.just("설치 진행 중 (100%)")
						.subscribeOn(AndroidSchedulers.mainThread())
						.subscribe(message -> mToast = TEtc.getInstance().ToastShow(mContext, message));

			} else {
				// With 3-second ticks, the earliest timeout is the tick near 123 s.
				if(limit_time > WAIT_SECOND) {	// 120초 제한이 지났다
					complete(Result.CLIENT_FAIL);
					mCarrierTimer.cancel();
					mCarrierTimer = null;
					LogHelperAndSendAppLog("time over (UFIN_hasCarrierPrivileges false)");
				} else LogHelper(">>>>> UFIN_hasCarrierPrivileges false");
			}
		}
	}
}
