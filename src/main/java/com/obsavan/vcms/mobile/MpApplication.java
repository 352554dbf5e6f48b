/*
 * Gives the host app one entry point to the mobile payment SDK. It keeps one Context and forwards
 * each request to MpaSdkManager or PaymentManager, looking that manager up with the stored context
 * on every call. Most void methods take a typed callback and pass it on, so their outcome arrives
 * through that callback rather than as a return value. Card, device and history queries return
 * their values directly. Every void method first logs a label through NetworkUtil.logCurrent,
 * while methods that return a value skip this step, except getMpaInfo. The class adds no checks or
 * state beyond the stored context.
 */
package com.obsavan.vcms.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obsavan.vcms.mobile.callback.MpaCallback;
import com.obsavan.vcms.mobile.callback.MpaContactlessPaymentCallback;
import com.obsavan.vcms.mobile.callback.type.EnvironmentChangeType;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.card.PaymentMode;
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
import com.obsavan.vcms.mobile.state.MobileCardKeyState;
import com.obsavan.vcms.mobile.zeros.MpaSdkManager;
import com.obsavan.vcms.mobile.zeros.PaymentManager;
import com.obsavan.vcms.mobile.zeros.util.NetworkUtil;

import java.util.List;

@SuppressWarnings("unused")
public class MpApplication {

    /**
     * One shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static MpApplication instance;

    /**
     * This is the context from the first getInstance call, and it is reused for every manager
     * lookup and log call afterwards.
     */
    private Context context;

    private MpApplication(Context context) {
        this.context = context;
    }

    /**
     * The context argument matters only when no instance exists yet. Later calls return the
     * existing object and ignore whatever context they pass.
     */
    public static MpApplication getInstance(Context context) {
        if (instance == null) {
            instance = new MpApplication(context);
        }
        return instance;
    }

    /**
     * The only difference from activateCardForContactlessPayment is that
     * PaymentMode.NFC_WHITE_CONNECTED is passed instead of null. The duration in seconds is
     * forwarded unchanged.
     */
    public void activateCardForConnectedPayment(MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> callback, String cardId, TransactionType transactionType, int contactlessDurationSeconds) {
        NetworkUtil.logCurrent(context, "MpApplication.activateCardForContactlessPayment");

        MpaSdkManager.getInstance(context).startContactlessPayment(callback, cardId, transactionType, PaymentMode.NFC_WHITE_CONNECTED, contactlessDurationSeconds);
    }

    /**
     * Passes null as the payment mode, so startContactlessPayment decides how a missing mode is
     * handled.
     */
    public void activateCardForContactlessPayment(MpaContactlessPaymentCallback<MpaTmoneyContactlessPaymentResult> callback, String cardId, TransactionType transactionType, int contactlessDurationSeconds) {
        NetworkUtil.logCurrent(context, "MpApplication.activateCardForContactlessPayment");

        MpaSdkManager.getInstance(context).startContactlessPayment(callback, cardId, transactionType, null, contactlessDurationSeconds);
    }

    /**
     * Goes to PaymentManager rather than MpaSdkManager, because the payment timer lives there. The
     * given seconds are added to the timer that the activate calls started.
     */
    public void addContactlessPaymentTimer(int addContactlessDurationSeconds) {
        NetworkUtil.logCurrent(context, "MpApplication.addContactlessPaymentTimer");

        PaymentManager.getInstance(context).addTimerSeconds(addContactlessDurationSeconds);
    }

    /**
     * Only the transaction id and the OTP string are forwarded. Checking the OTP and matching the
     * transaction happen inside MpaSdkManager.
     */
    public void confirmOnlinePayment(MpaCallback<MpaOnlinePaymentResult> onlinePaymentCallback, String transactionId, String otpNumber) {
        NetworkUtil.logCurrent(context, "MpApplication.confirmOnlinePayment");

        MpaSdkManager.getInstance(context).confirmOnlinePayment(onlinePaymentCallback, transactionId, otpNumber);
    }

    public void deleteCard(MpaCallback<MpaResult> callback, String cardNumber) {
        NetworkUtil.logCurrent(context, "MpApplication.deleteCard");

        MpaSdkManager.getInstance(context).deleteCard(callback, cardNumber);
    }

    public void enrollCardByCardReferenceId(MpaCallback<MpaEnrollmentResult> callback, String verificationData, String cardReferenceId) {
        NetworkUtil.logCurrent(context, "MpApplication.enrollCardByCardReferenceId");

        MpaSdkManager.getInstance(context).enrollCardByCardReferenceId(callback, verificationData, cardReferenceId);
    }

    public void enrollCardByProduct(MpaCallback<MpaEnrollmentResult> callback, String verificationData, String productType, ProductParam productParam) {
        NetworkUtil.logCurrent(context, "MpApplication.enrollCardByProduct");

        MpaSdkManager.getInstance(context).enrollCardByProduct(callback, verificationData, productType, productParam);
    }

    /**
     * Synchronous and without logging: the card is looked up by id and the manager's result is
     * returned as is.
     */
    public CardInfo getCardInfo(String cardId) {
        return MpaSdkManager.getInstance(context).getCardInfo(cardId);
    }

    public List<CardInfo> getCardInfoList() {
        return MpaSdkManager.getInstance(context).getCardInfoList();
    }

    public DeviceInfo getDeviceInfo() {
        return MpaSdkManager.getInstance(context).getDeviceInfo();
    }

    /**
     * The only value-returning method that logs before it delegates.
     */
    public MpaInfo getMpaInfo() {
        NetworkUtil.logCurrent(context, "MpApplication.getMpaInfo");

        return MpaSdkManager.getInstance(context).getMpaInfo();
    }

    /**
     * Equivalent to calling the one-argument overload with a null card id. Whether null means all
     * cards is decided by the manager.
     */
    public List<RecentTransactionHistory> getRecentTransactionHistory() {
        return MpaSdkManager.getInstance(context).getRecentTransactionHistory(null);
    }

    public List<RecentTransactionHistory> getRecentTransactionHistory(String cardId) {
        return MpaSdkManager.getInstance(context).getRecentTransactionHistory(cardId);
    }

    /**
     * Same as the overload with cardId, with null passed in its place. The dates are strings named
     * for yyyyMMdd, and page and pageSize are forwarded unchanged.
     */
    public void getTransactionHistory(MpaCallback<MpaTransactionHistoryResult> callback, String fromYyyyMmDd, String toYyyyMmDd, int page, int pageSize) {
        NetworkUtil.logCurrent(context, "MpApplication.getTransactionHistory");

        MpaSdkManager.getInstance(context).getTransactionHistory(callback, null, fromYyyyMmDd, toYyyyMmDd, page, pageSize);
    }

    public void getTransactionHistory(MpaCallback<MpaTransactionHistoryResult> callback, String cardId, String fromYyyyMmDd, String toYyyyMmDd, int page, int pageSize) {
        NetworkUtil.logCurrent(context, "MpApplication.getTransactionHistory");

        MpaSdkManager.getInstance(context).getTransactionHistory(callback, cardId, fromYyyyMmDd, toYyyyMmDd, page, pageSize);
    }

    public void initializeForPayment(MpaCallback<MpaInitializeForPaymentResult> callback, String cardId, TransactionType transactionType) {
        NetworkUtil.logCurrent(context, "MpApplication.initializeForPayment");

        MpaSdkManager.getInstance(context).initializeForPayment(callback, cardId, transactionType);
    }

    /**
     * Asks PaymentManager directly, with no logging. The returned MobileCardKeyState describes
     * whether the card's key state allows a payment.
     */
    public MobileCardKeyState isAvailablePayment(String cardId) {
        return PaymentManager.getInstance(context).isAvailablePayment(cardId);
    }

    public void onlinePayment(MpaCallback<MpaOnlinePaymentResult> callback, String transactionId, TransactionRequestData transactionRequestData) {
        NetworkUtil.logCurrent(context, "MpApplication.onlinePayment");

        MpaSdkManager.getInstance(context).onlinePayment(callback, transactionId, transactionRequestData);
    }

    /**
     * The push message Bundle is handed over untouched; parsing it is done by MpaSdkManager.
     */
    public void receivedPushMessage(Bundle remoteMessageData) {
        NetworkUtil.logCurrent(context, "MpApplication.receivedPushMessage");

        MpaSdkManager.getInstance(context).receivedPushMessage(remoteMessageData);
    }

    /**
     * The FCM token is forwarded together with the user and app info, so the manager receives it
     * at registration time.
     */
    public void register(MpaCallback<MpaRegistrationResult> callback, UserInfo userInfo, AppInfo appInfo, String fcmToken) {
        NetworkUtil.logCurrent(context, "MpApplication.register");

        MpaSdkManager.getInstance(context).register(callback, userInfo, appInfo, fcmToken);
    }

    /**
     * Kept but deprecated: it combines register's arguments with enrollCardByProduct's productType
     * and productParam in one call.
     */
    @Deprecated
    public void registerWithEnrollCardByProduct(MpaCallback<MpaRegisterWithEnrollCardResult> callback, UserInfo userInfo, AppInfo appInfo, String fcmToken, String productType, ProductParam productParam) {
        NetworkUtil.logCurrent(context, "MpApplication.registerWithEnrollCardByProduct");

        MpaSdkManager.getInstance(context).registerWithEnrollCardByProduct(callback, userInfo, appInfo, fcmToken, productType, productParam);
    }

    public void requestEnvironmentChange(MpaCallback<MpaEnvironmentChangeResult> callback, EnvironmentChangeType environmentChangeType) {
        NetworkUtil.logCurrent(context, "MpApplication.requestEnvironmentChange");

        MpaSdkManager.getInstance(context).requestEnvironmentChange(callback, environmentChangeType);
    }

    public void resumeCard(MpaCallback<MpaResult> callback, String cardId) {
        NetworkUtil.logCurrent(context, "MpApplication.resumeCard");

        MpaSdkManager.getInstance(context).resumeCard(callback, cardId);
    }

    /**
     * Works as a pair with unsetAsPreferredHceService. The activity is passed through so
     * PaymentManager can set or clear the preference for that screen.
     */
    public void setAsPreferredHceService(Activity activity) {
        NetworkUtil.logCurrent(context, "MpApplication.setAsPreferredHceService");

        PaymentManager.getInstance(context).setAsPreferredHceService(activity);
    }

    /**
     * All sync options are forwarded unchanged. That includes the event type, the start date
     * string, and the forceThisCard flag.
     */
    public void startSyncCards(MpaCallback<MpaSyncCardsResult> callback, SyncEventType syncEventType, String fromYyyyMmDd, boolean forceThisCard) {
        NetworkUtil.logCurrent(context, "MpApplication.startSyncCards");

        MpaSdkManager.getInstance(context).startSyncCards(callback, syncEventType, fromYyyyMmDd, forceThisCard);
    }

    public void unsetAsPreferredHceService(Activity activity) {
        NetworkUtil.logCurrent(context, "MpApplication.unsetAsPreferredHceService");

        PaymentManager.getInstance(context).unsetAsPreferredHceService(activity);
    }

    /**
     * The change is described by a ParamType and a string value; how the value is read for each
     * type is left to the manager.
     */
    public void updateCardParam(MpaCallback<MpaUpdateCardResult> callback, String cardId, ParamType paramType, String paramValue) {
        NetworkUtil.logCurrent(context, "MpApplication.updateCardParam");

        MpaSdkManager.getInstance(context).updateCardParam(callback, cardId, paramType, paramValue);
    }

    public void updateUserInfo(MpaCallback<MpaResult> callback, UserInfo userInfo) {
        NetworkUtil.logCurrent(context, "MpApplication.updateUserInfo");

        MpaSdkManager.getInstance(context).updateUserInfo(callback, userInfo);
    }

}
