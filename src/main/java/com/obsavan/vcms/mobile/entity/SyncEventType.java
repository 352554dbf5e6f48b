/*
 * Kinds of sync event, with a lookup by constant name.
 */
package com.obsavan.vcms.mobile.entity;

public enum SyncEventType
{
    APP_LAUNCH,
    FINISH_PAYMENT,
    SYNC_PARAM_FORWARD,
    NOTIFY_PAYMENT_COMPLETED,
    GENERAL_SYNC;
    
    /**
     * Scans the constants and matches the exact, case-sensitive name. For example "GENERAL_SYNC"
     * finds GENERAL_SYNC, "general_sync" returns null, and a null name throws
     * NullPointerException.
     */
    public static SyncEventType find(String name)
    {
        final SyncEventType[] values = values();
        
        for (SyncEventType type : values)
        {
            if (name.equals(type.name()))
            {
                return type;
            }
        }
        
        return null;
    }
}
