/*
 * Transaction reply holding the type, code, amount, request time, stan, balances before and after,
 * counter and trpc. Every field carries @Key, so the Google HTTP client data mapping reads and
 * writes it under its own field name. Unlike the request, transactionType is a raw String rather
 * than the TransactionType enum, so callers must use TransactionType.findByCode or find themselves
 * and handle a null result. There are no setters; values come only from the constructor or from
 * that mapping.
 */
package com.obsavan.vcms.mobile.entity;

import com.google.api.client.util.Key;

public class TransactionResponseData
{
    @Key
    private String transactionType;
    @Key
    private String transactionCode;
    @Key
    private String amount;
    @Key
    private String requestDateTime;
    @Key
    private String stan;
    /**
     * previousBalance and balance sit side by side, which lets callers compare the balance before
     * and after this transaction.
     */
    @Key
    private String previousBalance;
    @Key
    private String balance;
    @Key
    private String transactionCounter;
    @Key
    private String trpc;
    
    /**
     * Constructor arguments are stored as given, with no parsing or checks, so malformed numbers
     * pass through unchanged.
     */
    public TransactionResponseData(
            String transactionType,
            String transactionCode,
            String amount,
            String requestDateTime,
            String stan,
            String previousBalance,
            String balance,
            String transactionCounter,
            String trpc)
    {
        this.transactionType = transactionType;
        this.transactionCode = transactionCode;
        this.amount = amount;
        this.requestDateTime = requestDateTime;
        this.stan = stan;
        this.previousBalance = previousBalance;
        this.balance = balance;
        this.transactionCounter = transactionCounter;
        this.trpc = trpc;
    }
    
    public String getAmount()
    {
        return amount;
    }
    
    public String getBalance()
    {
        return balance;
    }
    
    public String getPreviousBalance()
    {
        return previousBalance;
    }
    
    public String getRequestDateTime()
    {
        return requestDateTime;
    }
    
    public String getStan()
    {
        return stan;
    }
    
    public String getTransactionCode()
    {
        return transactionCode;
    }
    
    public String getTransactionCounter()
    {
        return transactionCounter;
    }
    
    public String getTransactionType()
    {
        return transactionType;
    }
    
    public String getTrpc()
    {
        return trpc;
    }
}
