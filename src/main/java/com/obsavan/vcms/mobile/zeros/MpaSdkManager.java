/*
 * Exposes the SDK's public operations through one process-wide instance that forwards each request
 * to MpaCoreFunctions, or to PaymentManager for contactless payment. The callback-style operations
 * share one AtomicBoolean busy flag. A call claims the flag, hands the core call to AsyncJob with
 * a new single-thread executor, maps the result code to success (1000) or failure, and releases
 * the flag in a finally block. A second flag marks an active contactless payment: while it is set,
 * the card, payment and history calls fail with 1022, and startSyncCards accepts only
 * FINISH_PAYMENT. initializeForPayment stores a flag that the next card sync passes to the core
 * and then clears, and activating a payment schedules a delayed background sync through
 * WorkManager.
 */
package com.obsavan.vcms.mobile.zeros;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import com.obsavan.vcms.mobile.callback.MpaCallback;
import com.obsavan.vcms.mobile.callback.MpaContactlessPaymentCallback;
import com.obsavan.vcms.mobile.callback.type.EnvironmentChangeType;
import com.obsavan.vcms.mobile.callback.type.MpaPaymentErrorType;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.PaymentMode;
import com.obsavan.vcms.mobile.common.ContactlessEventListener;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.entity.ParamType;
import com.obsavan.vcms.mobile.entity.ProductParam;
import com.obsavan.vcms.mobile.entity.RecentTransactionHistory;
import com.obsavan.vcms.mobile.entity.SyncEventType;
import com.obsavan.vcms.mobile.entity.TransactionRequestData;
import com.obsavan.vcms.mobile.entity.TransactionType;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.result.MpaEnrollmentResult;
import com.obsavan.vcms.mobile.result.MpaEnvironmentChangeResult;
import com.obsavan.vcms.mobile.result.MpaInitializeForPaymentResult;
import com.obsavan.vcms.mobile.result.MpaOnlinePaymentResult;
import com.obsavan.vcms.mobile.result.MpaRegisterWithEnrollCardResult;
import com.obsavan.vcms.mobile.result.MpaRegistrationResult;
import com.obsavan.vcms.mobile.result.MpaResult;
import com.obsavan.vcms.mobile.result.MpaSyncCardsResult;
import com.obsavan.vcms.mobile.result.MpaTmoneyContactlessPaymentResult;
import com.obsavan.vcms.mobile.result.MpaTransactionHistoryResult;
import com.obsavan.vcms.mobile.result.MpaUpdateCardResult;
import com.obsavan.vcms.mobile.state.DeviceInfo;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaEnrollmentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaInitializeForPaymentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaOnlinePaymentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaRegisterWithEnrollCardResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaRegistrationResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaSyncCardsResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaTmoneyContactlessPaymentResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaTransactionHistoryResultImpl;
import com.obsavan.vcms.mobile.zeros.card.impl.MpaUpdateCardResultImpl;
import com.obsavan.vcms.mobile.zeros.session.payment.OnlinePaymentValidator;
import com.obsavan.vcms.mobile.zeros.util.AsyncJob;
import com.obsavan.vcms.mobile.zeros.util.DeviceInfoUtil;
import com.obsavan.vcms.mobile.zeros.util.NetworkUtil;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;
import com.obsavan.vcms.mobile.zeros.worker.SyncCardsWorker;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

public class MpaSdkManager {

    /**
     * SdkLogger whose logForNfcEvent traces every read and write of the two state flags, labelled
     * with the calling API's name.
     */
    private SdkLogger logger = SdkLoggerFactory.getLogger(getClass());

    /**
     * Created lazily by getInstance and kept for the life of the process; it holds whichever
     * Context was passed first.
     */
    private static MpaSdkManager instance;

    /**
     * Context from the first getInstance call, reused for WorkManager, network preference, device
     * info, the init-for-payment flag and PaymentManager lookups.
     */
    private Context context;

    /**
     * Bundle key under which receivedPushMessage looks up the push payload string.
     */
    private final String PUSH_MSG_KEY = "CbPPSDK";

    /**
     * Busy flag shared by every callback operation and by contactless payment: claimed with
     * compareAndSet(false, true) before work starts, and cleared in each job's finally block, by
     * the payment listener's onFinishPayment, or by a FINISH_PAYMENT sync.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * True from the payment listener's onActivatePayment until onFinishPayment; startSyncCards and
     * the card, payment and history calls test it before their busy check.
     */
    private AtomicBoolean activatedPayment = new AtomicBoolean(false);

    /**
     * Runs once, from getInstance. The core is initialized with the app's internal files directory
     * as its database directory, and any exception from initialization is logged and swallowed, so
     * the singleton is still created even if the core failed to start.
     */
    private MpaSdkManager(final Context context) {
        this.context = context;

        logger.debug("build config flavor " + "KSCC_PRODUCTION");

        // dbDir and appInternalPath hold the same absolute path; both are logged before the core
        // receives it.
        String appInternalPath = context.getFilesDir().getAbsolutePath();
        String dbDir = appInternalPath;
        logger.debug("dbDir: " + dbDir);
        logger.info("appInternalPath: " + appInternalPath);

        try {
            MpaCoreFunctions.initialize(context, dbDir, "KSCC_PRODUCTION", false);
        } catch (Exception e) {
            logger.error("MpaCoreFunctions.initialize error", e);
        }
    }

    /**
     * Replaces the whole Logback setup: reset() drops every existing appender, then a single
     * LogcatAppender with a thread-and-message pattern is attached to the root logger, so every
     * SLF4J logger in the process writes to logcat.
     */
    private void configureLogback() {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Without this reset, a second call would leave the earlier LogcatAppender on the root
        // logger next to the new one, and each line would be printed twice.
        loggerContext.reset();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern("[%thread] %msg%n");
        encoder.start();


        // The encoder is started before it is handed to the appender, and the appender is started
        // before it is attached, because Logback components produce no output until start() has
        // been called.
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(encoder);
        logcatAppender.start();

        // add the newly created appender to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger

        Logger rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.addAppender(logcatAppender);
    }

    /**
     * true rebuilds the logcat configuration through configureLogback; false stops the Logback
     * context, which stops its appenders.
     */
    private void enableLogging(boolean enable) {
        if (enable) {
            configureLogback();
        } else {
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            if (loggerContext != null) {
                loggerContext.stop();
            }
        }
    }

    /**
     * Schedules one run of SyncCardsWorker, tagged "syncCards", that waits five minutes and also
     * waits until the battery is not low.
     */
    private void enqueueSyncCardsWorker() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();
        OneTimeWorkRequest syncCardsWorkRequest = new OneTimeWorkRequest.Builder(SyncCardsWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .addTag("syncCards")
                .build();

        // 이전 요청 파기 후, 새로운 요청 인큐잉
        WorkManager.getInstance(context)
                .enqueueUniqueWork("syncCards", ExistingWorkPolicy.REPLACE, syncCardsWorkRequest);
    }

    /**
     * SDK 싱글톤 인스턴스 얻기
     *
     * @param context
     * @return
     */
    public synchronized static MpaSdkManager getInstance(Context context) {
        // The method is synchronized, so two threads racing on first use cannot build two
        // instances and initialize the core twice. Later calls ignore their context argument and
        // return the first instance.
        if (instance == null) {
            instance = new MpaSdkManager(context);
        }
        return instance;
    }

    /**
     * Plain read of the payment-active flag; apiEvent only labels the log line.
     */
    private boolean isActivatePayment(String apiEvent) {
        boolean state = activatedPayment.get();
        logger.logForNfcEvent("isActivatedPayment: " + state + ", apiEvent: " + apiEvent);
        return state;
    }

    /**
     * Plain read of the busy flag that does not claim it; the public operations follow it with
     * compareAndSet, which sets the flag only if it is still false.
     */
    private boolean isRunning(String apiEvent) {
        boolean state = running.get();
        logger.logForNfcEvent("isRunning: " + state + ", apiEvent: " + apiEvent);
        return state;
    }

    /**
     * Unconditional write of the payment-active flag; only the contactless listener's callbacks
     * call this.
     */
    private void setActivatePayment(boolean state, String apiEvent) {
        logger.logForNfcEvent("setActivatedPayment: " + state + ", apiEvent: " + apiEvent);
        activatedPayment.set(state);
    }

    /**
     * Unconditional write of the busy flag. The operations call it with true right after their
     * compareAndSet has already set the flag, and with false on success before the callback and
     * again in finally.
     */
    private void setRunning(boolean state, String apiEvent) {
        logger.logForNfcEvent("setRunning: " + state + ", apiEvent: " + apiEvent);
        running.set(state);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds a fresh DeviceInfo from the stored context through DeviceInfoUtil on each call;
     * nothing is cached here.
     */
    public DeviceInfo getDeviceInfo() {
        return DeviceInfoUtil.getDeviceInfo(context);
    }

    /**
     * 수신된 푸시 메시지를 전달합니다
     *
     * @param bundle 푸시메시지를 포함하고 있는 Bundle 객체
     */
    public void receivedPushMessage(Bundle bundle) {
        // PUSH_MSG_KEY에 해당하는 값 얻기
        String pushMsg = bundle.getString(PUSH_MSG_KEY);

        // Bundle.getString returns null when the key is absent, and that null is passed to the
        // core unchanged. The lookup sits outside the try, so a null bundle throws to the caller,
        // while any exception from the core is only logged.
        try {
            MpaCoreFunctions.receivedPushMessage(pushMsg);
        } catch (Exception e) {
            logger.error("receivedPushMessage error", e);
        }
    }

    /**
     * 단말을 등록한다.
     *
     * @param callback
     * @param userInfo UserInfo
     * @param appInfo  AppInfo
     * @param appToken
     */
    public void register(final MpaCallback<MpaRegistrationResult> callback, final UserInfo userInfo, final AppInfo appInfo, final String appToken) {
        // Busy gate used by every callback operation. If the flag is already true, the caller gets
        // 1021 "SDK is busy" at once. Otherwise compareAndSet(false, true) claims it atomically,
        // so when two threads both read false, only one proceeds and the other also gets 1021.
        // Registration does not consult the payment-active flag.
        if (isRunning("register") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaRegistrationResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "register");
        // The work runs inside doOnBackground, given to AsyncJob together with a single-thread
        // executor created for this call alone; callback methods are invoked from inside that job.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // The service-provider id comes from appInfo, so appInfo must be non-null; a
                    // NullPointerException here is caught below and reported as 4009 with its
                    // message.
                    MpaRegistrationResult result = MpaCoreFunctions.register(appInfo.getSpId(), userInfo, appInfo, appToken);
                    if (result != null) {
                        // Only result code 1000 counts as success. Any other code is copied, with
                        // its message, into a new failure result, and a null result becomes 4009
                        // with no message.
                        if (result.getResultCode() == 1000) {
                            // The busy flag is cleared before success is delivered, so an SDK call
                            // made from inside the success callback is not rejected as busy. On
                            // the failure paths the flag is still set while the callback runs, and
                            // finally clears it afterwards.
                            setRunning(false, "register");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaRegistrationResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaRegistrationResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    MpaRegistrationResultImpl res = new MpaRegistrationResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    // Runs on every path, so the flag is released even when the core throws;
                    // without it, one exception would leave every later call answering 1021.
                    setRunning(false, "register");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * 상품 아이디로 카드를 발급 요청한다.
     *
     * @param callback
     * @param authToken
     * @param productId    발급요청 상품 아이디
     * @param productParam 상품 발급 파라메터
     */
    public void enrollCardByProduct(final MpaCallback<MpaEnrollmentResult> callback, final String authToken, final String productId, final ProductParam productParam) {
        // Same busy gate as register; enrollment does not test the payment-active flag.
        if (isRunning("enrollCardByProduct") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaEnrollmentResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "enrollCardByProduct");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    MpaEnrollmentResult result = MpaCoreFunctions.enrollCardByProduct(authToken, productId, null);
                    if (result != null) {
                        // Success releases the busy flag before the callback, exactly as register
                        // does; any other code or a null result is turned into a failure result.
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "enrollCardByProduct");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaEnrollmentResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaEnrollmentResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // Here the exception message is not passed on: the failure result carries 4009
                    // and a null message, while the stack trace goes only to the log.
                    MpaEnrollmentResultImpl res = new MpaEnrollmentResultImpl(4009, null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "enrollCardByProduct");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * CardReferenceId로 카드를 발급 요청한다.
     *
     * @param callback
     * @param authToken
     * @param cardReferenceId 발급요청 CardReferenceId
     */
    public void enrollCardByCardReferenceId(final MpaCallback<MpaEnrollmentResult> callback, final String authToken, final String cardReferenceId) {
        // Same busy gate; a rejected call never reaches the core and gets 1021 straight away.
        if (isRunning("enrollCardByCardReferenceId") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaEnrollmentResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "enrollCardByCardReferenceId");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // The card is identified only by cardReferenceId; authToken is passed to the
                    // core as given.
                    MpaEnrollmentResult result = MpaCoreFunctions.enrollCardByCardReferenceId(authToken, cardReferenceId, null);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "enrollCardByCardReferenceId");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaEnrollmentResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaEnrollmentResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // As in enrollCardByProduct, an exception becomes 4009 with a null message.
                    MpaEnrollmentResultImpl res = new MpaEnrollmentResultImpl(4009, null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "enrollCardByCardReferenceId");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }
    /**
     * 단말등록과 상품 카드 발급을 함께 요청한다.
     *
     * @param callback
     * @param userInfo UserInfo
     * @param appInfo AppInfo
     * @param appToken
     * @param productId 발급요청 상품 아이디
     * @param productParam 상품 발급 파라메터
     */
    public void registerWithEnrollCardByProduct(final MpaCallback<MpaRegisterWithEnrollCardResult> callback, final UserInfo userInfo, final AppInfo appInfo,
                                                final String appToken, final String productId, final ProductParam productParam) {
        // Registration and enrollment share one busy claim, so no other operation can start
        // between the two steps on the SDK side.
        if (isRunning("registerWithEnrollCardByProduct") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaRegisterWithEnrollCardResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "registerWithEnrollCardByProduct");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // spId again comes from appInfo, which therefore must be non-null; success
                    // still requires result code 1000 from the combined core call.
                    MpaRegisterWithEnrollCardResult result = MpaCoreFunctions.registerWithEnrollCardByProduct(appInfo.getSpId(), userInfo, appInfo, appToken, productId, null);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "registerWithEnrollCardByProduct");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaRegisterWithEnrollCardResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaRegisterWithEnrollCardResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // Unlike the two enrollment methods, the exception message is kept in the 4009
                    // failure result.
                    MpaRegisterWithEnrollCardResultImpl res = new MpaRegisterWithEnrollCardResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    setRunning(false, "registerWithEnrollCardByProduct");
                }
            }
        }, Executors.newSingleThreadExecutor());

    }

    public void requestEnvironmentChange(final MpaCallback<MpaEnvironmentChangeResult> callback, final EnvironmentChangeType type) {
        logger.debug("MpaSdkManager.requestEnvironmentChange() called.");
    }

    public void startSyncCards(final MpaCallback<MpaSyncCardsResult> callback, final SyncEventType syncEventType, final String param, final boolean includeTransactionHistory) {
        // syncEventType must be non-null: its name() is used for logging before any check.
        logger.logForNfcEvent("MpaSdkManager.startSyncCards(), syncEventType = " + syncEventType.name());
        // The payment-active check must come before the busy check, because an active payment also
        // holds the busy flag; testing busy first would answer 1021 and never let FINISH_PAYMENT
        // through.
        if (isActivatePayment("startSyncCards")) {
            // 결제 종료 이벤트는 결제 활성화 중에도 처리한다
            if (syncEventType == SyncEventType.FINISH_PAYMENT) {
                // The caller's callback is handed to PaymentManager, which supplies the sync
                // result for this path; the busy flag is cleared as soon as that call returns,
                // while the payment-active flag is left for onFinishPayment.
                PaymentManager.getInstance(context).finishContactlessPaymentWithSyncCallback(callback, includeTransactionHistory);
                setRunning(false, "startSyncCards, FINISH_PAYMENT");
                return;
            }

            // Any other sync event during an active payment fails with 1022 "NFC Activated" and
            // never touches the busy flag.
            callback.failure(new MpaSyncCardsResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("startSyncCards") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaSyncCardsResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "startSyncCards");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // Cellular is preferred for the duration of the sync. Each result branch
                    // clears the preference, and the finally block covers exceptions.
                    NetworkUtil.setPreferNetworkWithCellular(context);

                    // Tells the core whether initializeForPayment has succeeded since the last
                    // successful sync. For example, initializeForPayment succeeds (flag true), a
                    // sync fails (flag still true), then the next sync passes true and its success
                    // resets the flag to false.
                    boolean initForPaymentCalled = OnlinePaymentValidator.getInitForPaymentState(context);
                    // The event is sent as its enum name; param and includeTransactionHistory pass
                    // through unchanged.
                    MpaSyncCardsResult result = MpaCoreFunctions.startSyncCards(syncEventType.name(), param, includeTransactionHistory, initForPaymentCalled);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            OnlinePaymentValidator.setInitForPaymentState(context, false);
                            NetworkUtil.clearPreferNetwork(context);
                            setRunning(false, "startSyncCards");
                            callback.success(result);
                        } else {
                            NetworkUtil.clearPreferNetwork(context);
                            callback.failure(new MpaSyncCardsResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        NetworkUtil.clearPreferNetwork(context);
                        callback.failure(new MpaSyncCardsResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    MpaSyncCardsResultImpl res = new MpaSyncCardsResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    NetworkUtil.clearPreferNetwork(context);
                    setRunning(false, "startSyncCards");
                }
            }
        }, Executors.newSingleThreadExecutor());
        // Logged as soon as the job is handed off; the outcome arrives only through the callback.
        logger.debug("MpaSdkManager.startSyncCards started.");
    }

    // SyncCardsWorker에서 호출하는 카드 동기화 (콜백 없음)
    public void syncCardsByWorker() {
        // No callback exists here, so a busy SDK makes this return silently and nothing retries
        // the skipped sync from this method.
        logger.logForNfcEvent("MpaSdkManager.syncCardsByWorker()");
        if (isRunning("syncCardsByWorker") || !running.compareAndSet(false, true)) {
            return;
        }

        setRunning(true, "syncCardsByWorker");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    NetworkUtil.setPreferNetworkWithCellular(context);

                    boolean initForPaymentCalled = OnlinePaymentValidator.getInitForPaymentState(context);
                    // The event name is always "TRIGGER_BY_SDK", with no parameter and no
                    // transaction history. While the payment-active flag is set, true is sent
                    // instead of the stored init-for-payment state.
                    MpaSyncCardsResult result = MpaCoreFunctions.startSyncCards("TRIGGER_BY_SDK", null, false,
                            isActivatePayment("syncCardsByWorker") ? true : initForPaymentCalled);
                    if (result != null) {
                        // The result only decides cleanup: success resets the init-for-payment
                        // flag, while other codes and a null result are dropped after clearing the
                        // network preference.
                        if (result.getResultCode() == 1000) {
                            OnlinePaymentValidator.setInitForPaymentState(context, false);
                            NetworkUtil.clearPreferNetwork(context);
                            setRunning(false, "syncCardsByWorker");
                        } else {
                            NetworkUtil.clearPreferNetwork(context);
                        }
                    } else {
                        NetworkUtil.clearPreferNetwork(context);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    new MpaSyncCardsResultImpl(4009, e.getMessage());
                } finally {
                    NetworkUtil.clearPreferNetwork(context);
                    setRunning(false, "syncCardsByWorker");
                }
            }
        }, Executors.newSingleThreadExecutor());
        logger.debug("MpaSdkManager.syncCardsByWorker started.");
    }

    /**
     * 카드 정보 업데이트를 요청한다.
     *
     * @param callback
     * @param cardId 카드 식별자 ID
     * @param paramType
     * @param paramValue
     */
    public void updateCardParam(final MpaCallback<MpaUpdateCardResult> callback, final String cardId, final ParamType paramType, final String paramValue) {
        // The payment-active check comes first, then the busy gate. A call made during an active
        // payment gets 1022 even though the busy flag is also set then.
        if (isActivatePayment("updateCardParam")) {
            callback.failure(new MpaUpdateCardResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("updateCardParam") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaUpdateCardResultImpl(1021, "SDK is busy"));
            return;
        }
        setRunning(true, "updateCardParam");
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // paramType must be non-null, since its name() is what the core receives;
                    // cardId and paramValue pass through as given.
                    MpaUpdateCardResult result = MpaCoreFunctions.updateCardParam(cardId, paramType.name(), paramValue);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "updateCardParam");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaUpdateCardResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaUpdateCardResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    MpaUpdateCardResultImpl res = new MpaUpdateCardResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    setRunning(false, "updateCardParam");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * Synchronous and gated by neither flag. Any exception from the core is logged and turned into
     * null, so null means the read failed.
     */
    public MpaInfo getMpaInfo() {
        try {
            return MpaCoreFunctions.getMpaInfo();
        } catch (Exception e) {
            logger.error("getMpaId error.", e);
            return null;
        }
    }

    /**
     * Gate order: 1022 while a contactless payment is active, otherwise 1021 if another operation
     * holds the busy flag.
     */
    public void onlinePayment(final MpaCallback<MpaOnlinePaymentResult> callback, final String cardId, final TransactionRequestData transactionRequestData) {
        if (isActivatePayment("onlinePayment")) {
            callback.failure(new MpaOnlinePaymentResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("onlinePayment") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaOnlinePaymentResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "onlinePayment");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // cardId and transactionRequestData go to the core unchanged; no validation
                    // happens at this level.
                    MpaOnlinePaymentResult result = MpaCoreFunctions.onlinePayment(cardId, transactionRequestData);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "onlinePayment");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaOnlinePaymentResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaOnlinePaymentResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error("onlinePayment error", e);
                    // The exception branch uses the four-argument result constructor: 4009, the
                    // exception message and two nulls.
                    MpaOnlinePaymentResultImpl res = new MpaOnlinePaymentResultImpl(4009, e.getMessage(), null, null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "onlinePayment");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * Same two-stage gate as onlinePayment; transactionType must be non-null because its getCode()
     * is sent to the core.
     */
    public void initializeForPayment(final MpaCallback<MpaInitializeForPaymentResult> callback, final String cardId, final TransactionType transactionType) {
        if (isActivatePayment("initializeForPayment")) {
            callback.failure(new MpaInitializeForPaymentResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("initializeForPayment") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaInitializeForPaymentResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "initializeForPayment");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    MpaInitializeForPaymentResult result = MpaCoreFunctions.initializeForPayment(cardId, transactionType.getCode());
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            // Storing true makes the next startSyncCards or syncCardsByWorker
                            // report an initialized payment to the core. It is stored before the
                            // busy flag is released, so no sync can start in between and read the
                            // old value.
                            OnlinePaymentValidator.setInitForPaymentState(context, true);
                            setRunning(false, "initializeForPayment");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaInitializeForPaymentResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaInitializeForPaymentResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error("onlinePayment error", e);
                    // The three-argument failure constructor carries 4009, the exception message
                    // and a null third value.
                    MpaInitializeForPaymentResultImpl res = new MpaInitializeForPaymentResultImpl(4009, e.getMessage(), null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "initializeForPayment");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * Confirms a payment by cardReferenceId and stan, behind the same 1022-then-1021 gate as
     * onlinePayment.
     */
    public void confirmOnlinePayment(final MpaCallback<MpaOnlinePaymentResult> callback, final String cardReferenceId, final String stan) {
        if (isActivatePayment("confirmOnlinePayment")) {
            callback.failure(new MpaOnlinePaymentResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("confirmOnlinePayment") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaOnlinePaymentResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "confirmOnlinePayment");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // Result handling matches onlinePayment: 1000 is success and anything else,
                    // including null, is reported through failure.
                    MpaOnlinePaymentResult result = MpaCoreFunctions.confirmOnlinePayment(cardReferenceId, stan);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "confirmOnlinePayment");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaOnlinePaymentResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaOnlinePaymentResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error("onlinePayment error", e);
                    MpaOnlinePaymentResultImpl res = new MpaOnlinePaymentResultImpl(4009, e.getMessage(), null, null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "confirmOnlinePayment");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * Resumes the card identified by cardId, with the usual payment-active and busy checks first.
     */
    public void resumeCard(final MpaCallback<MpaResult> callback, final String cardId) {
        if (isActivatePayment("resumeCard")) {
            callback.failure(new MpaResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("resumeCard") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "resumeCard");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // The plain MpaResult from the core is passed to success unchanged; failures
                    // are rebuilt as MpaResultImpl from its code and message.
                    MpaResult result = MpaCoreFunctions.resumeCard(cardId);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "resumeCard");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    MpaResultImpl res = new MpaResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    setRunning(false, "resumeCard");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * The card to delete is identified by trackId rather than a card id; the gating matches
     * resumeCard.
     */
    public void deleteCard(final MpaCallback<MpaResult> callback, final String trackId) {
        if (isActivatePayment("deleteCard")) {
            callback.failure(new MpaResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("deleteCard") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "deleteCard");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // The core's result is forwarded as is on 1000; a null result becomes 4009
                    // with no message.
                    MpaResult result = MpaCoreFunctions.deleteCard(trackId);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "deleteCard");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    MpaResultImpl res = new MpaResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    setRunning(false, "deleteCard");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * Sends the new user information to the core behind the same gates; userInfo itself is not
     * checked here.
     */
    public void updateUserInfo(final MpaCallback<MpaResult> callback, final UserInfo userInfo) {
        if (isActivatePayment("updateUserInfo")) {
            callback.failure(new MpaResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("updateUserInfo") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "updateUserInfo");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    // The exception message is kept in the 4009 failure result, so the callback
                    // can show why the update failed.
                    MpaResult result = MpaCoreFunctions.updateUserInfo(userInfo);
                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "updateUserInfo");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error("updateUserInfo error", e);
                    MpaResultImpl res = new MpaResultImpl(4009, e.getMessage());
                    callback.failure(res);
                } finally {
                    setRunning(false, "updateUserInfo");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }


    /**
     * 단말에 등록 된 카드를 반환한다.
     *
     * @return
     */
    public List<CardInfo> getCardInfoList() {
        // Synchronous and ungated. Any exception becomes null, so null signals a failed read and
        // not necessarily an absence of cards.
        try {
            return MpaCoreFunctions.getCardInfoList();
        } catch (Exception e) {
            logger.error("getCardInfoList error", e);
            return null;
        }
    }

    /**
     * 단말에 등록 된 카드 중에서 cardId에 해당하는 카드정보를 반환한다.
     *
     * @param cardId
     * @return
     */
    public CardInfo getCardInfo(String cardId) {
        // Looks up one card by cardId through the core; an exception is logged and becomes null,
        // and the result of a missing id is whatever the core returns.
        try {
            return MpaCoreFunctions.getCardInfo(cardId);
        } catch (Exception e) {
            logger.error("getCardInfo error", e);
            return null;
        }
    }

    public List<RecentTransactionHistory> getRecentTransactionHistory(String cardId) {
        logger.debug("MpaSdkManager.getRecentTransactionHistory() called.");
        // Unlike the other synchronous getters this has no try/catch, so exceptions from the core
        // reach the caller.
        RecentTransactionHistory[] recentTransactionHistorys = MpaCoreFunctions.getRecentTransactionHistory(cardId);

        if (recentTransactionHistorys != null) {
            // Arrays.asList wraps the array in a fixed-size list: elements can be replaced, but
            // add or remove throws UnsupportedOperationException. A null array from the core
            // becomes null, not an empty list.
            return Arrays.asList(recentTransactionHistorys);
        } else {
            return null;
        }
    }

    /**
     * Paged history query behind the 1022-then-1021 gate; the date strings, pageOffset and
     * pageSize are passed to the core without checks.
     */
    public void getTransactionHistory(final MpaCallback<MpaTransactionHistoryResult> callback, final String cardId, final String startDate, final String endDate, final int pageOffset, final int pageSize) {
        if (isActivatePayment("getTransactionHistory")) {
            callback.failure(new MpaTransactionHistoryResultImpl(1022, "NFC Activated"));
            return;
        }
        if (isRunning("getTransactionHistory") || !running.compareAndSet(false, true)) {
            callback.failure(new MpaTransactionHistoryResultImpl(1021, "SDK is busy"));
            return;
        }

        setRunning(true, "getTransactionHistory");

        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                try {
                    MpaTransactionHistoryResult result = MpaCoreFunctions.getTransactionHistory(cardId, startDate, endDate, pageOffset, pageSize);

                    if (result != null) {
                        if (result.getResultCode() == 1000) {
                            setRunning(false, "getTransactionHistory");
                            callback.success(result);
                        } else {
                            callback.failure(new MpaTransactionHistoryResultImpl(result.getResultCode(), result.getResultMessage()));
                        }
                    } else {
                        callback.failure(new MpaTransactionHistoryResultImpl(4009, null));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // The exception message is not passed on here; the failure result carries 4009
                    // and a null message.
                    MpaTransactionHistoryResultImpl res = new MpaTransactionHistoryResultImpl(4009, null);
                    callback.failure(res);
                } finally {
                    setRunning(false, "getTransactionHistory");
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    /**
     * HCE, 티머니 결제 서비스를 활성화 시킨다.
     *
     * @param callback
     * @param cardId
     * @param transactionType
     * @param paymentMode
     * @param cvmResetTimeout 1 ~ 300 범위만 허용
     */
    public void startContactlessPayment(final MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> callback, final String cardId, final TransactionType transactionType, final PaymentMode paymentMode, int cvmResetTimeout) {
        CardInfo cardInfo = getCardInfo(cardId);
        logger.logForNfcEvent("MpaSdkManager.startContactlessPayment(), Card ID = " + cardId);

        // Accepted range is 1 to 300 inclusive: 0 and 301 are rejected, while 1 and 300 pass. A
        // rejection goes to transactionAborted with 4012 and CARD_ACTIVATION_FAILED before either
        // flag is touched.
        if (cvmResetTimeout <= 0 || cvmResetTimeout > 300) {
            logger.logForNfcEvent("MpaSdkManager.startContactlessPayment(), cvmResetTimeout=" + cvmResetTimeout);
            callback.transactionAborted(new MpaTmoneyContactlessPaymentResultImpl(
                    4012, MpaPaymentErrorType.CARD_ACTIVATION_FAILED));
            return;
        }

        // Only a plain read of the busy flag guards this entry, and the payment-active flag is not
        // consulted; if the busy flag is set, the payment is aborted with 1021 and SDK_BUSY.
        if (isRunning("startContactlessPayment")) {
            logger.logForNfcEvent("MpaSdkManager.startContactlessPayment(), isRunning true, error code =  " + 1021);
            callback.transactionAborted(new MpaTmoneyContactlessPaymentResultImpl(1021, MpaPaymentErrorType.SDK_BUSY));
            return;
        }

        // Listener given to PaymentManager; its two methods are what move the payment-active flag
        // for this class.
        ContactlessEventListener listener = new ContactlessEventListener() {
            @Override
            public void onActivatePayment() {
                // Activation schedules a delayed card sync, or restarts its five-minute wait,
                // clears the cellular preference, and raises the payment-active flag, which makes
                // the gated APIs answer 1022.
                enqueueSyncCardsWorker();
                NetworkUtil.clearPreferNetwork(context);
                setActivatePayment(true, "startContactlessPayment");
            }

            @Override
            public void onFinishPayment() {
                // Finishing clears the busy flag taken at the end of startContactlessPayment, the
                // network preference and the payment-active flag. A FINISH_PAYMENT sync clears
                // only the busy flag, leaving the payment-active flag to this method.
                setRunning(false, "startContactlessPayment");
                NetworkUtil.clearPreferNetwork(context);
                setActivatePayment(false, "startContactlessPayment");
            }
        };

        PaymentManager.getInstance(context).startContactlessPayment(callback, cardId, transactionType, paymentMode, cvmResetTimeout, listener);
        // The busy flag is set only after PaymentManager's call returns. It stays set until
        // onFinishPayment or a FINISH_PAYMENT sync clears it.
        setRunning(true, "startContactlessPayment");
    }


}
