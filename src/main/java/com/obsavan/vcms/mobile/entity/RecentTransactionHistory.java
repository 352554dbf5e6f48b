/*
 * Read-only view of one transaction record. Every field is exposed as a String, including amount,
 * balance and counter, so callers must parse numbers themselves.
 */
package com.obsavan.vcms.mobile.entity;

public interface RecentTransactionHistory
{
    String getTransactionType();
    
    String getTransactionCode();
    
    String getTransactionDateTime();
    
    String getStan();
    
    String getTransferType();
    
    String getTransferVehicleCode();
    
    String getAmount();
    
    String getTransactionCounter();
    
    String getBalance();
    
    String getTrqc();
    
    String getTrpc();
    
    String getCardReferenceId();
}
