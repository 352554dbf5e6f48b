/*
 * Immutable snapshot of an SDK instance: its id, version, SdkState and last update time, all fixed
 * in the constructor since there are no setters.
 */
package com.obsavan.vcms.mobile.entity;

import com.obsavan.vcms.mobile.state.SdkState;

import java.util.Date;

public class MpaInfo
{
    private String sdkInstanceId;
    private String sdkVersion;
    private SdkState state;
    private Date updateDateTime;
    
    /**
     * No argument is checked, so a null is stored and later returned by its getter. The Date is
     * kept as the same object the caller passed in.
     */
    public MpaInfo(String sdkInstanceId, String sdkVersion, SdkState state, Date updateDateTime)
    {
        this.sdkInstanceId = sdkInstanceId;
        this.sdkVersion = sdkVersion;
        this.state = state;
        this.updateDateTime = updateDateTime;
    }
    
    public String getSdkInstanceId()
    {
        return sdkInstanceId;
    }
    
    public String getSdkVersion()
    {
        return sdkVersion;
    }
    
    public SdkState getState()
    {
        return state;
    }
    
    public Date getUpdateDateTime()
    {
        return updateDateTime;
    }
}
