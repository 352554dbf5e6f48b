/*
 * Outgoing transaction request. It pairs a TransactionType enum with string amount, request time,
 * stan and trqc values. Every field is set in the constructor and can be replaced later through
 * setters, so one instance can be reused or adjusted before it is sent.
 */
package com.obsavan.vcms.mobile.entity;

public class TransactionRequestData
{
    private TransactionType transactionType;
    private String transactionCode;
    private String amount;
    private String requestDateTime;
    private String stan;
    private String trqc;
    
    /**
     * No argument is validated. A null transactionType is accepted here but makes
     * getTransactionTypeValue throw later.
     */
    public TransactionRequestData(
            TransactionType transactionType,
            String transactionCode,
            String amount,
            String requestDateTime,
            String stan,
            String trqc)
    {
        this.transactionType = transactionType;
        this.transactionCode = transactionCode;
        this.amount = amount;
        this.requestDateTime = requestDateTime;
        this.stan = stan;
        this.trqc = trqc;
    }
    
    public String getAmount()
    {
        return amount;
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
    
    public TransactionType getTransactionType()
    {
        return transactionType;
    }
    
    /**
     * Turns the enum into its wire code, for example LOAD gives "02" and NFC_LAST_PURCHASE_CANCEL
     * gives "40". Because it reads the current field, it reflects any type set through
     * setTransactionType.
     */
    public String getTransactionTypeValue()
    {
        return transactionType.getCode();
    }
    
    public String getTrqc()
    {
        return trqc;
    }
    
    /**
     * Amount is a plain String with no format or range check. Callers must supply whatever form
     * the receiver expects.
     */
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    
    public void setRequestDateTime(String requestDateTime)
    {
        this.requestDateTime = requestDateTime;
    }
    
    public void setStan(String stan)
    {
        this.stan = stan;
    }
    
    public void setTransactionCode(String transactionCode)
    {
        this.transactionCode = transactionCode;
    }
    
    /**
     * Changing the type here also changes the code that getTransactionTypeValue returns.
     */
    public void setTransactionType(TransactionType transactionType)
    {
        this.transactionType = transactionType;
    }
    
    public void setTrqc(String trqc)
    {
        this.trqc = trqc;
    }
}
