/*
 * Card-update outcome that adds a user code to the result code and message.
 */
package com.obsavan.vcms.mobile.result;

public interface MpaUpdateCardResult extends MpaResult
{
    String getUserCode();
}
