/*
 * Mutable holder for four strings that identify an app install: instance id, package name, version
 * and sp id. Fields are filled through setters and read through getters. Nothing is checked, so
 * each field stays null until its setter runs, and a later set simply overwrites the earlier
 * value.
 */
package com.obsavan.vcms.mobile.entity;

public class AppInfo
{
    private String appInstanceId;
    private String appPackageName;
    private String appVersion;
    private String spId;
    
    public String getAppInstanceId()
    {
        return appInstanceId;
    }
    
    public String getAppPackageName()
    {
        return appPackageName;
    }
    
    public String getAppVersion()
    {
        return appVersion;
    }
    
    public String getSpId()
    {
        return spId;
    }
    
    public void setAppInstanceId(String appInstanceId)
    {
        this.appInstanceId = appInstanceId;
    }
    
    public void setAppPackageName(String appPackageName)
    {
        this.appPackageName = appPackageName;
    }
    
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }
    
    public void setSpId(String spId)
    {
        this.spId = spId;
    }
}
