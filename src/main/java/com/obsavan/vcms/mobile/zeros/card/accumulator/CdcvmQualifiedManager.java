/*
 * Tracks, per card reference id, when a mobile PIN was last entered and which contactless
 * transactions were logged since then. It answers whether a fresh PIN is needed. All state lives
 * in one map inside the single enum instance. enteredSessionPin or enteredMobilePin must create a
 * card's entry before insertTransactionData can add logs to it. isNeedMobilePin reads the entry's
 * PIN time, log count and summed amount. Each enteredMobilePin clears the count and logs, which
 * starts a new window.
 */
package com.obsavan.vcms.mobile.zeros.card.accumulator;

import com.obsavan.vcms.mobile.common.ContactlessLog;
import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum CdcvmQualifiedManager {
    INSTANCE;

    /**
     * The count check uses strictly greater, so the fourth logged transaction is the first to trip
     * it.
     */
    private static final int AUTHENTICATE_PAYMENT_TRANSACTION_MAXIMUM = 3;
    private static final int AUTHENTICATE_PAYMENT_TRANSACTION_TIME_OUT = 300; //5 minutes

    private final SdkLogger logger = SdkLoggerFactory.getLogger(CdcvmQualifiedManager.class);
    private Map<String, QualifiedData> cardMap;

    CdcvmQualifiedManager() {
        cardMap = new HashMap<String, QualifiedData>();
    }

    /**
     * Only the first log's currency picks the cap, and the signed total must exceed it strictly.
     * For USD, a total of 15000 gives false and 15001 gives true. With no logs or an unmatched
     * currency, the result is false.
     */
    private boolean isOverTransactionAmount(QualifiedData data) {
        List<ContactlessLog> logs = data.getLogs();
        if (logs.isEmpty()) return false;
        ByteArray currencyCode = logs.get(0).getCurrencyCode();
        long totalAmount = data.getTransactionAmount();
        long APDU_CARD_AMOUNT_TAIWAN = 485000; //(NTD)
        long APDU_CARD_AMOUNT_USD = 15000; //(USD)
        long APDU_CARD_AMOUNT_EUR = 13500; //(Euro)

        if (Arrays.equals(currencyCode.getBytes(), ByteArray.of(new byte[]{0x09, 0x01}).getBytes())) { // TWD
            logger.debug("Taiwan code");

            if (totalAmount > APDU_CARD_AMOUNT_TAIWAN) {
                return true;
            }
        } else if (Arrays.equals(currencyCode.getBytes(), ByteArray.of(new byte[]{0x08, 0x40}).getBytes())) { // USD
            logger.debug("usd code");

            if (totalAmount > APDU_CARD_AMOUNT_USD) {
                return true;
            }
        } else if (Arrays.equals(currencyCode.getBytes(), ByteArray.of(new byte[]{0x09, 0x78}).getBytes())) { // EUR
            logger.debug("eur code");

            if (totalAmount > APDU_CARD_AMOUNT_EUR) {
                return true;
            }
        } else {
            logger.debug("undefined currency code");
        }

        return false;
    }

    /**
     * An entry is created with PIN time 0 only when none exists, and an existing entry is left
     * untouched. With time 0, isNeedMobilePin reports a timeout until enteredMobilePin is called.
     */
    public void enteredSessionPin(String cardReferenceId) {
        if (!cardMap.containsKey(cardReferenceId)) {
            cardMap.put(cardReferenceId, new QualifiedData(cardReferenceId));
        }
    }

    /**
     * Both branches end with the entry's PIN time stamped now and its count and logs cleared.
     */
    public void enteredMobilePin(String cardReferenceId) {
        if (cardMap.containsKey(cardReferenceId)) {
            cardMap.get(cardReferenceId).enteredMobilePin();
        } else {
            QualifiedData newItem = new QualifiedData(cardReferenceId);
            cardMap.put(cardReferenceId, newItem);
            newItem.enteredMobilePin();
        }
    }

    /**
     * With no entry for the card, the log is dropped and only a debug line is written.
     */
    public void insertTransactionData(String cardReferenceId, ContactlessLog contactlessLog) {
        if (cardMap.containsKey(cardReferenceId)) {
            QualifiedData data = cardMap.get(cardReferenceId);
            data.addLog(contactlessLog);
        } else {
            logger.debug("some transaction data problem");
        }
    }

    /**
     * Limits are checked in a fixed order: timeout, then count, then amount, and the first hit
     * wins. NOT_INITIALIZED comes back both for an unknown card and when no limit is reached. For
     * example, with the PIN entered 120 s ago and 4 logs, the result is
     * REACHED_PAYMENT_TRANSACTION_MAX. At 301 s, the result is the timeout regardless of the
     * count.
     */
    public CdcvmQualifiedType isNeedMobilePin(String cardReferenceId) {
        QualifiedData data = cardMap.get(cardReferenceId);
        if (data != null) {
            long timeOfEnteredPin = data.getTimeOfEnteredPin();

            long currentTime = System.currentTimeMillis();
            long diffTime = (currentTime - timeOfEnteredPin);
            // Integer division truncates, so 300 999 ms becomes 300 s, which is still within the
            // limit.
            long diffSecond = diffTime / 1000;

            if (diffSecond > AUTHENTICATE_PAYMENT_TRANSACTION_TIME_OUT) {
                return CdcvmQualifiedType.REACHED_PAYMENT_TRANSACTION_TIMEOUT;
            } else if (data.getTransactionCount() > AUTHENTICATE_PAYMENT_TRANSACTION_MAXIMUM) {
                return CdcvmQualifiedType.REACHED_PAYMENT_TRANSACTION_MAX;
            } else if (isOverTransactionAmount(data)) {
                return CdcvmQualifiedType.REACHED_PAYMENT_TRANSACTION_AMOUNT;
            }
        } else {
            logger.debug("card map does not contains card info.!!!");
        }
        return CdcvmQualifiedType.NOT_INITIALIZED;
    }


    public enum CdcvmQualifiedType {
        NOT_INITIALIZED,
        REACHED_PAYMENT_TRANSACTION_MAX,
        REACHED_PAYMENT_TRANSACTION_AMOUNT,
        REACHED_PAYMENT_TRANSACTION_TIMEOUT,
    }
}
