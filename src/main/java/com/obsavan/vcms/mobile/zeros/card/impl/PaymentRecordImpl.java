/*
 * Holds one payment record as a plain value object. The constructor stores nine values and each
 * getter returns its field unchanged, with no parsing, validation or copying. No method changes a
 * field after construction, so a record reads the same for its whole life.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.card.PaymentRecord;
import com.obsavan.vcms.mobile.entity.TransactionType;

public class PaymentRecordImpl implements PaymentRecord {

    private TransactionType transactionType;
    private String transactionCode;
    private String transactionDateTime;
    private String transactionCounter;
    private String amount;
    private String balance;
    private String trqc;
    private String trpc;
    private String stan;

    /**
     * Eight of the nine parameters are Strings, so the compiler cannot catch a swapped argument.
     * This order (date-time, counter, amount, balance, trqc, trpc, stan) differs from the history
     * classes, which put amount and balance before the counter.
     */
    public PaymentRecordImpl(TransactionType transactionType, String transactionCode, String transactionDateTime, String transactionCounter, String amount, String balance, String trqc, String trpc, String stan) {
        this.transactionType = transactionType;
        this.transactionCode = transactionCode;
        this.transactionDateTime = transactionDateTime;
        this.transactionCounter = transactionCounter;
        this.amount = amount;
        this.balance = balance;
        this.trqc = trqc;
        this.trpc = trpc;
        this.stan = stan;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public String getStan() {
        return stan;
    }

    @Override
    public String getTransactionCode() {
        return transactionCode;
    }

    @Override
    public String getTransactionCounter() {
        return transactionCounter;
    }

    @Override
    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    @Override
    public TransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public String getTrpc() {
        return trpc;
    }

    @Override
    public String getTrqc() {
        return trqc;
    }
}
