/*
 * Outcome of preparing for payment, adding the balance as a String.
 */
package com.obsavan.vcms.mobile.result;

public interface MpaInitializeForPaymentResult extends MpaResult
{
    String getBalance();
}
