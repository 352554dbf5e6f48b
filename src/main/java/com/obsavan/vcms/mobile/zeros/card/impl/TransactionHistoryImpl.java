/*
 * Holds one full transaction history entry as a value object. It has the same twelve String values
 * as RecentTransactionHistoryImpl, in the same constructor order, plus four descriptive names for
 * the vehicle, merchant and station. Every value is stored exactly as passed and each getter
 * returns one field unchanged. No method changes a field after construction, and nothing here
 * checks for null or empty values.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.entity.TransactionHistory;

public class TransactionHistoryImpl implements TransactionHistory {

    private String cardReferenceId;
    /**
     * Stored as a String, not as the TransactionType object PaymentRecordImpl uses.
     */
    private String transactionType;
    private String transactionCode;
    private String transferType;
    private String transferVehicleCode;
    /**
     * Amount and balance stay Strings, so any numeric parsing or formatting is left to the caller.
     */
    private String amount;
    private String balance;
    private String transactionCounter;
    private String transactionDateTime;
    private String stan;
    private String trqc;
    private String trpc;
    /**
     * The four fields from here down exist only in this class, not in
     * RecentTransactionHistoryImpl, and they are the last four constructor arguments, after trpc.
     */
    private String transferVehicleType;
    private String transferVehicleName;
    private String merchantName;
    private String stationName;

    /**
     * Sixteen String parameters with no type difference between them, so a swapped pair compiles
     * and runs silently. The first twelve match RecentTransactionHistoryImpl's order, followed by
     * vehicle type, vehicle name, merchant name and station name.
     */
    public TransactionHistoryImpl(String cardReferenceId, String transactionType, String transactionCode, String transferType, String transferVehicleCode, String amount, String balance, String transactionCounter, String transactionDateTime, String stan, String trqc, String trpc, String transferVehicleType, String transferVehicleName, String merchantName, String stationName) {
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
        this.transferVehicleType = transferVehicleType;
        this.transferVehicleName = transferVehicleName;
        this.merchantName = merchantName;
        this.stationName = stationName;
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
    public String getMerchantName() {
        return merchantName;
    }

    @Override
    public String getStan() {
        return stan;
    }

    @Override
    public String getStationName() {
        return stationName;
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
    public String getTransferVehicleName() {
        return transferVehicleName;
    }

    @Override
    public String getTransferVehicleType() {
        return transferVehicleType;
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
