/*
 * Full transaction record: the recent-history fields plus vehicle type and name, station name and
 * merchant name.
 */
package com.obsavan.vcms.mobile.entity;

public interface TransactionHistory extends RecentTransactionHistory
{
    String getTransferVehicleType();
    
    String getTransferVehicleName();
    
    String getStationName();
    
    String getMerchantName();
}
