/*
 * Holds one entry of a recent transaction history as a value object. All twelve values, the
 * transaction type included, are kept as Strings exactly as passed, and each getter returns one
 * field with no conversion. No method changes a field after construction.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.entity.RecentTransactionHistory;

public class RecentTransactionHistoryImpl implements RecentTransactionHistory {

    private String cardReferenceId;
    /**
     * Kept as a String here, unlike the TransactionType object that PaymentRecordImpl stores, so
     * any mapping to the typed form happens outside this class.
     */
    private String transactionType;
    private String transactionCode;
    private String transferType;
    private String transferVehicleCode;
    /**
     * Amount and balance stay Strings, so numeric parsing or formatting is left to the caller.
     */
    private String amount;
    private String balance;
    private String transactionCounter;
    private String transactionDateTime;
    private String stan;
    private String trqc;
    private String trpc;

    /**
     * All twelve parameters are Strings, so a swapped pair still compiles. After the transfer
     * fields come amount, balance, counter, date-time, stan, trqc and trpc, and
     * TransactionHistoryImpl takes the same first twelve in the same order.
     */
    public RecentTransactionHistoryImpl(String cardReferenceId, String transactionType, String transactionCode, String transferType, String transferVehicleCode, String amount, String balance, String transactionCounter, String transactionDateTime, String stan, String trqc, String trpc) {
        this.cardReferenceId = cardReferenceId;
        this.transactionType = transactionType;
        this.transactionCode = transactionCode;
        this.transferType = transferType;
        this.transferVehicleCode = transferVehicleCode;
        this.amount = amount;
        this.balance = balance;
        this.transactionCounter = transactionCounter;
        this.transactionDateTime = transactionDateTime;
        this.stan = stan;
        this.trqc = trqc;
        this.trpc = trpc;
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
    public String getCardReferenceId() {
        return cardReferenceId;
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
    public String getTransactionType() {
        return transactionType;
    }

    @Override
    public String getTransferType() {
        return transferType;
    }

    @Override
    public String getTransferVehicleCode() {
        return transferVehicleCode;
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
