/*
 * Exposes the SDK's core operations as static native methods whose bodies live in the native
 * library loaded by the static block. These cover card lookup, APDU processing, payment, online
 * payment, registration, enrollment, sync, history, push messages and ASM/UAF handling. The Java
 * side keeps no state and adds no logic. Each call passes straight through JNI and returns
 * whatever object the library builds, so result types such as the Mpa*ResultImpl classes must stay
 * compatible with what the native code constructs.
 */
package com.obsavan.vcms.mobile.zeros;

import android.content.Context;

import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.common.ContactlessTransactionListener;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.MpaInfo;
import com.obsavan.vcms.mobile.entity.RecentTransactionHistory;
import com.obsavan.vcms.mobile.entity.TransactionRequestData;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.state.MobileCardKeyState;
import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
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

import java.util.List;

public class MpaCoreFunctions {

    static {
        // This runs once, when the class is first initialized. If the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and class initialization fails. Every
        // later use of any method here then throws NoClassDefFoundError.
        System.loadLibrary("mpa");
    }

    public static native MpaInfo getMpaInfo();

    public static native List<CardInfo> getCardInfoList();

    public static native CardInfo getCardInfo(String cardReferenceId);

    /**
     * The command goes in wrapped as a ByteArray, while the response comes back as a raw byte
     * array.
     */
    public static native byte[] processApdu(ByteArray commandApdu);

    public static native MpaInitializeForPaymentResultImpl initializeForPayment(String cardReferenceId, String shortName);

    public static native void notifyPaymentComplete();

    public static native int getTimeoutAfterTransaction(String cardReferenceId);

    /**
     * The native code returns a MobileCardKeyState object directly; this Java side does no
     * string-to-enum lookup.
     */
    public static native MobileCardKeyState isAvailablePayment(String cardReferenceId);

    public static native boolean isNotAllowOfflineLoad(String cardReferenceId);

    public static native int getMaximumAmountForNetworkOffline(String cardReferenceId);

    public static native RecentTransactionHistory[] getRecentTransactionHistory(String cardReferenceId);

    public static native MpaOnlinePaymentResultImpl onlinePayment(String cardReferenceId, TransactionRequestData transactionRequestData);

    public static native MpaOnlinePaymentResultImpl confirmOnlinePayment(String paymentId, String confirmData);

    public static native void receivedPushMessage(String pushMessage);

    public static native void requestHeartbeat();

    public static native MpaUpdateCardResultImpl updateCardParam(String cardReferenceId, String paramKey, String paramValue);

    /**
     * The path string is passed to native code unchanged.
     */
    public static native void initializeDB(String path);

    public static native void initializeClient(String clientId, String clientSecret);

    public static native String[] getDynamicAidList();

    public static native MpaTmoneyContactlessPaymentResultImpl requestPaymentResult();

    public static native void stopContactless();

    public static native void processASMRequest(String request);

    /**
     * The Android Context, result code and result data are handed together to native code.
     */
    public static native void processASMResult(Context context, int resultCode, String resultData);

    public static native void deactivateContactless();

    public static native void initializeASM(Context activity, String url);

    public static native MpaSyncCardsResultImpl startSyncCards(String productId, String tmoneyMode, boolean isFirmwareUpdated, boolean withNewCardsemId);

    public static native MpaResultImpl updateUserInfo(UserInfo anotherDevice);

    /**
     * The third parameter is typed Object, so the compiler checks nothing about what is passed
     * there.
     */
    public static native String processConfirmation(String dispatcherId, String referenceNumber, Object byteArray);

    public static native MpaResultImpl deleteCard(String cardFace);

    public static native MpaRegistrationResultImpl register(String productId, UserInfo userInfo, AppInfo appInfo, String fidoDeviceNick);

    public static native String getASMToken();

    public static native MpaResultImpl resumeCard(String cardReferenceId);

    /**
     * Both date bounds are primitive ints, so neither can be passed as null.
     */
    public static native MpaTransactionHistoryResultImpl getTransactionHistory(String cardReferenceId, String searchCond, String token, int startDateBefore, int stopDateAfter);

    public static native void processUafProtocol(Context context, String type, String slotId, String data);

    /**
     * The currency code, amount and merchant number are all passed as Strings. The listener object
     * is handed to native code as is.
     */
    public static native void startContactlessTmoney(Context activity, String currencyCode, String amount, String merchantRegNo, ContactlessTransactionListener listener);

    public static native void startInstantPay(Context activity, String shortName, String amount, ContactlessTransactionListener instantPayActivity);

    public static native MpaRegisterWithEnrollCardResultImpl registerWithEnrollCardByProduct(String productId, UserInfo userInfo, AppInfo appInfo, String fidoDeviceNick, String referenceNumberAndPin, String enrollCardPin);

    public static native MpaEnrollmentResultImpl enrollCardByProduct(String productId, String referenceNumber, String pin);

    public static native MpaEnrollmentResultImpl enrollCardByCardReferenceId(String productId, String referenceNumber, String pin);

    /**
     * Being static synchronized, this method locks the MpaCoreFunctions class object, so
     * concurrent calls to initialize run one at a time. No other method here is synchronized, so
     * the other methods never wait on that lock.
     */
    public static synchronized native void initialize(Context context, String appSlug, String endpointUrlFrmString, boolean isDebug);
}
