/*
 * Enumerates the three application cryptogram kinds: ARQC, AAC and TC.
 */
package com.obsavan.vcms.mobile.callback.type;

public enum ApplicationCryptogramType {
    ARQC,
    AAC,
    TC
}
