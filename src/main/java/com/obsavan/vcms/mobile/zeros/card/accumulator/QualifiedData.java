/*
 * Accumulates one card's state for CdcvmQualifiedManager: the PIN time, the logs added since that
 * PIN, and their count. The signed total is derived fresh from the logs on each call.
 */
package com.obsavan.vcms.mobile.zeros.card.accumulator;

import com.obsavan.vcms.mobile.common.ContactlessLog;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class QualifiedData {
    /**
     * Its output appears under CdcvmQualifiedManager's logger name, not this class's.
     */
    private final SdkLogger logger = SdkLoggerFactory.getLogger(CdcvmQualifiedManager.class);
    private boolean enteredPin;
    private String cardReferenceId;
    private int transactionCount;
    private List<ContactlessLog> logs;
    private long amount;
    private long enteredTimeOfPin;

    public QualifiedData(String cardReferenceId) {
        this.cardReferenceId = cardReferenceId;
        transactionCount = 0;
        logs = new ArrayList<>();
        amount = 0;
        enteredTimeOfPin = 0;
    }

    /**
     * The count and the list grow together here and reset together in enteredMobilePin, so the
     * count equals the list size.
     */
    public void addLog(ContactlessLog contactlessLog) {
        transactionCount++;
        logs.add(contactlessLog);
    }

    public void enteredMobilePin() {
        enteredPin = true;
        enteredTimeOfPin = System.currentTimeMillis();

        transactionCount = 0;
        logs.clear();
    }

    /**
     * This becomes true after the first enteredMobilePin call, and nothing in this class sets it
     * back to false.
     */
    public boolean needMobilePin() {
        return enteredPin;
    }

    /**
     * The live list is returned rather than a copy, so a caller's changes alter later totals.
     */
    public List<ContactlessLog> getLogs() {
        return logs;
    }

    public long getTimeOfEnteredPin() {
        return enteredTimeOfPin;
    }

    public long getTransactionAmount() {
        long totalAmount = 0;

        if (!logs.isEmpty()) {
            for (ContactlessLog log : logs) {
                byte transactionType = log.getTransactionType().getBytes()[0];

                // A type byte of 0x20 subtracts the amount; every other type adds it.
                if (transactionType == 0x20) {
                    // The amount's hex text is parsed in base 10. Hex digits 001250, for example,
                    // give 1250. Any hex letter in the text makes parseLong throw
                    // NumberFormatException.
                    totalAmount -= Long.parseLong(log.getAmount().toHexString());
                } else {
                    totalAmount += Long.parseLong(log.getAmount().toHexString());
                }
            }
        }

        logger.debug("transaction total amount " + totalAmount);
        return totalAmount;
    }

    public int getTransactionCount() {
        return transactionCount;
    }
}
