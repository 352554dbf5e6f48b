/*
 * Runs a contactless (HCE) payment session on the card emulator. startContactlessPayment picks a
 * payment mode, stores the caller's callback and event listener, and asks MpaCoreFunctions on a
 * shared single-thread executor to start the session with a ContactlessTransactionListener. When
 * the core reports ready, the listener checks that dynamic AIDs are registered, caches per-card
 * limits and the current network type, and starts the PaymentTimerManager. processCommandApdu then
 * passes each reader APDU to the core, can abort a purchase over the offline limit, and restarts a
 * one-second command countdown whose end finishes the session through notifyPaymentFinished. The
 * finishing helpers clear mPaymentCallback and deactivate contactless, which is what
 * isPaymentActivated reads.
 */
package com.obsavan.vcms.mobile.zeros;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;

import com.obsavan.vcms.mobile.PaymentService;
import com.obsavan.vcms.mobile.callback.MpaCallback;
import com.obsavan.vcms.mobile.callback.MpaContactlessPaymentCallback;
import com.obsavan.vcms.mobile.callback.type.MpaPaymentErrorType;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.PaymentMode;
import com.obsavan.vcms.mobile.common.ContactlessEventListener;
import com.obsavan.vcms.mobile.common.ContactlessLog;
import com.obsavan.vcms.mobile.common.ContactlessTransactionListener;
import com.obsavan.vcms.mobile.entity.TransactionType;
import com.obsavan.vcms.mobile.result.MpaSyncCardsResult;
import com.obsavan.vcms.mobile.result.MpaTmoneyContactlessPaymentResult;
import com.obsavan.vcms.mobile.state.MobileCardKeyState;
import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaSyncCardsResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaTmoneyContactlessPaymentResultImpl;
import com.obsavan.vcms.mobile.zeros.session.payment.OnlinePaymentValidator;
import com.obsavan.vcms.mobile.zeros.session.payment.PaymentTimerManager;
import com.obsavan.vcms.mobile.zeros.util.AsyncJob;
import com.obsavan.vcms.mobile.zeros.util.ByteUtil;
import com.obsavan.vcms.mobile.zeros.util.DeviceInfoUtil;
import com.obsavan.vcms.mobile.zeros.util.HexString;
import com.obsavan.vcms.mobile.zeros.util.NetworkUtil;
import com.obsavan.vcms.mobile.zeros.util.apdu.StatusWords;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide instance comes from getInstance. Its fields are read and written from the
 * calling thread, the executor thread, the Timer thread and the listener callbacks that the core
 * invokes.
 */
public class PaymentManager {

	private static final SdkLogger logger = SdkLoggerFactory
		.getLogger(PaymentManager.class);
	private Context context;
	/**
	 * Set to DEFAULT_TIME_OUT (120) in the constructor and passed with cvmResetTimeout to
	 * PaymentTimerManager.setTimeOut when the session becomes ready.
	 */
	private int dualTabResponseTimeout;
	/**
	 * A non-null value marks a session as active (see isPaymentActivated). It is set in
	 * startContactlessPayment and set back to null in each background finishing job.
	 */
	private MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> mPaymentCallback;
	private ContactlessEventListener mContactlessEventListener;
	private static final int DEFAULT_TIME_OUT = 120;
	private static PaymentManager instance;
	/**
	 * The command timer state is static, so it is shared by all uses of the class. A null
	 * commandTimer tells processCommandApdu that no countdown is running.
	 */
	private static Timer commandTimer;
	private static TimerTask task;
	private static int commandTimerRemaining = 0;
	/**
	 * The number of one-second ticks in the command countdown, read per card from the core in
	 * onContactlessReady.
	 */
	private int timeoutAfterTransaction = 0;
	/**
	 * A limit for purchase amounts. At 0 or below, processCommandApdu skips the network check
	 * entirely.
	 */
	private int maximumAmountForNetworkOffline = 0;
	/**
	 * Stays null until the first onContactlessReady. While it is null, checkNetworkStatus returns
	 * false and processCommandApdu skips purchase inspection.
	 */
	private PaymentMode currentPaymentMode;
	/**
	 * Created lazily by whichever method first needs it. Because it has a single thread,
	 * background jobs run one at a time in the order they were submitted.
	 */
	private ExecutorService executorService;

	/**
	 * Network type captured when the session became ready, or -1 if no NetworkInfo was available
	 * then.
	 */
	private int currentNetworkType;

	/**
	 * The Context passed to the first getInstance call is kept for the life of the singleton and
	 * used for timers, network checks and component names.
	 */
	private PaymentManager(Context context) {
		this.context = context;
		this.cardEmulation = CardEmulation.getInstance(NfcAdapter
			.getDefaultAdapter(context));
		this.dualTabResponseTimeout = DEFAULT_TIME_OUT;
	}

	/**
	 * Both the timer and the task are set to null. This matters because a cancelled
	 * java.util.Timer cannot schedule again, and startCommandTimer only creates a new Timer when
	 * the field is null.
	 */
	private void cancelCommandTimer() {
		Timer timer = commandTimer;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			commandTimer = null;
		}
		TimerTask timerTask = task;
		if (timerTask != null) {
			timerTask.cancel();
			task = null;
			logger.debug("Command Timer stopped.");
		}
	}

	/**
	 * Returns true only when a mode is set, the network is connected, and its type equals the one
	 * captured at ready. For example, if the session became ready on Wi-Fi and the device is now
	 * on mobile data, the result is false.
	 */
	private boolean checkNetworkStatus() {
		logger.debug("PaymentManager.checkNetworkStatus, currentPaymentMode=" + currentPaymentMode);
		if (currentPaymentMode != null) {
			NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
			if (networkInfo == null) {
				logger.debug("PaymentManager.checkNetworkStatus, NetworkInfo is unavailable.");
				return false;
			} else if (networkInfo.isConnected()) {
				logger.debug("PaymentManager.checkNetworkStatus, network status is CONNECTED.");
				int type = networkInfo.getType();
				if (currentNetworkType == type) {
					logger.debug("PaymentManager.checkNetworkStatus, network type is SAME as current. type=" + type);
					return true;
				} else {
					logger.debug("PaymentManager.checkNetworkStatus, network type is DIFFERENT as current. type=" + type);
					return false;
				}
			} else {
				logger.debug("PaymentManager.checkNetworkStatus, network status is NOT connected.");
				return false;
			}
		} else {
			logger.debug("PaymentManager.checkNetworkStatus, cannot check network status.");
			return false;
		}
	}

	/**
	 * Both timers stop synchronously on the caller's thread. Stopping contactless and notifying
	 * completion run on the executor. The finally block clears the callback and deactivates
	 * contactless even if stopping throws. No result is delivered here; callers report to the
	 * callback themselves.
	 */
	private void finishContactlessPayment() {
		cancelCommandTimer();
		PaymentTimerManager.getInstance(context).stopTimer();
		AsyncJob.OnBackgroundJob job = new AsyncJob.OnBackgroundJob() {
			public void doOnBackground() {
				try {
					MpaCoreFunctions.stopContactless();
					MpaCoreFunctions.notifyPaymentComplete();
				} catch (Exception e) {
					logger.error("finishContactlessPayment error", e);
				} finally {
					mPaymentCallback = null;
					MpaCoreFunctions.deactivateContactless();
					logger.logForNfcEvent("PaymentManager.deactivate(), by ACTIVATE FAIL");
				}
			}
		};
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		AsyncJob.doInBackground(job, executorService);
	}

	/**
	 * Creates the instance lazily. Contexts passed on later calls are ignored.
	 */
	public static PaymentManager getInstance(Context context) {
		if (instance == null) {
			instance = new PaymentManager(context);
		}
		return instance;
	}

	/**
	 * Looks only at interfaces the class itself declares, and takes the first type argument of the
	 * first parameterized one. For a callback implementing
	 * MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult>, the result is "interface "
	 * followed by that result type's full name. A class that gets the interface only through a
	 * superclass yields null.
	 */
	private String getType(Class clz) {
		for (Type type : clz.getGenericInterfaces()) {
			if (type instanceof ParameterizedType) {
				Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
				if (typeArguments.length > 0) {
					Type pType = typeArguments[0];
					return pType.toString();
				}
			}
		}
		return null;
	}

	private boolean isPaymentActivated() {
		if (mPaymentCallback != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the other finishing helpers, this one does not stop the command or payment timers.
	 * The listener is told first, then the callback receives the given code. The finally block
	 * clears the callback and deactivates contactless.
	 */
	private void notifyPaymentAborted(final int mpaResultCode) {
		logger.debug("PaymentManager.notifyPaymentAborted() called. callback=" + mPaymentCallback);
		AsyncJob.OnBackgroundJob job = new AsyncJob.OnBackgroundJob() {
			public void doOnBackground() {
				try {
					mContactlessEventListener.onFinishPayment();
					if (mPaymentCallback != null) {
						final MpaTmoneyContactlessPaymentResultImpl result =
							new MpaTmoneyContactlessPaymentResultImpl(
								mpaResultCode, MpaPaymentErrorType.PAYMENT_ABORTED);
						mPaymentCallback.transactionAborted(result);
					}
					MpaCoreFunctions.stopContactless();
				} catch (Exception e) {
					logger.error("finishContactlessPayment error", e);
				} finally {
					mPaymentCallback = null;
					MpaCoreFunctions.deactivateContactless();
				}
			}
		};
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		AsyncJob.doInBackground(job, executorService);
	}

	/**
	 * Reached when the command countdown expires. The payment result is requested from the core
	 * before contactless is stopped, and the callback receives it as a completed transaction.
	 */
	private void notifyPaymentFinished() {
		logger.debug("PaymentManager.notifyPaymentFinished() called. callback = "
			+ mPaymentCallback);
		cancelCommandTimer();
		PaymentTimerManager.getInstance(context).stopTimer();
		AsyncJob.OnBackgroundJob job = new AsyncJob.OnBackgroundJob() {
			public void doOnBackground() {
				try {
					MpaTmoneyContactlessPaymentResultImpl result = MpaCoreFunctions
						.requestPaymentResult();
					MpaCoreFunctions.stopContactless();
					MpaCoreFunctions.notifyPaymentComplete();
					mContactlessEventListener.onFinishPayment();
					mPaymentCallback.transactionCompleted(result);
				} catch (Exception e) {
					logger.error("finishContactlessPayment error", e);
				} finally {
					mPaymentCallback = null;
					MpaCoreFunctions.deactivateContactless();
					logger.logForNfcEvent("PaymentManager.deactivate(), by PAYMENT_TIMER");
				}
			}
		};
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		AsyncJob.doInBackground(job, executorService);
	}

	/**
	 * Only the PaymentTimerManager timer is stopped. The command timer and the core session are
	 * left unchanged.
	 */
	private void resetContactless() {
		PaymentTimerManager.getInstance(context).stopTimer();
		logger.debug("reset contactless");
	}

	/**
	 * The task is scheduled every 1000 ms after a 1000 ms delay and is also run once at once on
	 * the caller's thread. With timeoutAfterTransaction 3, the immediate run moves the count 3→2,
	 * then ticks at 1 s and 2 s reach 0, and the tick at 3 s cancels the timer and calls
	 * notifyPaymentFinished if a callback is still set. Each tick also stops the
	 * PaymentTimerManager timer.
	 */
	private void startCommandTimer() {
		if (commandTimer == null) {
			commandTimer = new Timer();
		}
		commandTimerRemaining = timeoutAfterTransaction;
		task = new TimerTask() {
			@Override
			public void run() {
				try {
					PaymentTimerManager timerManager = PaymentTimerManager.getInstance(context);
					timerManager.stopTimer();
					if (commandTimerRemaining == 0) {
						logger.debug("Command Timer Timeout reached.");
						commandTimer.cancel();
						commandTimer.purge();
						commandTimer = null;
						task = null;
						if (isPaymentActivated()) {
							logger.debug("Calling paymentManager.notifyPaymentFinished()");
							notifyPaymentFinished();
						} else {
							logger.debug("Payment is not activated");
						}
						commandTimerRemaining = timeoutAfterTransaction;
					}
					--commandTimerRemaining;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		};
		// Scheduling happens before the immediate run. With a timeout of 0, that first run can
		// cancel the timer and set it to null right away.
		commandTimer.schedule(task, 1000, 1000);
		task.run();
		logger.debug("Command Timer started. timeoutAfterTransaction=" + timeoutAfterTransaction
			+ ", callback=" + mPaymentCallback);
	}

	/**
	 * Cancelling first means every call restarts the countdown from the full
	 * timeoutAfterTransaction on a fresh Timer.
	 */
	private void startOrResetCommandTimer() {
		logger.debug("Command Timer start or reset called");
		cancelCommandTimer();
		startCommandTimer();
	}

	/**
	 * Extends the payment timer and then asks the core for a heartbeat. A heartbeat failure is
	 * only logged.
	 */
	public void addTimerSeconds(int seconds) {
		PaymentTimerManager.getInstance(context).addTimer(seconds);
		try {
			MpaCoreFunctions.requestHeartbeat();
		} catch (Exception e) {
			logger.error("requestHeartbeat error", e);
		}
	}

	/**
	 * The success callback is invoked from the finally block, so it receives code 1000 even if
	 * stopping or notifying throws. With withDetail, the result also carries the MPA info and card
	 * list read from the core after deactivation.
	 */
	void finishContactlessPaymentWithSyncCallback(
		final MpaCallback<MpaSyncCardsResult> callback, final boolean withDetail) {
		cancelCommandTimer();
		PaymentTimerManager.getInstance(context).stopTimer();
		AsyncJob.OnBackgroundJob job = new AsyncJob.OnBackgroundJob() {
			@Override
			public void doOnBackground() {
				try {
					MpaCoreFunctions.stopContactless();
					MpaCoreFunctions.notifyPaymentComplete();
				} catch (Exception e) {
					logger.error("finishContactlessPayment error", e);
				} finally {
					mPaymentCallback = null;
					MpaCoreFunctions.deactivateContactless();
					logger.logForNfcEvent("PaymentManager.deactivate(), by FINISH_PAYMENT");
					mContactlessEventListener.onFinishPayment();

					MpaSyncCardsResultImpl result;
					if (withDetail) {
						result = new MpaSyncCardsResultImpl(1000, null,
							MpaCoreFunctions.getMpaInfo(), MpaCoreFunctions.getCardInfoList());
					} else {
						result = new MpaSyncCardsResultImpl(1000, null);
					}
					callback.success(result);
				}
			}
		};
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		AsyncJob.doInBackground(job, executorService);
	}

	/**
	 * Returns null when the core throws, so callers must handle a null state.
	 */
	public MobileCardKeyState isAvailablePayment(String cardId) {
		try {
			return MpaCoreFunctions.isAvailablePayment(cardId);
		} catch (Exception e) {
			logger.error("isAvailablePayment error", e);
		}

		return null;
	}

	/**
	 * The APDU is indexed as CLA, INS, P1, P2, so at least four bytes are needed before INS and P1
	 * can be read. Shorter or null commands are refused without reaching the core.
	 */
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		if (commandApdu == null || commandApdu.length < 4) {
			logger.debug("PaymentManager.processCommandApdu, command is too short");
			return StatusWords.ISO_CONDITIONS_NOT_SATISFIED;
		}
		byte ins = commandApdu[1];
		byte p1 = commandApdu[2];
		PaymentMode mode = currentPaymentMode;

		if (mode != null && !mode.equals(PaymentMode.NFC_WHITE_FILE)) {
			// Because && binds tighter than ||, a purchase here is either INS 0x40 with P1 0x03,
			// or INS 0x02 with any P1.
			if (ins == (byte) 0x40 && p1 == (byte) 0x03 || ins == (byte) 0x02) {
				logger.debug("PaymentManager.processCommandApdu, the command is for purchase");
				if (commandApdu.length < 9) {
					logger.debug("PaymentManager.processCommandApdu, purchase command is too short");
					return StatusWords.ISO_CONDITIONS_NOT_SATISFIED;
				}
				// The four bytes after the five-byte header hold the amount, which is why at least
				// nine bytes are required.
				byte[] mPdaBytes = Arrays.copyOfRange(commandApdu, 5, 9);
				logger.debug("PaymentManager.processCommandApdu, mPda: "
					+ HexString.bytesToHexString(mPdaBytes));
				int amount = ByteUtil.byteArrayToInt(mPdaBytes);
				logger.debug("PaymentManager.processCommandApdu, amount: " + amount);
				// For example, with a limit of 50000, an amount of 60000 and a network that has
				// changed since ready, the session is aborted with code 1010 and the core never
				// sees the command.
				if (maximumAmountForNetworkOffline > 0
					&& amount > maximumAmountForNetworkOffline && !checkNetworkStatus()) {
					logger.debug("PaymentManager.processCommandApdu, network check failure");
					notifyPaymentAborted(1010);
					return StatusWords.ISO_CONDITIONS_NOT_SATISFIED;
				}
			}
		}

		// A running countdown is restarted on every APDU, so reader activity keeps the session
		// open.
		if (commandTimer != null) {
			startOrResetCommandTimer();
		}
		byte[] result = MpaCoreFunctions.processApdu(ByteArray.of(commandApdu));

		// These instructions start the countdown even when none is running and stop the payment
		// timer. This happens after the core has processed the command, so the core's response is
		// returned unchanged.
		if ((ins == (byte) 0x04) || // fuel payment
			ins == (byte) 0x42 || // heartbeat
			ins == (byte) 0x44 || // renewal
			ins == (byte) 0x46 || // deposit
			ins == (byte) 0x38 || // getCurrentCardStatus
			ins == (byte) 0x48 || // purchase Pre
			ins == (byte) 0x50 || // purchase Complete
			ins == (byte) 0xe2) { // bank account preparing
			PaymentTimerManager timerManager = PaymentTimerManager.getInstance(context);
			if (timerManager != null && timerManager.alive()) {
				timerManager.stopTimer();
			}
			startOrResetCommandTimer();
		}

		return result;
	}

	/**
	 * Registers the core's dynamic AID list for PaymentService in CATEGORY_OTHER and then makes it
	 * the preferred service for this activity. Both steps run only when the category allows
	 * foreground preference, and their results are only logged. A null list from the core is
	 * passed on as null.
	 */
	public void setAsPreferredHceService(Activity activity) {
		logger.logForNfcEvent("PaymentManager.setAsPreferredHceService(), activity name = "
			+ activity.getLocalClassName());
		ComponentName mComponentName = new ComponentName(activity, PaymentService.class);
		String[] contactlessAids = MpaCoreFunctions.getDynamicAidList();
		List<String> dynamicAidList = null;
		if (contactlessAids != null) {
			dynamicAidList = Arrays.asList(contactlessAids);
		}
		// 현재 foreground service 에서 preferred application 을 사용할 수 있는 상태인지 . categoryOther는
		// default category
		if (cardEmulation.categoryAllowsForegroundPreference(CardEmulation.CATEGORY_OTHER)) {
			boolean isRegisterAidSuccess = cardEmulation.registerAidsForService(mComponentName,
				CardEmulation.CATEGORY_OTHER, dynamicAidList);
			logger.logForNfcEvent("PaymentManager.setAsPreferredHceService(), isRegisterAidSuccess"
				+ " = " + isRegisterAidSuccess);
			// application을 preferred service로 설정한다.
			boolean isSetPreferredServiceSuccess = cardEmulation.setPreferredService(activity,
				mComponentName);
			logger.logForNfcEvent("PaymentManager.setAsPreferredHceService(), isSetPreferredServiceSuccess"
				+ " = " + isSetPreferredServiceSuccess);
		}
	}

	/**
	 * Changes the default only when PaymentService is not already the default HCE app.
	 */
	@Deprecated
	public void setDefaultPaymentApp(Context context) {
		if (!DeviceInfoUtil.isDefaultHCEApp(context, PaymentService.class)) {
			DeviceInfoUtil.setDefaultApp(context, PaymentService.class);
		}
	}

	/**
	 * Without a mode, PURCHASE uses NFC_WHITE_MEMORY and any other type uses NFC_GRAY. A non-NFC
	 * mode is rejected at once with code 7012, on the caller's thread, without touching the stored
	 * callback. The callback and listener are stored before the background start, so the listener
	 * methods below read them through the fields.
	 */
	void startContactlessPayment(
		MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> paymentCallback,
		final String cardReferenceId, TransactionType transactionType, PaymentMode mode,
		int cvmResetTimeout, ContactlessEventListener contactlessEventListener) {

		if (mode == null) {
			if (transactionType.equals(TransactionType.PURCHASE)) {
				mode = PaymentMode.NFC_WHITE_MEMORY;
			} else {
				mode = PaymentMode.NFC_GRAY;
			}
		}

		if (!mode.isNfc()) {
			if (paymentCallback != null) {
				MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
					7012, MpaPaymentErrorType.PAYMENT_ABORTED);
				paymentCallback.transactionAborted(result);
			}
			return;
		}

		if (paymentCallback == null) {
			logger.logForNfcEvent("PaymentManager.startContactlessPayment(), callback is null.");
		} else {
			logger.logForNfcEvent("PaymentManager.startContactlessPayment(), callback is not null.");
		}
		mPaymentCallback = paymentCallback;
		mContactlessEventListener = contactlessEventListener;

		final PaymentTimerManager paymentTimerManager = PaymentTimerManager.getInstance(context);
		final PaymentMode paymentMode = mode;
		// The core invokes these methods as the session progresses. Only the ready and failed
		// paths report to the callback.
		final ContactlessTransactionListener contactlessTransactionListener = new ContactlessTransactionListener() {
			@Override
			public void onContactlessFailed(int errorCode) {
				logger.debug("onContactlessFailed entered: " + errorCode);
				logger.logForNfcEvent("PaymentManager.onContactlessFailed(), onContactlessFailed entered: "
					+ errorCode);
				paymentTimerManager.stopTimer();
				cancelCommandTimer();
				MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
					errorCode, MpaPaymentErrorType.PAYMENT_ABORTED);
				finishContactlessPayment();
				try {
					mContactlessEventListener.onFinishPayment();
					NetworkUtil.clearPreferNetwork(context);
					mPaymentCallback.transactionAborted(result);
				} catch (Exception e) {
					logger.error("Callback error.", e);
				}
			}

			@Override
			public void onContactlessTransactionCompleted(ContactlessLog contactlessLog) {
				logger.debug("onContactlessTransactionCompleted entered.");
				cancelCommandTimer();
			}

			@Override
			public void onContactlessReady(CardInfo cardInfo) {
				logger.debug("onContactlessReady entered.");
				logger.logForNfcEvent("PaymentManager.onContactlessReady(), onContactlessReady entered.");
				OnlinePaymentValidator.setInitForPaymentState(context, false);
				ComponentName mComponentName = new ComponentName(context,
					PaymentService.class.getCanonicalName());
				// Get the list of dynamic AIDs registered by the service
				List<String> aids = cardEmulation.getAidsForService(mComponentName,
					CardEmulation.CATEGORY_OTHER);
				if (aids != null && !(aids.size() == 0)) {
					logger.logForNfcEvent("PaymentManager.onContactlessReady(), Check registered Dynamic AIDs"
						+ " Success");
					logger.logForNfcEvent("PaymentManager.onContactlessReady(), Registered Dynamic AIDs List");
					for (String item : aids) {
						logger.logForNfcEvent("PaymentManager.onContactlessReady(), Registered Dynamic AID = "
							+ item);
					}
					// These values feed processCommandApdu's offline-limit check and
					// startCommandTimer's countdown for this card.
					currentPaymentMode = paymentMode;
					timeoutAfterTransaction = MpaCoreFunctions.getTimeoutAfterTransaction(cardReferenceId);
					maximumAmountForNetworkOffline = MpaCoreFunctions.getMaximumAmountForNetworkOffline(cardReferenceId);
					NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
					currentNetworkType = networkInfo != null ? networkInfo.getType() : -1;
					// The payment timer starts only once the session is ready, using the caller's
					// cvmResetTimeout and dualTabResponseTimeout.
					paymentTimerManager.setTimeOut(cvmResetTimeout, dualTabResponseTimeout);
					paymentTimerManager.startTimer();
					if (mPaymentCallback == null) {
						logger.logForNfcEvent("PaymentManager.onContactlessReady(), paymentCallback"
							+ " is null.");
					}else {
						logger.logForNfcEvent("PaymentManager.onContactlessReady(), paymentCallback"
							+ " is not null.");
					}
					try {
						mContactlessEventListener.onActivatePayment();
						NetworkUtil.clearPreferNetwork(context);
						mPaymentCallback
							.transactionReady(new MpaTmoneyContactlessPaymentResultImpl(
								1000, cardInfo.getBalance()));
						logger.logForNfcEvent("PaymentManager.onContactlessReady(), transactionReady completed"
							+ ", card balance = "
							+ cardInfo.getBalance());
					} catch (Exception e) {
						logger.error("Callback error.", e);
					}
				}else {
					logger.logForNfcEvent("PaymentManager.onContactlessReady(), Check registered Dynamic AIDs Fail");
					MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
						2004, MpaPaymentErrorType.PAYMENT_ABORTED);
					finishContactlessPayment();
					try {
						mContactlessEventListener.onFinishPayment();
						mPaymentCallback.transactionAborted(result);
					} catch (Exception e) {
						logger.error("Callback error.", e);
					}
				}
			}

			@Override
			public void onContactlessTransactionCVMRequired(int cvmType, String deviceToken, int timoutSeconds) {
				logger.debug("onContactlessTransactionCVMRequired entered.");
			}

		};

		// A gray-mode card that the core says cannot load offline is aborted with code 2003 before
		// cellular is preferred or the core is started. Any exception while starting tears the
		// session down and reports code 4009.
		try {
			AsyncJob.OnBackgroundJob job = new AsyncJob.OnBackgroundJob() {
				@Override
				public void doOnBackground() {
					try {
						if (paymentMode == PaymentMode.NFC_GRAY &&
							MpaCoreFunctions.isNotAllowOfflineLoad(cardReferenceId)) {
							try {
								mContactlessEventListener.onFinishPayment();
								MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
									2003,
									MpaPaymentErrorType.INVALID_TRANSACTION_TYPE);
								mPaymentCallback.transactionAborted(result);
							} catch (Exception e) {
								logger.error("Callback error.", e);
							}
							return;
						}

						// Cellular preference is set before the core starts. It is cleared on
						// ready, on failure, and in the catch block below.
						NetworkUtil.setPreferNetworkWithCellular(context);

						MpaCoreFunctions.startContactlessTmoney(context, cardReferenceId,
							paymentMode.name(), transactionType.name(), contactlessTransactionListener);
					} catch (Exception e) {
						logger.error("startContactlessTmoney error", e);
						finishContactlessPayment();
						mContactlessEventListener.onFinishPayment();
						NetworkUtil.clearPreferNetwork(context);
						MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
							4009,
							MpaPaymentErrorType.CARD_ACTIVATION_FAILED);
						mPaymentCallback.transactionAborted(result);
					}
				}
			};
			if (executorService == null) {
				executorService = Executors.newSingleThreadExecutor();
			}
			AsyncJob.doInBackground(job, executorService);
		} catch (Exception e) {
			logger.error("startContactlessTmoney error", e);
		}
	}

	/**
	 * The callback is copied first because finishContactlessPayment's background job sets the
	 * field to null. Only callbacks whose generic result type is unknown or matches
	 * MpaTmoneyContactlessPaymentResult receive code 2002. resetContactless runs in every case,
	 * even with no active session.
	 */
	public void timeout() {
		logger.debug("PaymentManager.timeout() called");
		final MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> callback = this.mPaymentCallback;
		if (callback != null) {
			String payResultTypeName = getType(callback.getClass());
			if (payResultTypeName == null
				|| payResultTypeName.contains(MpaTmoneyContactlessPaymentResult.class.getName())) {
				finishContactlessPayment();
				mContactlessEventListener.onFinishPayment();
				MpaTmoneyContactlessPaymentResultImpl result = new MpaTmoneyContactlessPaymentResultImpl(
					2002, MpaPaymentErrorType.PAYMENT_TIME_OUT);
				callback.transactionAborted(result);
			} else {
				logger.debug("Unknown ContactlessPaymentResult Type " + payResultTypeName);
			}
		}
		resetContactless();
	}

	/**
	 * Mirrors setAsPreferredHceService: it removes the AIDs, unsets the preferred service and then
	 * logs any AIDs still registered. All of this runs only when the category allows foreground
	 * preference.
	 */
	public void unsetAsPreferredHceService(Activity activity) {
		logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), activity name = "
			+ activity.getLocalClassName());
		ComponentName mComponentName = new ComponentName(activity, PaymentService.class);
		if (cardEmulation.categoryAllowsForegroundPreference(CardEmulation.CATEGORY_OTHER)) {
			boolean isRemoveAidSuccess = cardEmulation.removeAidsForService(mComponentName,
				CardEmulation.CATEGORY_OTHER);
			logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), isRemoveAidSuccess"
				+ " = " + isRemoveAidSuccess);
			// NFC 결제에 대한 prefereed service 설정에 대한 unset
			boolean isUnsetPreferredServiceSuccess = cardEmulation
				.unsetPreferredService(activity);
			logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), isUnsetPreferredServiceSuccess"
				+ " = " + isUnsetPreferredServiceSuccess);
			// check for remaining registered dynamic AIDs
			List<String> aids = cardEmulation.getAidsForService(mComponentName,
				CardEmulation.CATEGORY_OTHER);
			logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), check Dynamic AID List");
			if (aids != null && !(aids.size() == 0)) {
				logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), Remain Dynamic AIDs List");
				for (String item : aids) {
					logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), Remain Dynamic AID = "
						+ item);
				}
			}else {
				logger.logForNfcEvent("PaymentManager.unsetAsPreferredHceService(), Not exist registered Dynamic AID");
			}
		}
	}

	/**
	 * Obtained once in the constructor for the default NFC adapter and shared by AID registration
	 * and the ready check.
	 */
	private CardEmulation cardEmulation;
}
