/*
 * Serializable wrapper for one user verification value, held as a Long.
 */
package com.obsavan.fido.fidohelper.contents;

import java.io.Serializable;

public class UVType implements Serializable {
    public Long userVerification;
}
