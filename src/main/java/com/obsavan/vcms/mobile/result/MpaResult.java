/*
 * Base result contract: an int code, compared against MpaResultCode constants, plus a message.
 */
package com.obsavan.vcms.mobile.result;

public interface MpaResult
{
    int getResultCode();
    
    String getResultMessage();
}
