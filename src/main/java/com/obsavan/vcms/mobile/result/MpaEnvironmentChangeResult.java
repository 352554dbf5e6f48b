/*
 * Environment-change outcome that adds a typed MpaEnvironmentChangeResultType to the code and
 * message.
 */
package com.obsavan.vcms.mobile.result;

import com.obsavan.vcms.mobile.callback.type.MpaEnvironmentChangeResultType;

public interface MpaEnvironmentChangeResult extends MpaResult
{
    MpaEnvironmentChangeResultType getResultType();
}
