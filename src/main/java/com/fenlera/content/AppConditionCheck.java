package com.fenlera.content;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.config.Config;
import com.fenlera.constants.IntroConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.telecom.skt.SEIOAgent;

import java.lang.reflect.Method;

/**
 * <pre>
 * 고객에게 선불앱 구동을 하기 위한 조건을 점검하는 BusinessLogic 클래스
 * </pre>
 */
public class AppConditionCheck implements IntroConstants {

	private final String TAG = AppConditionCheck.class.getSimpleName();

    /**
     * Status value meaning a check passed. Any other value in index 0 is a string resource id to
     * show.
     */
    private final Integer CHECK_SUCCESS = 0;

	private final Context mContext;

	private final Config mConfig;

	private OnAppConditionCheckListener mOnAppConditionCheckListener;

	/**
	 * <pre>
	 * LineThread 에서 보낸 점검 결과 Message 를 리스너에 전달하는 Handler
	 * </pre>
	 */
	private final Handler mHandler = new Handler() {

		/**
		 * <pre>
		 * what 값에 따라 현재 상태, 성공, 실패 결과를 전달한다.
		 * </pre>
		 *
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mOnAppConditionCheckListener.OnCheckCurrentStatus(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case 2:
                    mOnAppConditionCheckListener.OnCheckResultSuccess();
                    break;
                case 3:
                    mOnAppConditionCheckListener.OnCheckResultFail(msg.arg1, msg.arg2, (String) msg.obj);
                    break;

            }
		}

	};

	public AppConditionCheck(Context context) {
		mContext = context;
		mConfig = Config.getInstance(context.getApplicationContext());
	}

	/**
	 * <pre>
	 * SKT 단말의 SE 서비스 설치 여부를 확인한다.
	 * </pre>
	 *
	 * @return 0 - 상태유무, 1 - 상태메세지
	 */
	public Object[] SeioInstall() {
		// Result layout shared by every check: index 0 is a status or resource id, index 1 is a
		// message string (null here).
		Object[] ret = new Object[] { CHECK_SUCCESS, null };
		// Only SKT devices are checked; every other carrier passes.
		if (mConfig.isSKT()) {

            int code = SEIOAgent.checkSESFramework(mContext);

            if (code == SEIOAgent.ASSET_STATUS_EXIST) {
                LogHelper.d(TAG, ">>>SEService exist " + code);
            } else {
                LogHelper.d(TAG, ">>>SEService install " + code);

                // A needed update gets its own message. Any other status gets the generic one.
                if (code == SEIOAgent.ASSET_STATUS_NEED_UPDATE)
                    ret[0] = R.string.toast_msg_err_tmoney_omd_m85;
                else
                    ret[0] = R.string.toast_msg_err_00_01;
            }
		}
		return ret;
	}

	/**
	 * <pre>
	 * 이통사 uim  체크를 위해 필요한 메소드
	 * </pre>
	 *
	 * @return
	 */
	public Object[] CheckTelecom() {
		Object[] ret = new Object[] { CHECK_SUCCESS, null };

		if (!DeviceInfoHelper.isAbleTelecom(mContext)) {
			ret[0] = R.string.toast_msg_err_00_06_1;

            LogHelper.error(mContext, TAG, "CheckTelecom()", "net["
                    + DeviceInfoHelper.getNetworkOperator(mContext) + "], sim["
                    + DeviceInfoHelper.getSimOperator(mContext) + "], uicc["
                    + DeviceInfoHelper.getUiccTelecom(mContext) + "], app["
                    + mContext.getPackageName() + "]", CodeConstants.E_SAVEAPPLOG.ETC);

        } else {
            LogHelper.d(TAG, "net[" + DeviceInfoHelper.getNetworkOperator(mContext) + "], sim["
                    + DeviceInfoHelper.getSimOperator(mContext) + "], uicc["
                    + DeviceInfoHelper.getUiccTelecom(mContext) + "], app["
                    + mContext.getPackageName() + "]");
        }
		return ret;

	}

	/**
	 * <pre>
	 * usim 여부를 체크 하기 위해 필요한 메소드한다.
	 * </pre>
	 * @return Object[2]
	 */
	public Object[] CheckUsim() {
		Object[] ret = new Object[] { CHECK_SUCCESS, null };

		// sim card 장착 여부 체크
		if (!DeviceInfoHelper.isSim(mContext)) {
			ret[0] = R.string.msg_err_00_05;
		}
		return ret;

	}

	/**
	 * <pre>
	 * 네트워크 정보을 체크 하기 위해 필요한 메소드한다.
	 * </pre>
	 * @return
	 */
	public Object[] CheckNetwork() {
		Object[] ret = new Object[] { CHECK_SUCCESS, null };

		if (!DeviceInfoHelper.isNetworkState(mContext)) {
			ret[0] = R.string.msg_err_network_setting;
		}
		return ret;

	}

	/**
	 * <pre>
	 * 현재 핸드폰이 비행기 모드인지 체크한다.
	 * </pre>
	 * @return Object
	 */
	public Object[] CheckAirplane() {
		Object[] ret = new Object[] { CHECK_SUCCESS, null };

		// 비행기 모드 체크
		if (DeviceInfoHelper.isAirplaneMode(mContext)) {
			ret[0] = R.string.msg_err_00_04;
		}
		return ret;

	}

	/**
	 * <pre>
	 * 정상작동되었을 경우 반환해 주는 함수
	 * </pre>
	 * @return
	 */
	public Object[] AllDoneIntro() {
        LogHelper.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> AllDoneIntro");
		return new Object[] { CHECK_SUCCESS, null };
    }

	/**
	 * 점검을 별도 Thread 에서 시작한다.
	 * @param onAppConditionCheckListener
     */
	public void start(OnAppConditionCheckListener onAppConditionCheckListener) {
		// The listener is set before the thread starts, so the Handler never sees it null.
		mOnAppConditionCheckListener = onAppConditionCheckListener;
		new Thread(new LineThread(this)).start();
	}

	/**
	 * <pre>
	 * CheckOrder 순서대로 점검 메소드를 호출하고 결과를 Handler 로 전달하는 Thread Class
	 * </pre>
	 */
	public class LineThread implements Runnable {

        private final AppConditionCheck mIntroConditionCheck;

		public LineThread(AppConditionCheck introConditionCheck) {
			mIntroConditionCheck = introConditionCheck;
		}

		@Override
		public void run() {
            int errorArg1 = 0;
            int errorArg2 = 0;

            boolean success = true;

            try {
                int allDoneOrdinal = IntroConstants.CheckOrder.ALL_DONE_INTRO.ordinal();

                IntroConstants.CheckOrder[] value = CheckOrder.values();
                IntroConstants.CheckOrder order;

                for (int i = 0, l = value.length; i < l; i++) {
                    order = value[i];

                    LogHelper.d(TAG, order.ordinal() + " / " + allDoneOrdinal);

                    // getMethod finds only public no-argument methods, so each CheckOrder name
                    // must match one of the public check methods above exactly.
                    Method checkMenthod = mIntroConditionCheck.getClass().getMethod(order.getMethodName());
                    errorArg1 = order.ordinal();
                    @SuppressWarnings("static-access")
                    Object[] result = (Object[]) checkMenthod.invoke(mIntroConditionCheck);

                    // Index 0 must be an Integer and index 1 a String or null, or the cast throws
                    // and the catch reports failure.
                    errorArg2 = (Integer) result[0];
                    String message = (String) result[1];

                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = errorArg1;

                    if (errorArg2 == CHECK_SUCCESS) {
                        msg.what = 1;
                        // arg2 carries the ALL_DONE_INTRO ordinal as the total, so for example 2 /
                        // 5 shows progress.
                        msg.arg2 = allDoneOrdinal;
                        mHandler.sendMessage(msg);
                    } else {
                        success = false;
                        msg.what = 3;
                        msg.arg2 = errorArg2;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                        // Stops at the first failed check, so later checks never run.
                        break;
                    }
                }
            } catch (Throwable t) {
                success = false;
                LogHelper.d(TAG, "OnCheckResultFail : " + t.getLocalizedMessage());
                LogHelper.e(TAG, LogHelper.printStackTraceToString(t));

				// 마지막 점검 위치와 결과로 실패를 전달한다.
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.arg1 = errorArg1;
                // If invoke threw, errorArg2 still holds the previous check's result, usually 0,
                // and obj stays null.
                msg.arg2 = errorArg2;
                mHandler.sendMessage(msg);
            }

            if (success) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }
    }

	public interface OnAppConditionCheckListener {
		void OnCheckCurrentStatus(int position, int code, String desc);

		void OnCheckResultFail(int order, int errresult, String message);

		void OnCheckResultSuccess();
	}
}
